package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.dp.InvalidSchemaException;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableSchemaGenerator;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The utility class for Xuras-Inicio Adapter.
 */
public class XurasInicioAdapterUtil
{
    //////////////////////////////////////////////////////////////////////
    // KEY
    //////////////////////////////////////////////////////////////////////

    /** key for GetData's Operation parameter */
    static final String KEY_SEARCH_TYPE  = "SEARCH_TYPE";  //$NON-NLS-1$
    /** key for DeleteData's Operation parameter */
    static final String KEY_DELETE_TYPE  = "DELETE_TYPE";  //$NON-NLS-1$
    /** key for Operation parameter : DocID string */
    static final String KEY_DOCID_STRING = "DOCID_STRING"; //$NON-NLS-1$
    /** key for Operation parameter : query string */
    static final String KEY_QUERY_STRING = "QUERY_STRING"; //$NON-NLS-1$

    //////////////////////////////////////////////////////////////////////
    // Item
    //////////////////////////////////////////////////////////////////////

    /** Item for Search/Delete Type : DOCID */
    static final Item ITEM_DOCID = new Item(Res.getString(Res.ITEM_DOCID));
    /** Item for Search/Delete Type : Query */
    static final Item ITEM_QUERY = new Item(Res.getString(Res.ITEM_QUERY));

    //////////////////////////////////////////////////////////////////////
    // Format Contents
    //////////////////////////////////////////////////////////////////////

    /** Format Contents : XML */
    final static String FORMAT_CONTENTS_XML = "xml";        //$NON-NLS-1$
    /** Format Contents : Html */
    final static String FORMAT_CONTENTS_HTML = "html";      //$NON-NLS-1$
    /** Format Contents : PlainText */
    final static String FORMAT_CONTENTS_TEXT = "plaintext"; //$NON-NLS-1$

    //////////////////////////////////////////////////////////////////////
    // Parameters
    //////////////////////////////////////////////////////////////////////

    /**
     * to create OperationParameter of search type
     *
     * @return OperationParameter
     */
    static SimpleParameter createGetDataSearchTypeParameter()
    {
        Multi multi = new Multi();

        multi.setLabel(Res.getString(Res.PARAM_SEARCHTYPE_LABEL));
        multi.setShortcut(Res.getString(Res.PARAM_SEARCHTYPE_MNEMONIC));
        // Both Search Type and Delete Type offer the same two items, so the same toggle logic
        // serves GetData and DeleteData.
        multi.setRequired(true);
        multi.setItems(new Item[] { ITEM_DOCID, ITEM_QUERY });
        multi.setDescription(Res.getString(Res.PARAM_SEARCHTYPE_DESC));

        return new SimpleParameter(KEY_SEARCH_TYPE, multi);
    }

    /**
     * to create OperationParameter of delete type
     *
     * @return OperationParameter
     */
    static SimpleParameter createDeleteDataDeleteTypeParameter()
    {
        Multi multi = new Multi();

        multi.setLabel(Res.getString(Res.PARAM_DELETETYPE_LABEL));
        multi.setShortcut(Res.getString(Res.PARAM_DELETETYPE_MNEMONIC));
        multi.setRequired(true);
        multi.setItems(new Item[] { ITEM_DOCID, ITEM_QUERY });
        multi.setDescription(Res.getString(Res.PARAM_DELETETYPE_DESC));

        return new SimpleParameter(KEY_DELETE_TYPE, multi);
    }

    /**
     * to create OperationParameter of DOCID String format
     *
     * @return OperationParameter
     */
    static SimpleParameter createDocIDStringParameter()
    {
        Fillin fillin = new Fillin();

        fillin.setLabel(Res.getString(Res.PARAM_DOCIDSTRING_LABEL));
        fillin.setShortcut(Res.getString(Res.PARAM_DOCIDSTRING_MNEMONIC));
        fillin.setRequired(true);
        fillin.setDescription(Res.getString(Res.PARAM_DOCIDSTRING_DESC));

        return new SimpleParameter(KEY_DOCID_STRING, fillin);
    }

