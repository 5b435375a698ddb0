/*
 * Runs a Notes formula selection against a Lotus Domino database and returns the matched documents
 * as table or XML data. execute picks one of two paths from the COMPATIBILITY setting. getData
 * builds properties, column names and column types from the form field table, then drives a
 * parser, handler and table builder. getDataCompat uses the compat parser and an XML builder with
 * fewer properties. Both paths call initConnection before getSession, open the database by file
 * name, put "count" and "main_data" into a new map, and recycle the database in a finally block.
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
import com.zenlatix.ds.xmlfw.xml.MemoryXmlData;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import lotus.domino.Database;
import lotus.domino.Session;

import org.w3c.dom.Document;

public class NotesFormulaOperation extends LotusDominoOperation
{
    private final OperationContext _context;
    private final OperationConfiguration _conf;
    /**
     * Set by the factory and handed to DataBuilderFactory in both paths to choose the kind of
     * builder.
     */
    private final boolean _largeData;

    /**
     * Obtained once from the context proxy and passed to the parser in getData only; the compat
     * path does not use it.
     */
    private final FileManager fm;

    public NotesFormulaOperation(OperationContext context, OperationConfiguration conf, boolean largeData) throws Exception
    {
        super(conf, context);
        _context = context;
        _conf = conf;
        _largeData = largeData;

        fm = (FileManager) context.getProxy(FileManager.class);
    }

    /**
     * Only checks that inputData is non-null; its contents do not affect the query. COMPATIBILITY
     * is read with false as the fallback, so getData runs unless that setting says otherwise.
     */
    public Map execute(Map inputData) throws Exception
    {
        Assert.notNull(inputData, "inputData");
        boolean isCompat = _conf.getValue("COMPATIBILITY").toBoolean(false);
        if (isCompat)
        {
            return getDataCompat();
        } else
        {
            return getData();
        }
    }

    /**
     * Get data from database with plain property definition model
     * 
     * @return map of data
     * @throws Exception
     */
    private Map getData() throws Exception
    {
        Map<String, Object> ret = new HashMap<String, Object>();

        initConnection();

        Properties props = new Properties();
        Session s = getSession();

        // parse arguments
        String dbName = getDatabaseName();
        // Property keys come from PropertyKey.toString(), and SELECT_METHOD is fixed to the
        // notes-formula value from the resources.
        props.setProperty(PropertyKey.DB_FILENAME.toString(), dbName);
        props.setProperty(PropertyKey.SELECT_METHOD.toString(), Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_NOTES_FORMULA));
        props.setProperty(PropertyKey.FORM_NAME.toString(), _conf.getValue("FORM").toString());
        props.setProperty(PropertyKey.NOTES_FORMULA.toString(), _conf.getValue("NOTES_FORMULA").toString());
        props.setProperty(PropertyKey.MAX_DOCUMENTS.toString(), _conf.getValue("MAX_DOCUMENT").toString());
        // Delimiter and attachment directory go into the properties and are also kept in locals,
        // because parse takes them again as arguments.
        String delimiter = _conf.getValue("DELIMITER").toString();
        String attachmentDirectory = _conf.getValue("ATTACHMENT_DIRECTORY").toString();
        props.setProperty(PropertyKey.DELIMITER.toString(), delimiter);
        props.setProperty(PropertyKey.ATTACHMENT_DIRECTORY.toString(), attachmentDirectory);

        // define column types and names
        // the first 2 columns are UniversalID and NoteID respectively
        String[][] columnTable = _conf.getTable("FORM_FIELD_TABLE").toStringArray();
        // Both arrays are two longer than the field table: slots 0 and 1 hold UniversalID and
        // NoteID as strings, and table row r lands in slot r + 2. With rows {Subject, STRING} and
        // {Due, DATETIME} the arrays have length 4, and slot 3 gets Due with its type converted by
        // convertType. Column 0 of a row is the field name and column 1 its type, the FORM_NAME
        // then FORM_TYPE order the factory defines.
        int[] columnTypes = new int[columnTable.length + 2];
        String[] viewColumnNames = new String[columnTable.length + 2];
        viewColumnNames[0] = "UniversalID";
        columnTypes[0] = TableDataType.TYPE_STRING;
        viewColumnNames[1] = "NoteID";
        columnTypes[1] = TableDataType.TYPE_STRING;
        for (int i = 2; i < columnTypes.length; i++)
        {
            viewColumnNames[i] = columnTable[i - 2][0];
            columnTypes[i] = LotusDominoDatabaseUtil.convertType(columnTable[i - 2][1]);
        }

        // get database
        Database db = null;
        try
        {
            db = s.getDatabase(null, dbName);
            if (db == null)
            {
                throw new InvalidPropertyConfigurationException(Res.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] { dbName }));
            }
            LotusDominoDatabaseUtil.open(db);

            // create parser
            LotusDominoParser parser = LotusDominoParserFactory.createParser(db, props, viewColumnNames, columnTypes, _context);
            // The builder gets the same columnTypes array as the parser, so the built table has
            // the two ID columns followed by the form fields.
            TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(columnTypes, _largeData);
            LotusDominoHandler handler = new LotusDominoHandler(builder, _context.log());

            // parse and build the result
            parser.parse(handler, fm, delimiter, attachmentDirectory);
            // Here count is the handler's Integer count, while the compat path stores it as a
            // String.
            ret.put("count", handler.getDocumentCount());
            ret.put("main_data", builder.getResult());

            // return result
            return ret;
        } finally
        {
            // Runs on success and on any exception; db stays null when getDatabase threw or
            // returned null, so nothing is recycled then.
            if (db != null)
            {
                db.recycle();
            }
        }
    }

    /**
     * Read data in compatibility mode
     * 
     * @return map of data
     * @throws Exception
     */
    private Map getDataCompat() throws Exception
    {
        // Set connection to connect the database.
        initConnection();

        // The invalid-character choice is read only in this path; getData does not consult it.
        boolean ignoreInvalidChar = XmlFrameworkConstraints.isIgnoreInvalidCharSelected(_conf, _context);
        XmlBuilder builder = DataBuilderFactory.newXmlBuilder(_largeData, ignoreInvalidChar);

        String dbFilename = getDatabaseName();
        String selectMethod = Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_NOTES_FORMULA);
        String formula = _conf.getValue("NOTES_FORMULA").toString();
        String maxDocument = _conf.getValue("MAX_DOCUMENT").toString();

        Properties props = new Properties();
        // Keys here are literal strings, and FORM, DELIMITER and ATTACHMENT_DIRECTORY are not
        // passed, so the compat parser sees only file name, select method, formula and maximum.
        props.setProperty("DB_FILENAME", dbFilename);
        props.setProperty("SELECT_METHOD", selectMethod);
        props.setProperty("NOTES_FORMULA", formula);
        props.setProperty("MAX_DOCUMENTS", maxDocument);

        Map ret = new HashMap();
        Session s = getSession();

        Database db = null;
        try
        {
            db = s.getDatabase(null, dbFilename);
            if (db == null)
            {
                // Unlike getData, a missing file raises InvalidPropertyException.
                throw new InvalidPropertyException(Res.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] { dbFilename }));
            }
            LotusDominoDatabaseUtil.open(db);
            com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler handler = new com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler(builder);
            com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParser parser = com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParserFactory.createParser(db, props);
            parser.parse(handler);

            int count = handler.getDocumentCount();
            Object result = builder.getResult();
            // The cast needs the builder result to be a MemoryXmlData; any other type throws
            // ClassCastException here, before the map is filled.
            MemoryXmlData data = (MemoryXmlData) result;
            Document doc = data.getXmlDocument();
            doc.getDocumentElement();
            // The count is returned as a String, unlike the Integer returned by getData.
            ret.put("count", String.valueOf(count));
            ret.put("main_data", result);

        } finally
        {
            if (db != null)
            {
                db.recycle();
            }
        }
        return ret;
    }

    /**
     * Writes each character, its code in lower-case hex and a trailing space; for example "Ab"
     * becomes "A(0x41) b(0x62) ". An empty string gives an empty string.
     */
    public static String toDetailString(String content)
    {
        char[] ch = content.toCharArray();
        return toDetailString(ch, 0, ch.length);
    }

    /**
     * Covers start inclusive to start + length exclusive; a range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toDetailString(char[] ch, int start, int length)
    {
        StringBuffer sb = new StringBuffer();

        int i_length = start + length;
        for (int i = start; i < i_length; i++)
        {
            sb.append(ch[i] + "(0x" + Integer.toString(ch[i], 16) + ") ");
        }

        return sb.toString();
    }

}
