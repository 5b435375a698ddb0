/*
 * Loads a data file into a table through an external loader program. The constructor reads
 * optional settings from `db_oracle.properties` through the context class loader, falling back to
 * defaults. `createLoaderControlBuilder` fills the inner builder with the table, bad file,
 * canonical input path, columns, delimiter and quoting flag. The builder's `build` writes
 * `loader.ctl` into its temporary directory. `createLoaderArgs` supplies the program name,
 * credentials with the net service name, control and log names and extra arguments. `isError`
 * judges the program's exit code.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.operation.PutTableByLoaderOperation;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Types;
import java.util.Properties;

public class OraclePutTableByLoaderOperation extends PutTableByLoaderOperation {

    /**
     * The control and log names go to the loader without a directory, while `build` writes the
     * control file under the temporary directory it was given.
     */
    private final static String CONTROL_FILE_NAME = "loader.ctl";
    private final static String BAD_FILE_NAME = "loader_bad.txt";
    private final static String LOG_FILE_NAME = "loader_log.txt";
    private String loaderName;
    private String loaderArgs;
    /**
     * Inserted verbatim as the `SKIP=` option value; the default is `"0"`.
     */
    private String skipLine;
    /**
     * An empty format gives the column a plain TIME type in the control file instead of a
     * `TO_DATE` expression; the date and timestamp formats work the same way.
     */
    private String timeFormat;
    private String dateFormat;
    private String timestampFormat;
    /**
     * `Boolean.valueOf` yields true only for `"true"` in any case, so any other value keeps the
     * work directory.
     */
    private String controlFileRemove;
    /**
     * Used as the CHAR length for LONGVARCHAR columns; the default is 20000.
     */
    private String schemaSizeLong;
    private DBResource resource;
    private OperationConfiguration configuration;

    protected OraclePutTableByLoaderOperation(DBResource resource, OperationConfiguration conf, OperationContext context)
            throws Exception {
        super(resource, context);
        Assert.notNull(conf, "conf");
        this.resource = resource;
        this.configuration = conf;
        /*
         * get settings from properties.
         */
        InputStream in = null;
        Properties p = new Properties();
        try {
            in = context.getClassLoader().getResourceAsStream("db_oracle.properties");
            // If the properties file is missing, `p` stays empty and every default applies; the
            // stream is closed in `finally` either way.
            if (in != null) {
                p.load(in);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        loaderName = p.getProperty("oracle.loader.name", "sqlldr.exe");
        loaderArgs = p.getProperty("oracle.loader.args", "");
        skipLine = p.getProperty("oracle.loader.skipline", "0");
        timeFormat = p.getProperty("oracle.loader.format.time", "");
        dateFormat = p.getProperty("oracle.loader.format.date", "");
        timestampFormat = p.getProperty("oracle.loader.format.timestamp", "");
        controlFileRemove = p.getProperty("oracle.loader.controlfile.remove", "true");
        schemaSizeLong = p.getProperty("oracle.loader.schema.size.long", "20000");
        setWorkDirRemoved(Boolean.valueOf(controlFileRemove));
    }
    protected LoaderControlBuilder createLoaderControlBuilder(String dir) throws Exception {
        boolean escape = this.configuration.getValue("TABLE_NAME_ESCAPE")
                .toBoolean(false);
        OracleLoaderControlBuilder b = new OracleLoaderControlBuilder(dir);
        b.setTableName(getTableName(escape));
        b.setBadFile(BAD_FILE_NAME);
        // The canonical path makes the INFILE clause an absolute path.
        b.setInFile(new File(getReadFileName()).getCanonicalPath());
        b.setColumns(getColumns());
        b.setDivide(getDivide());
        b.setQuotation(isQuotation());
        return b;
    }
    protected String[] createLoaderArgs() throws Exception {
        String userName = this.resource.getUser();
        String password = this.resource.getPassword();
        String netServiceName = this.configuration.getValue(OraclePutTableByLoaderOperationFactory.KEY_NETSERVICE_NAME).toString("");
        // A missing net service name becomes `""` and fails this check before any argument is
        // built.
        Assert.notNullNorBlank(netServiceName, "netServiceName");
        // The password is embedded in the USERID argument. `loaderArgs` is always the last
        // element, even when it is the empty default.
        return new String[] { loaderName, "USERID=" + userName + "/" + password + "@" + netServiceName,
                "CONTROL=" + CONTROL_FILE_NAME, "LOG=" + LOG_FILE_NAME, "SILENT=(HEADER, FEEDBACK)", this.loaderArgs };
    }
    /**
     * Any non-zero return code counts as a failure.
     */
    protected boolean isError(int rc) {
        return rc != 0;
    }
    /**
     * Holds the settings passed through the setters. `build` reads those fields directly, so the
     * columns must be set before `build` iterates them.
     */
    private class OracleLoaderControlBuilder extends LoaderControlBuilder {
        private String tempDirectory;
        private String inFile;
        private String badFile;
        private String tableName;
        private String divide;
        private boolean quotation;
        private ColumnObject[] columns;
        private OracleLoaderControlBuilder(String tmpDirPath) {
            super();
            Assert.notNullNorBlank(tmpDirPath, "tmp directory");
            this.tempDirectory = tmpDirPath;
        }
        public void setBadFile(String badFile) {
            this.badFile = badFile;
        }
        public void setColumns(ColumnObject[] columns) {
            this.columns = columns;
        }
        public void setInFile(String inFile) {
            this.inFile = inFile;
        }
        public void setTableName(String tableName) {
            this.tableName = tableName;
        }
        public void setDivide(String divide) {
            this.divide = divide;
        }
        public void setQuotation(boolean quotation) {
            this.quotation = quotation;
        }
        public void build() throws Exception {
            /*
             * sample:
             * OPTIONS(LOAD=-1,SKIP=1,ERRORS=-1,ROWS=-1) LOAD DATA INFILE
             * '/tmp/dp_load_9220/tmp_asdfasdf_load.csv' BADFILE
             * '/tmp/dp_load_7161/bad.txt' APPEND INTO TABLE USERS2 FIELDS
             * TERMINATED BY "," OPTIONALLY ENCLOSED BY '"' ( ID, USERNAME,
             * EMAIL, FIRST_NAME, LAST_NAME)
             */
            FileChannel channel = null;
            StringBuilder sb = new StringBuilder();
            sb.append("OPTIONS(LOAD=-1,SKIP=").append(skipLine).append(",ERRORS=-1,ROWS=-1)\n");
            sb.append("LOAD DATA\n");
            sb.append("INFILE '").append(this.inFile).append("'\n");
            sb.append("BADFILE '").append(this.badFile).append("'\n");
            sb.append("APPEND\n");
            sb.append("INTO TABLE ").append(this.tableName).append("\n");
            // The FIELDS clause appears only when a delimiter is set, and the optional enclosure
            // appears only inside that clause.
            if (this.divide != null && this.divide.length() > 0) {
                sb.append("FIELDS");
                sb.append(" TERMINATED BY \"").append(this.divide).append("\"");
                if (this.quotation) {
                    sb.append(" OPTIONALLY ENCLOSED BY '\"'");
                }
                sb.append("\n");
            }
            sb.append("TRAILING NULLCOLS\n");
            sb.append("(\n");
            for (int i = 0; i < this.columns.length; i++) {
                if (i != 0)
                    sb.append(",\n");
                /*
                 * Oracle loader scheme setting.
                 */
                // get datatype information
                int precision = this.columns[i].getPrecision();
                // The length string is parsed as an int. `len` is the larger of precision and
                // length, so precision 10 with length "40" gives 40.
                int displaySize = Integer.parseInt(this.columns[i].getLength());
                int len = precision > displaySize ? precision : displaySize;
                // The escaped name is used both as the field name and in the `:name` binding of
                // any `TO_DATE` expression.
                String columnName = getConnection().escapeTableColumnName(this.columns[i].getName());
                switch (this.columns[i].getJdbcType()) {
                case Types.DATE:
                    // add date format
                    sb.append(columnName);
                    // With a date format of `YYYY-MM-DD` and a column ID, this writes `ID
                    // "TO_DATE(:ID,'YYYY-MM-DD')"`; with an empty format it writes `ID DATE`.
                    if (! dateFormat.equals("")) sb.append(" \"TO_DATE(:").append(columnName).append(",'").append(dateFormat).append("')\"");
                    else sb.append(" DATE");
                    break;
                case Types.TIME:
                    // add time format
                    sb.append(columnName);
                    if (! timeFormat.equals("")) sb.append(" \"TO_DATE(:").append(columnName).append(",'").append(timeFormat).append("')\"");
                    else sb.append(" TIME");
                    break;
                case Types.TIMESTAMP:
                    // add timestamp format
                    sb.append(columnName);
                    if (! timestampFormat.equals("")) sb.append(" \"TO_DATE(:").append(columnName).append(",'").append(timestampFormat).append("')\"");
                    else sb.append(" TIMESTAMP");
                    break;
                case Types.CHAR:
                    // The field width is twice `len`, so a `len` of 40 gives `CHAR(80)`.
                    sb.append(columnName).append(" CHAR(").append(len * 2).append(
                            ")");
                    break;
                case Types.LONGVARCHAR:
                    sb.append(columnName).append(" CHAR(").append(schemaSizeLong).append(
                            ")");
                    break;
                case Types.CLOB:
                    // CLOB uses the raw length string rather than `len`.
                    sb.append(columnName).append(" CHAR(").append(this.columns[i].getLength()).append(
                            ")");
                    break;
                case Types.BIT:
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                case Types.BIGINT:
                case Types.FLOAT:
                case Types.DOUBLE:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.VARCHAR:
                default:
                    sb.append(columnName);
                    // These types and any unlisted type get no field type unless `len` exceeds
                    // 255. A VARCHAR with `len` 4000 becomes `CHAR(4000)`, while 100 leaves just
                    // the name.
                    if (len > 255)
                        sb.append(" CHAR(").append(len).append(")");
                    break;
                }
            }
            sb.append(")");
            try {
                // The path is joined with `/`, and the text is encoded with the platform default
                // charset. The channel is closed in `finally` even if the write fails.
                channel = new FileOutputStream(this.tempDirectory + "/" + CONTROL_FILE_NAME).getChannel();
                channel.write(ByteBuffer.wrap(sb.toString().getBytes()));
            } finally {
                if (channel != null)
                    channel.close();
            }
        }
    }

}