    /**
     * to create OperationParameter of query string format
     *
     * @return OperationParameter
     */
    static SimpleParameter createQueryStringParameter()
    {
        MultipleLineFillin fillin = new MultipleLineFillin();

        fillin.setLabel(Res.getString(Res.PARAM_QUERYSTRING_LABEL));
        fillin.setShortcut(Res.getString(Res.PARAM_QUERYSTRING_MNEMONIC));
        // Required is set here, but toggleDocidOrQueryParameterVisible later clears it on
        // whichever of the DocID and query fields is hidden.
        fillin.setRequired(true);
        fillin.setDescription(Res.getString(Res.PARAM_QUERYSTRING_DESC));

        return new SimpleParameter(KEY_QUERY_STRING, fillin);
    }

    /**
     * to switch visiblity between docid and query of OperationParameter
     *
     * @param selectedValue String 
     * @param configurator Configurator 
     * @return String[] updated field list
     */
    static String[] toggleDocidOrQueryParameterVisible(
        String selectedValue, Configurator configurator)
    {
        final SimpleParameter docid
            = (SimpleParameter) configurator.getParameter(KEY_DOCID_STRING);
        final SimpleParameter query
            = (SimpleParameter) configurator.getParameter(KEY_QUERY_STRING);

        // Only an exact match on an item value changes the constraints. Any other value, including
        // null, leaves both fields as they are.
        if (ITEM_DOCID.getValue().equals(selectedValue)) {
            docid.getConstraint().setEnabled(true);
            docid.getConstraint().setVisible(true);
            docid.getConstraint().setRequired(true);
            query.getConstraint().setEnabled(false);
            query.getConstraint().setVisible(false);
            query.getConstraint().setRequired(false);
        }
        if (ITEM_QUERY.getValue().equals(selectedValue)) {
            docid.getConstraint().setEnabled(false);
            docid.getConstraint().setVisible(false);
            docid.getConstraint().setRequired(false);
            query.getConstraint().setEnabled(true);
            query.getConstraint().setVisible(true);
            query.getConstraint().setRequired(true);
        }
        // Both keys are always returned, so the caller refreshes both fields whichever branch ran.
        return new String[] { KEY_DOCID_STRING, KEY_QUERY_STRING };
    }

