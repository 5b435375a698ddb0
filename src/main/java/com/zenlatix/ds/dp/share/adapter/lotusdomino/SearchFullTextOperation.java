/*
 * Runs a full-text search over a Domino database and returns the matching documents together with
 * their count. execute reads the COMPATIBILITY setting and picks one of two paths. getData builds
 * typed table data from the form, keyword, document limit, delimiter, attachment directory and
 * field table. getDataCompat builds XML through the compat parser and handler, using only the
 * keyword and limit. Both paths call initConnection before taking the session, open the database
 * by file name, fail when it is absent, and recycle it in a finally block.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import lotus.domino.Database;
import lotus.domino.Session;

public class SearchFullTextOperation extends LotusDominoOperation {

    private final OperationContext context;

    private final OperationConfiguration conf;

    /**
     * Passed to the data builder factory on both paths.
     */
    private final boolean largeData;

    /**
     * Looked up once from the context at construction and handed to the parser in getData.
     */
    private final FileManager fm;


    public SearchFullTextOperation(OperationContext context, OperationConfiguration conf,
            final boolean largeData) throws Exception {
        super(conf, context);
        this.context = context;
        this.conf = conf;
        this.largeData = largeData;
        this.fm = (FileManager) context.getProxy(FileManager.class);
    }


    /**
     * The input map must be non-null. The result map carries the document count under "count" and
     * the built data under "main_data".
     */
    @Override
    public Map execute(Map inputData) throws Exception {
        Assert.notNull(inputData, "inputData"); //$NON-NLS-1$
        // toBoolean is given false as its fallback argument, so the typed table path runs unless
        // the setting is true.
        final boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(
                false);
        if (isCompat) {
            return getDataCompat();
        } else {
            return getData();
        }
    }

    /**
     * Builds the parser properties from the configuration and lays out the column names and types.
     * It then parses the database into a table builder and returns the count and the result.
     */
    private Map getData() throws Exception {
        final Map<String, Object> ret = new HashMap<String, Object>();
        // Connection setup has to come before getSession further down.
        initConnection();
        final Properties props = new Properties();
        final String dbName = getDatabaseName();
        props.setProperty(PropertyKey.DB_FILENAME.toString(), dbName);
        props.setProperty(PropertyKey.SELECT_METHOD.toString(),
                Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH));
        props.setProperty(PropertyKey.FORM_NAME.toString(), conf.getValue(
                "FORM").toString());
        props.setProperty(PropertyKey.KEYWORD.toString(), conf.getValue(
                "KEYWORD").toString());
        props.setProperty(PropertyKey.MAX_DOCUMENTS.toString(),
                conf.getValue("MAX_DOCUMENT").toString());

        // Kept in locals because they go into the properties and are also passed straight to
        // parse.
        String delimiter = conf.getValue("DELIMITER").toString();
        String attachmentDirectory = conf.getValue("ATTACHMENT_DIRECTORY")
                .toString();

        props.setProperty(PropertyKey.DELIMITER.toString(), delimiter);
        props.setProperty(PropertyKey.ATTACHMENT_DIRECTORY.toString(), attachmentDirectory);

        final String[][] columnTable = conf.getTable("FORM_FIELD_TABLE")
                .toStringArray();
        // Two slots are reserved ahead of the configured fields. Take a field table with rows
        // {Subject, STRING} and {Posted, DATETIME}: both arrays have length 4. Subject lands at
        // index 2 and Posted at index 3, each with the type convertType returns for the row's
        // second cell.
        final int[] columnTypes = new int[columnTable.length + 2];
        final String[] viewColumnNames = new String[columnTable.length + 2];
        // The first two columns are always the document's UniversalID and NoteID
        viewColumnNames[0] = "UniversalID";
        columnTypes[0] = TableDataType.TYPE_STRING;
        viewColumnNames[1] = "NoteID";
        columnTypes[1] = TableDataType.TYPE_STRING;
        for (int i = 2; i < columnTypes.length; i++) {
            viewColumnNames[i] = columnTable[i - 2][0];
            columnTypes[i] = LotusDominoDatabaseUtil.convertType(columnTable[i - 2][1]);
        }
        Database db = null;
        try {
            final Session s = getSession();
            db = s.getDatabase(null, dbName);
            // A missing database is reported as a configuration error naming the file, rather than
            // failing later inside the parser.
            if (db == null) {
                throw new InvalidPropertyConfigurationException(Res.getString(
                        LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] { dbName }));
            } else {
                LotusDominoDatabaseUtil.open(db);
            }
            // The parser gets the same column names and types as the builder, so the parsed values
            // line up with the builder's columns.
            final LotusDominoParser parser = LotusDominoParserFactory.createParser(db, props,
                    viewColumnNames, columnTypes, context);
            final TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(columnTypes,
                    largeData);
            final LotusDominoHandler handler = new LotusDominoHandler(builder, context.log());
            parser.parse(handler, fm, delimiter, attachmentDirectory);
            // The count is read only after parse returns, when the handler has seen every
            // document.
            ret.put("count", handler.getDocumentCount());
            ret.put("main_data", builder.getResult());
            return ret;
        } finally {
            // db stays null when getDatabase throws or finds nothing, so recycle runs only for a
            // database that was obtained. It releases the Domino object whether parsing succeeded
            // or failed.
            if (db != null) {
                db.recycle();
            }
        }
    }

    /**
     * Older layout. The properties use literal key names and carry only the file name, select
     * method, keyword and limit. The result is XML, and the count is stored as a String.
     */
    private Map getDataCompat() throws Exception {
        initConnection();
        final boolean ignoreInvalidChar = XmlFrameworkConstraints.isIgnoreInvalidCharSelected(conf,
                context);
        final XmlBuilder builder = DataBuilderFactory.newXmlBuilder(largeData, ignoreInvalidChar);
        final String dbFilename = getDatabaseName();

        final String selectMethod = Res
                .getString(LocalKeys.PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH);
        final String keyword = conf.getValue("KEYWORD").toString();
        final String maxDocument = conf.getValue("MAX_DOCUMENT").toString();
        final Properties props = new Properties();
        props.setProperty("DB_FILENAME", dbFilename); //$NON-NLS-1$
        props.setProperty("SELECT_METHOD", selectMethod); //$NON-NLS-1$
        props.setProperty("KEYWORD", keyword); //$NON-NLS-1$
        props.setProperty("MAX_DOCUMENTS", maxDocument); //$NON-NLS-1$
        final Map ret = new HashMap();
        // The session is obtained outside the try block, so only the database needs releasing in
        // the finally block.
        final Session s = getSession();
        Database db = null;
        try {
            db = s.getDatabase(null, dbFilename);
            if (db == null) {
                // This path reports a missing database as InvalidPropertyException, not as the
                // configuration exception that getData uses.
                throw new InvalidPropertyException(Res.getString(
                        LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] { dbFilename }));
            } else {
                LotusDominoDatabaseUtil.open(db);
            }
            final com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler handler = new com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler(
                    builder);
            final com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParser parser = com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParserFactory
                    .createParser(db, props);
            parser.parse(handler);

            final int count = handler.getDocumentCount();

            final Object result = builder.getResult();
            ret.put("count", String.valueOf(count));
            ret.put("main_data", result);
        } finally {
            if (db != null) {
                db.recycle();
            }
        }
        return ret;
    }

}
