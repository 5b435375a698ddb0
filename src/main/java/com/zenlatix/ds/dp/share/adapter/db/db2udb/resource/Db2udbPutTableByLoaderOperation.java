/*
 * Loads a delimited file into a table by generating a command script and running it with the
 * database's command-line processor. The constructor reads db_db2udb.properties to decide whether
 * to load from the client side and whether to remove the work directory.
 * createLoaderControlBuilder fills a builder with the table, absolute input path, columns,
 * delimiter and quoting. The builder's build method then writes the script as loader.sql in the
 * work directory. createLoaderArgs names that same file, and isError treats any non-zero exit code
 * as failure.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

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
import java.util.Properties;

public class Db2udbPutTableByLoaderOperation extends PutTableByLoaderOperation {
    
    /**
     * Shared by build, which writes this file under workDir, and createLoaderArgs, which passes it
     * to the tool by its bare name.
     */
    private static final String LOADER_CONTROL = "loader.sql";
    
    /**
     * Kept as text; build adds CLIENT only when the value equals "true" in any letter case, and
     * the default "TRUE" qualifies.
     */
    private String isClient;
    private String loaderTmpRemove;
    private DBResource resource;
    private OperationConfiguration conf;
    
    protected Db2udbPutTableByLoaderOperation(DBResource resource, OperationConfiguration conf,
            OperationContext context) throws Exception {
        super(resource, context);
        
        Assert.notNull(conf, "conf");
        
        this.resource = resource;
        this.conf = conf;
 
        InputStream inStream = null;
        Properties props = new Properties();
        try {
            // A missing resource leaves props empty, so both settings below take their defaults.
            inStream = context.getClassLoader().getResourceAsStream("db_db2udb.properties");
            if (inStream != null)
                props.load(inStream);
        } finally {
            if (inStream != null)
                inStream.close();
        }
        
        this.isClient = props.getProperty("db2udb.loader.is.client", "TRUE");
        // With the default "true" the work directory is marked for removal; any value other than
        // "true" in any case keeps it.
        this.loaderTmpRemove = props.getProperty("db2udb.loader.controlfile.remove", "true");
        
        setWorkDirRemoved(Boolean.valueOf(this.loaderTmpRemove));
    }
    
    @Override
    protected PutTableByLoaderOperation.LoaderControlBuilder createLoaderControlBuilder(String workDir) throws Exception {
        
        // TABLE_NAME_ESCAPE defaults to false when absent, and it decides whether getTableName
        // escapes the name.
        boolean escape =conf.getValue("TABLE_NAME_ESCAPE").toBoolean(false);
        
        Db2udbLoaderControlBuilder builder = new Db2udbLoaderControlBuilder(workDir);
        
        builder.setTableName(getTableName(escape));
        // The canonical path makes the script name the input file absolutely, whatever directory
        // the tool runs in.
        builder.setInFile(new File(getReadFileName()).getCanonicalPath());
        builder.setColumns(getColumns());
        builder.setDivide(getDivide());
        builder.setQuotation(isQuotation());
        return builder;
    }
    
    @Override
    protected String[] createLoaderArgs() throws Exception {
        
        // The control file is named by a relative path, so it resolves against the working
        // directory that the loader process is given.
        String[] args = {"db2cmd", "/c", "/w", "/i", "db2", "-tvf", LOADER_CONTROL};
        
        return args;
    }
    
    @Override
    protected boolean isError(int returnCode) {
        // Only exit code 0 counts as success.
        return returnCode != 0;
    }
    
    /**
     * Asks the factory's codepage action for the current connection's codepage; build treats a
     * null or empty answer as no codepage.
     */
    private String getDabaseCodepage() throws Exception {
        return resource.getFactory().getGetDatabaseCodepage().run(getConnection());
    }
    
    /**
     * Being an inner class, it reads the enclosing operation's resource, conf, isClient and
     * codepage lookup while building.
     */
    private class Db2udbLoaderControlBuilder extends PutTableByLoaderOperation.LoaderControlBuilder {
     
        private String workDir;
        private String inFile;
        private String tableName;
        private String divide;
        private boolean quotation;
        
        private ColumnObject[] columns;
        
        private Db2udbLoaderControlBuilder(String workDir) {
            
            super();
            
            Assert.notNullNorBlank(workDir, "tmp directory");
            
            this.workDir = workDir;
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
        
        /**
         * Writes a two-statement script. For example, with no codepage, USE_TIMESTAMP true and a
         * TIMESTAMP column, the text is: CONNECT TO DB1 USER u USING p; LOAD CLIENT FROM
         * "/w/in.csv" OF DEL MODIFIED BY timestampformat="F" INSERT INTO T;
         */
        @Override
        public void build() throws Exception {
            
            FileChannel channel = null;
            
            final String user = resource.getUser();
            final String password = resource.getPassword();
            
            final String databaseName = conf.getValue("DATABASE_NAME").toString();
            final String useTimestamp = conf.getValue("USE_TIMESTAMP").toString();
            final String timestampFormat = conf.getValue("TIMESTAMP_FORMAT").toString();
            
            // Checked before any text is composed, so a problem with the database name stops the
            // build before the file is touched.
            Assert.notNullNorBlank(databaseName, "databaseName");
            
            StringBuilder builder = new StringBuilder();
            builder.append("CONNECT TO ").append(databaseName).append(" USER ");
            builder.append(user).append(" USING ").append(password).append(";\n");
            builder.append("LOAD");
            
            // CLIENT is appended only when isClient parses as true.
            if (Boolean.valueOf(isClient))
                builder.append(" CLIENT");
            
            builder.append(" FROM \"").append(inFile).append("\" OF DEL ");
            // The codepage is fetched after the FROM clause is written; a null or empty value
            // leaves out the MODIFIED BY codepage clause.
            final String codepage = getDabaseCodepage();
            if (codepage!= null && !codepage.equals("")) {
                builder.append(" MODIFIED BY codepage=").append(codepage);
            }
            
            // The label lets the timestamp case leave the whole loop, so timestampformat is
            // appended at most once, however many TIMESTAMP columns there are.
            columnLoop:
            for (int i = 0; i < columns.length; i++) {
                
                switch (columns[i].getJdbcType()) {
                case java.sql.Types.TIMESTAMP:
                    
                    if (Boolean.valueOf(useTimestamp)) {
                        
                        // MODIFIED BY is written here only if the codepage branch did not write
                        // it, so both modifiers share one keyword, e.g. MODIFIED BY codepage=X
                        // timestampformat="F".
                        if (codepage == null || codepage.equals("")) {
                            builder.append(" MODIFIED BY");
                        }
                        
                        builder.append(" timestampformat=\"");
                        builder.append(timestampFormat).append("\"");
                        break columnLoop;
                    }
                    
                    // When USE_TIMESTAMP is not true, this break leaves only the switch, and the
                    // loop goes on without adding anything.
                    break;
                }
            }
            
            builder.append(" INSERT INTO ").append(tableName).append(";\n");
                    
            try{
                // Any existing loader.sql in workDir is replaced by the new script.
                channel = new FileOutputStream(workDir + "/" + LOADER_CONTROL).getChannel();
                
                // getBytes encodes the script with the platform default charset.
                byte[] bytes = builder.toString().getBytes();
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                channel.write(buffer);
            } finally {
                if(channel != null){
                    channel.close();
                }
            }
        }
    }

}