    /**
     * check format to support
     *
     * @param format String
     * @return boolean
     */
    static boolean isFormatSupported(String format)
    {
        // The comparison is case-sensitive and a null format returns false.
        if (FORMAT_CONTENTS_XML.equals(format)) {
            return true;
        }
        else if (FORMAT_CONTENTS_HTML.equals(format)) {
            return true;
        }
        else if (FORMAT_CONTENTS_TEXT.equals(format)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * check if format is supported
     *
     * @param format String to check
     * @throws InvalidSchemaException if format is not supported(xml,html,plaintext)
     */
    static void checkFormatSupported(String format)
        throws InvalidSchemaException
    {
        // The message lists the accepted values so the caller can see them next to the rejected
        // format.
        if (!isFormatSupported(format)) {
            throw new InvalidSchemaException("xml, html, or plaintext", format);//$NON-NLS-1$
        }
    }

    /**
     * to convert Map ( key=value ) to String
     *
     * example. a=b\r\nc=d\r\n
     * [IMPORTANT] special character like '=' and '\\' should be escaped by '\\'
     * The parsing method is parseStringToProperties()
     *
     * @param map Map 
     * @return String expression
     */
    static String parsePropertiesToString(Map map)
    {
        final String EQUAL = "="; //$NON-NLS-1$
        final String CR_LF = "\r\n";  //$NON-NLS-1$

        final StringBuilder sb = new StringBuilder();
        for (final Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            final Object key = iter.next();
            final Object value = map.get(key);
            // Keys and values are written as given, one "key=value" per CRLF-terminated line.
            // Order follows the map's key iteration.
            sb.append(key)
                .append(EQUAL)
                .append(value)
                .append(CR_LF);
        }
        return sb.toString();
    }


    /**
     * to convert String to Map
     * parsePropertiesToString(Map) be paired
     *
     * @param propString String 
     * @return Map
     * @throws IndexOutOfBoundsException
     */
    static Map parseStringToProperties(String propString)
        throws IndexOutOfBoundsException
    {
        final String ESCAPE = "\\";  //$NON-NLS-1$
        final String EQUAL  = "=";   //$NON-NLS-1$

        final Map retMap = new HashMap();
        // A null input gives an empty map rather than an exception.
        if (propString == null) {
            return retMap;
        }

        final BufferedReader reader = new BufferedReader(new StringReader(propString));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()){
                // String.split drops trailing empty parts, so "a=" gives ["a"] and is stored with
                // value "". An empty line gives [""] and is stored as key "" with value "".
                final String[] resStr = line.split(EQUAL);
                final ArrayList<String> array = new ArrayList<String>();

                //a part ending with the escape character is joined to the next one by '='
                StringBuilder sb = new StringBuilder();
                // Example: the line a\=b=c splits into ["a\", "b", "c"]. The first part ends with
                // the escape, so it becomes "a=" and joins "b", which gives the key "a=b" and the
                // value "c".
                for (int i = 0; i < resStr.length; i++) {
                    if(resStr[i].endsWith(ESCAPE)) {
                        sb.append(resStr[i].substring(0, resStr[i].length() - ESCAPE.length()));
                        sb.append(EQUAL);
                    } else {
                        array.add(sb.append(resStr[i]).toString());
                        sb = new StringBuilder();
                    }
                }
        
                //convert to map
                if (array.size() > 1) {
                    retMap.put(array.get(0).trim(), array.get(1));
                } else  if(array.size() == 1) {
                    retMap.put(array.get(0).trim(), ""); //$NON-NLS-1$
                }
            }
        }
        catch (IOException e) {
            // A StringReader is the only source, so an IOException is not expected here and is
            // reported as an assertion.
            throw new AssertionException(
                "Unexpected IOException:" + e.getMessage());  //$NON-NLS-1$
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignore) {
                }
            }
        }

        return retMap;
    }


    
    //////////////////////////////////////////////////////////////////////
    // Get Data ( with contents )
    //////////////////////////////////////////////////////////////////////
    
    /** column : DOC_ID */
    private static final String COLUMN_DOC_ID = "documentid"; //$NON-NLS-1$
    /** column : FORMAT */
    private static final String COLUMN_FORMAT = "format"; //$NON-NLS-1$
    /** column : CREATE_DATE */
    private static final String COLUMN_CREATE_DATE = "createdate"; //$NON-NLS-1$
    /** column : FORM_ID */
    private static final String COLUMN_FORM_ID = "formid"; //$NON-NLS-1$
    /** column : PARENT_ID */
    private static final String COLUMN_PARENT_ID = "parentid"; //$NON-NLS-1$
    /** column : DESCRIPTION */
    private static final String COLUMN_DESCRIPTION = "description"; //$NON-NLS-1$
    /** column : TITLE */
    private static final String COLUMN_TITLE = "title"; //$NON-NLS-1$
    /** column : PUBLISHER */
    private static final String COLUMN_PUBLISHER = "publisher"; //$NON-NLS-1$
    /** column : CONTENTS */
    private static final String COLUMN_CONTENTS = "contents"; //$NON-NLS-1$
    /** column : PROPERTIES */
    private static final String COLUMN_PROPERTIES = "properties"; //$NON-NLS-1$
    /** column : ATTACHEMENT_FILENAME_ */
    private static final String COLUMN_ATTACHEMENT_FILENAME_ = "attachement_filename_"; //$NON-NLS-1$
    /** column : ATTACHEMENT_CONTENTTYPE_ */
    private static final String COLUMN_ATTACHEMENT_CONTENTTYPE_ = "attachement_contenttype_"; //$NON-NLS-1$
    /** column : ATTACHEMENT_DATA_ */
    private static final String COLUMN_ATTACHEMENT_DATA_ = "attachement_data_"; //$NON-NLS-1$

    /** Column count of Attachement */
    static final int COLUMN_ATTACHEMENT_COUNT = 5;

    /**
     * to create schema XML of table with 'Contents' column
     *
     * @return schema as String
     */
    static final String createSchemaWithContentsColumn() {
        final TableSchemaGenerator sg = new TableSchemaGenerator();

        sg.addStringColumn(COLUMN_DOC_ID);
        sg.addStringColumn(COLUMN_FORMAT);
        sg.addDateColumn(COLUMN_CREATE_DATE);
        sg.addStringColumn(COLUMN_FORM_ID);
        sg.addStringColumn(COLUMN_PARENT_ID);
        sg.addStringColumn(COLUMN_DESCRIPTION);
        sg.addStringColumn(COLUMN_TITLE);
        sg.addStringColumn(COLUMN_PUBLISHER);

        sg.addStringColumn(COLUMN_CONTENTS);
        sg.addStringColumn(COLUMN_PROPERTIES);

        // Attachment columns are numbered from 1, so the names are "attachement_filename_1"
        // through "attachement_data_5". Their order must match the type array in
        // createTableDataBuilderWithContentsColumn.
        for (int num = 1; num <= COLUMN_ATTACHEMENT_COUNT; num++) {
            sg.addStringColumn (COLUMN_ATTACHEMENT_FILENAME_ + num);
            sg.addStringColumn (COLUMN_ATTACHEMENT_CONTENTTYPE_ + num);
            sg.addByteArrayColumn(COLUMN_ATTACHEMENT_DATA_ + num);
        }

        return sg.generateXMLSchema();
    }

    /**
     * to create TableDataBuilder of table with 'Contents' column
     *
     * @return TableDataBuilder
     * @throws Exception
     * @see TableDataBuilder
     */
    static TableDataBuilder createTableDataBuilderWithContentsColumn()
        throws Exception
    {
        // 9 fixed columns, plus Properties, plus 3 columns per attachment: 9 + 1 + 5*3 = 25
        // entries, in the same order as createSchemaWithContentsColumn. A type code appears at
        // every index in that method's schema, so the two must change together.
        int[] columnTypes = new int[9 + 1 + (COLUMN_ATTACHEMENT_COUNT*3)];
        columnTypes[0] = TableDataType.TYPE_STRING;  //Doc ID
        columnTypes[1] = TableDataType.TYPE_STRING;  //Format 
        columnTypes[2] = TableDataType.TYPE_DATE; //Create Date
        columnTypes[3] = TableDataType.TYPE_STRING;  //Form ID 
        columnTypes[4] = TableDataType.TYPE_STRING;  //Parent ID
        columnTypes[5] = TableDataType.TYPE_STRING;  //Description 
        columnTypes[6] = TableDataType.TYPE_STRING;  //Title
        columnTypes[7] = TableDataType.TYPE_STRING;  //Publisher
        columnTypes[8] = TableDataType.TYPE_STRING;  //Contents
        columnTypes[9] = TableDataType.TYPE_STRING;  //Properties
        for (int num = 1; num <= COLUMN_ATTACHEMENT_COUNT; num++) {
            // Attachment num takes indices 9 + (num-1)*3 + 1..3. For num=1 that is 10, 11 and 12,
            // and for num=5 it is 22, 23 and 24, the last index of the 25-entry array.
            columnTypes[9 + (num-1)*3 + 1] = TableDataType.TYPE_STRING;  //filename
            columnTypes[9 + (num-1)*3 + 2] = TableDataType.TYPE_STRING;  //content type 
            columnTypes[9 + (num-1)*3 + 3] = TableDataType.TYPE_BYTEARRAY; //data
        }

        TableDataBuilder tableDataBuilder
            = DataBuilderFactory.newTableDataBuilder(columnTypes, false);
        return tableDataBuilder;
    }


    //////////////////////////////////////////////////////////////////////
    // DocID Only
    //////////////////////////////////////////////////////////////////////

    /**
     * to create schema XML of table with only document id column
     *
     * @return schema as String
     */
    static final String createSchemaDocIDOnly() {
        final TableSchemaGenerator sg = new TableSchemaGenerator();
        sg.addStringColumn(COLUMN_DOC_ID);
        return sg.generateXMLSchema();
    }

    /**
     * to create TableDataBuilder of table with only document id column
     *
     * @return TableDataBuilder
     * @throws Exception
     * @see TableDataBuilder
     */
    static TableDataBuilder createTableDataBuilderDocIDOnly()
        throws Exception
    {
        // This must stay a single entry to match the one documentid column from
        // createSchemaDocIDOnly.
        final int[] columnTypes = {
            TableDataType.TYPE_STRING,  //Doc ID
        };
        final TableDataBuilder tableDataBuilder
            = DataBuilderFactory.newTableDataBuilder(columnTypes, false);
        return tableDataBuilder;
    }

    //////////////////////////////////////////////////////////////////////
    // Read Configuration
    //////////////////////////////////////////////////////////////////////
    
    /**
     * to return password value from Configuration
     *
     * @param conf Configuration 
     * @return password value
     */
    static String getPasswordValue(Configuration conf) {
        final Configuration.Value value = conf.getValue("PASSWORD"); //$NON-NLS-1$
        // The stored value is decrypted only when the configuration marks it as encrypted.
        // Otherwise its plain string form is returned.
        if (value.isEncrypted()) {
            return value.decryptPassword();
        } else {
            return value.toString();
        }
    }


}
