/*
 * Writes rows of table data into a Lotus Domino database in one of three modes (insert,
 * insert-or-update, delete) chosen by the UPDATE_TYPE property. The constructor reads the
 * properties and opens the database once, and every later row works on that database. row() turns
 * each row into a list of Domino fields: a Form field, then one field per column from index 2 on.
 * It then creates a document, updates documents, or deletes documents, finding them by UNID
 * (column 0), NoteID (column 1) or a SELECT formula. Insert, update and delete counters add up
 * over all rows and are read through the getters.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.InvalidSchemaException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Session;

// helper handler
class LotusDominoHelperHandler {
    
    /**
     * Values returned by getMode and switched on in row().
     */
    private static final int MODE_INSERT = 0;
    private static final int MODE_INSERT_UPDATE = 1;
    private static final int MODE_DELETE = 2;
    
    private final Session session;
    private final int mode;
    private final String dbDisplayName;
    /**
     * Key field names from NUMBER_OF_KEYS/KEY_NAME; when empty, createFormula matches on every
     * field instead.
     */
    private final String[] keys;
    private final boolean validate;
    private final LoggingContext log;
    private final Properties props;
    /**
     * Column schema: formfields[i] gives the name and type for data[i], so every row must have
     * exactly this many columns; entries 0 and 1 line up with the UNID and NoteID columns and
     * never become fields.
     */
    private final LotusDominoField[] formfields;
    /**
     * Boolean.valueOf is true only for "true" in any case, so a missing NULL_UPDATE_OPTION gives
     * false; the flag is passed to every document update.
     */
    private final boolean initialValueUpdateOptionEnabled;

    /**
     * Opened once by the constructor and shared by all rows; createNewDocument uses this field
     * rather than the db parameters of insert/update/delete.
     */
    private Database db;
    
    /**
     * Counted per document, not per row: a formula search that matches three documents adds three
     * to _updateCount.
     */
    private int _insertCount, _updateCount, _deleteCount;
    
    /**
     * props, session and formfields must be non-null. Because getMode runs here, an unknown
     * UPDATE_TYPE fails at construction, before any row is written.
     */
    LotusDominoHelperHandler(Properties props, Session session, boolean validate, LoggingContext log, LotusDominoField[] formfields) throws Exception {
        Assert.notNull(props, "props");
        Assert.notNull(session, "session");
        Assert.notNull(formfields, "formfields");

        this.session = session;
        
        mode = getMode(props);
        dbDisplayName = getDBDisplayName(props);
        keys = getKeys(props);
        this.validate = validate;
        this.log = log;
        this.props = props;
        this.formfields = formfields;
        
        String initialUpdateOptionEnabledValue = props.getProperty("NULL_UPDATE_OPTION");
        // boolean true or false String value
        initialValueUpdateOptionEnabled = Boolean.valueOf(initialUpdateOptionEnabledValue);
        
        // file path -> real file name
        String dbFilePath = LotusDominoDatabaseUtil.getFilePath(dbDisplayName);
        // Passing false means a missing database file is not created, so the null check below
        // catches it.
        db = session.getDatabase(null, dbFilePath, false);
        
        if (db == null) {
            // maybe DB file doesn't exist
            throw new InvalidPropertyConfigurationException(Res.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new String []{dbFilePath}));
        } 
    }
    
    public void startTable() throws Exception {
        // no use
    }

    public void startRow() throws Exception {
        // no use
    }
    
    /**
     * Columns 0 and 1 of data must be Strings or null, because update and delete cast them.
     */
    public void row(int rowIndex, Object[] data) throws Exception {
        // check the count of columns
        if (data.length != formfields.length) {
            throw new InvalidSchemaException(Res.getString(
                    LocalKeys.MSG_EXCEPTION_MISMATCH_COUNT_TABLEDATA_AND_COLUMN, 
                    new String []{String.valueOf(data.length), String.valueOf(formfields.length)}));
        }
        
        // The mode is read from props again on every row, so the value in props at call time
        // decides. getMode either returns one of the three constants or throws.
        int whichMode = getMode(props);
        switch(whichMode) {
            case MODE_INSERT:
                insert(db, rowIndex, data);
                break;
            case MODE_INSERT_UPDATE:
                update(db, rowIndex, data);
                break;
            case MODE_DELETE:
                delete(db, rowIndex, data);
                break;
            default:
                Res.boot().warn(Res.getString(LocalKeys.MSG_FAILED, new String[0]));
                break;
        }
    }
    
    public void endRow() throws Exception {
        // no use
    }
    
    public void endTable() throws Exception {
        // no use
    }

    
    public int getInsertCount() {
        return _insertCount;
    }

    
    public int getUpdateCount() {
        return _updateCount;
    }

    
    public int getDeleteCount() {
        return _deleteCount;
    }

    
    /**
     * Sum of the three counters; an update that fell back to creating a document counts as an
     * insert, not an update.
     */
    public int getCount() {
        return _insertCount + _updateCount + _deleteCount;
    }

    /**
     * Creates a new document with no lookup, even when a matching one exists.
     */
    void insert(Database db, int rowIndex, Object[] data) throws Exception {
        LotusDominoField[] fields = getFieldList(data);
        createNewDocument(fields);
    }
    
    /**
     * The document is found by UNID first, then by NoteID, then by formula; a blank or
     * whitespace-only id counts as absent. Only the formula path creates a document when nothing
     * matches.
     */
    void update(Database db, int rowIndex, Object[] data) throws Exception {

        final int RESERVED_INDEX_UNID = 0;
        final int RESERVED_INDEX_NOTEID = 1;
        
        String unid = (String) data[RESERVED_INDEX_UNID];
        String noteID = (String) data[RESERVED_INDEX_NOTEID];
        
        if (unid != null && unid.trim().length() != 0) {
            // The document found by UNID is passed straight to updateDocument; this path never
            // falls back to creating a document.
            LotusDominoDocument doc = LotusDominoDatabaseUtil.doUnidSearch(db, unid);
            // fields are not direct value but LotusDominoField objects
            LotusDominoField[] fields = getFieldList(data);
            updateDocument(doc, fields);
        } else if(noteID != null && noteID.trim().length() != 0) {
            LotusDominoDocument doc = LotusDominoDatabaseUtil.doNoteIDSearch(db, noteID);
            LotusDominoField[] fields = getFieldList(data);
            updateDocument(doc, fields);
        } else {        
            LotusDominoField[] fields = getFieldList(data);
            String formula = createFormula(fields);
            
            log.info(Res.getString(LocalKeys.MSG_FORMULA, new Object[] {formula}));
            
            DocumentCollection dc  = db.search(formula);
            log.info(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA,
                    new Object[]{db.getFilePath(), formula, "" + dc.getCount()}));
            Document doc = null;
            // All matches are wrapped into a list before any update, so the collection can be
            // recycled while the wrapped documents are still kept.
            List targetDocumentList = new ArrayList();
            
            for (doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
                targetDocumentList.add(new LotusDominoDocument(doc));
            }
            
            dc.recycle();
            
            // No document matched the formula, so the row is inserted instead and counted in
            // _insertCount.
            if (targetDocumentList.isEmpty()) {
                createNewDocument(fields);
            } else {
                Iterator i = targetDocumentList.iterator();
                while(i.hasNext()) {
                    LotusDominoDocument d = (LotusDominoDocument) i.next();
                    updateDocument(d, fields);
                }                
            }
        }
    }
    
    /**
     * Lookup order is the same as in update. When the formula matches nothing, nothing is deleted
     * and no document is created.
     */
    void delete(Database db, int rowIndex, Object[] data) throws Exception {

        final int RESERVED_INDEX_UNID = 0;
        final int RESERVED_INDEX_NOTEID = 1;

        String unid = (String) data[RESERVED_INDEX_UNID];
        String noteID = (String) data[RESERVED_INDEX_NOTEID];
        
        if (unid != null && unid.trim().length() != 0) {
            LotusDominoDocument doc = LotusDominoDatabaseUtil.doUnidSearch(db, unid);
            removeDocument(doc);
        } else if(noteID != null && noteID.trim().length() != 0) {
            LotusDominoDocument doc = LotusDominoDatabaseUtil.doNoteIDSearch(db, noteID);
            removeDocument(doc);
        } else {
            LotusDominoField[] fields = getFieldList(data);
        
            String formula = createFormula(fields);

            log.info(Res.getString(LocalKeys.MSG_FORMULA, new Object[] {formula}));   
            
            DocumentCollection dc = db.search(formula);
            log.info(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA,
                    new Object[]{db.getFilePath(), formula, "" + dc.getCount()}));
            
            List targetDocumentList = new ArrayList();
            
            // Matches are gathered first and the collection is recycled before any document is
            // removed.
            for (Document doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
                targetDocumentList.add(new LotusDominoDocument(doc));
            }
            
            dc.recycle();
                   
            Iterator i = targetDocumentList.iterator();
            while(i.hasNext()) {
                LotusDominoDocument doc = (LotusDominoDocument) i.next();
                removeDocument(doc);
            }
        }
    }
    
    // all fields
    private LotusDominoField[] getFieldList(Object[] data) throws Exception {
        
        // will return fields
        List fieldList = new ArrayList();
        
        // manually create form field required for identifying form name
        Vector formVec = new Vector();
        
        // Form always comes first, holding FORM_NAME. With no keys configured, the formula
        // therefore includes Form = "name" and only matches documents of that form.
        formVec.add(getFormName(props));
        fieldList.add(new LotusDominoField("Form", LotusDominoField.Type.STRING, formVec));
        
        // Notes intrinsic field index for our use
        // UNID : 0
        // NoteID : 1
                
        for(int i = 2; i < data.length; i++) {  // skip UNID and NoteID
            // Columns 0 and 1 (UNID, NoteID) are only used to find documents and never become
            // fields.
            Object fieldValue = data[i];             
            
            LotusDominoField.Type type = formfields[i].getType();

            Vector fieldContentList = new Vector();
            
            if (fieldValue != null) {
            
                // A DATETIME value must be a java.util.Date, or the cast throws
                // ClassCastException.
                if (type == LotusDominoField.Type.DATETIME) {
                    // java.util.Date -> DominoDateTime 
                    fieldContentList.add(session.createDateTime((Date) fieldValue));                    
    
                    
                } else if (type == LotusDominoField.Type.DOUBLE) {
                    
                    // "" > 0.0
                    if (fieldValue.equals("")) {
                        // An empty string becomes 0.0; other text is parsed, so "3.5" gives 3.5
                        // and non-numeric text throws NumberFormatException.
                        fieldContentList.add(new Double(0.0));
                    } else {
                        fieldContentList.add(new Double(fieldValue.toString()));
                    }
                       
                } else if (type == LotusDominoField.Type.INTEGER) {
                    // Non-numeric text throws NumberFormatException; "" > 0
                    if (fieldValue.equals("")) {
                        fieldContentList.add(new Integer(0));
                    } else {
                        fieldContentList.add(new Integer(fieldValue.toString()));
                    }
                    
                } else if (type == LotusDominoField.Type.STRING) {
                
                    // 구분자는 속성값
                    
                    StringTokenizer tokenizer = new StringTokenizer(fieldValue.toString(), getDelimiter(props));
                    // StringTokenizer treats each character of the delimiter as a separator and
                    // drops empty tokens, so "a,,b" gives [a, b] and "," alone gives nothing,
                    // which falls through to the default below.
                    while (tokenizer.hasMoreTokens()) {
                        String value = tokenizer.nextToken();
                        fieldContentList.add(value);
                    }
                } 
                
            } 
            
            // no content: use the default value of the field type

            if (fieldContentList.size() == 0) {
                // Reached for a null value or a string made only of delimiters. The field gets its
                // type's default and is built through getNoContentInputValueInstance instead of
                // the plain constructor. A type outside the four listed leaves the vector empty.
                if (type == LotusDominoField.Type.DATETIME) {
                    fieldContentList.add("");
                } else if (type == LotusDominoField.Type.DOUBLE) {
                    fieldContentList.add(new Double(0.0));;
                } else if (type == LotusDominoField.Type.INTEGER) {
                    fieldContentList.add(new Integer(0));
                } else if (type == LotusDominoField.Type.STRING) {
                    fieldContentList.add("");
                }
                
                fieldList.add(LotusDominoField.getNoContentInputValueInstance(formfields[i].getName(), formfields[i].getType(), fieldContentList));
            } else {
                fieldList.add(new LotusDominoField(formfields[i].getName(), formfields[i].getType(), fieldContentList));
            }
        }

        // The result has data.length - 1 entries: Form plus one per column from index 2 on. For
        // example, five columns give four fields.
        return (LotusDominoField[]) fieldList.toArray(new LotusDominoField[0]);
    }
    
    /**
     * Clauses are joined with " & ". With no keys and fields Form "Memo" and Qty 3 (integer), the
     * result is SELECT Form = "Memo" & Qty = 3. With keys, each key must name a field, because
     * getField returns null otherwise and getPair then fails.
     */
    private String createFormula(LotusDominoField[] fields) {
        
        Assert.notNull(fields, "fields");
        
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ");
        
        if (keys.length == 0) {            
            int length = fields.length;
            for (int i = 0; i < length; i++) {
                fields[i].getName();    
                sb.append(getPair(fields[i].getName(), fields[i]));
                if (i != length - 1) {
                    sb.append(" & ");
                }
            }
            
        } else {
            int length = keys.length;
            for (int i = 0; i < length; i++) {   
                sb.append(getPair(keys[i], getField(keys[i], fields)));
                if (i != length - 1) {
                    sb.append(" & ");
                }
            }
        }
        
       return sb.toString();    
    }

    private String getPair(String key, LotusDominoField field) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(key);
        buffer.append(" = ");
        
        String val = field.getFirstContent().toString(); // e.g. apple, [null]
        
        LotusDominoField.Type type = field.getType();
        if (LotusDominoField.Type.STRING.equals(type)) {
            buffer.append("\"");
            buffer.append(escapeFormulaString(val));
            buffer.append("\"");
        } else if (LotusDominoField.Type.INTEGER.equals(type)) {
            buffer.append(val);    
        } else if (LotusDominoField.Type.DOUBLE.equals(type)) {
            buffer.append(val);
        } else if (LotusDominoField.Type.DATETIME.equals(type)) {
            // use date time value ... can't use date objects.            
            buffer.append("@TextToTime(\"" + escapeFormulaString(val) + "\")");
            
        } else {
            buffer.append("\"");
            buffer.append(escapeFormulaString(val));
            buffer.append("\"");
        }
        return buffer.toString();
    }

    // escapes backslashes and quotes inside a quoted formula string literal
    private static String escapeFormulaString(String value) {
        // Backslashes are escaped first so the backslashes added before quotes are not doubled
        // again; a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    /**
     * Returns the first field whose name equals key exactly (case-sensitive), or null.
     */
    private LotusDominoField getField(String key, LotusDominoField[] fields) {
        int length = fields.length;
        for (int i = 0; i < length; i++) {   
            if (fields[i].getName().equals(key)) {
                return fields[i];
            }
        }
        return null;
    }
    
    /**
     * Returns "null" when the first value is null and "" when no field has that name.
     */
    private String getFieldValue(String key, LotusDominoField[] fields) {
        int length = fields.length;
        for (int i = 0; i < length; i++) {   
            if (fields[i].getName().equals(key)) {
                return String.valueOf(fields[i].getFirstContent());
            }
        }
        return "";
    }
    
    /**
     * Creates the document through the shared db, counts one insert, then logs its NoteID, UNID
     * and parent UNID; a null or empty parent is logged as not specified.
     */
    private void createNewDocument(LotusDominoField[] fields) throws Exception {
        
        Assert.notNull(fields, "fields");
        
        log.finfo(Res.getString(LocalKeys.MSG_CREATE_NEW_DOCUMENT));    
         
        LotusDominoDocument doc = LotusDominoDocument.createDocument(db, fields, validate);
        ++_insertCount;

        log.finest("\t" + Res.getString(LocalKeys.MSG_NOTEID, new Object[] {doc.getNoteID()}));
        log.finest("\t" + Res.getString(LocalKeys.MSG_UNID, new Object[] {doc.getUniversalID()}));
        if (doc.getParentDocumentUNID() != null && !doc.getParentDocumentUNID().equals("")) {
            log.finest("\t" + Res.getString(LocalKeys.MSG_PUNID, new Object[] {doc.getParentDocumentUNID()}));
        } else {
            log.finest("\t" + Res.getString(LocalKeys.MSG_PUNID, new Object[] {Res.getString(LocalKeys.MSG_NOT_SPECIFIED)}));
        }
    }
    
    private void removeDocument(LotusDominoDocument doc) throws Exception {
        log.finest("\t" + Res.getString(LocalKeys.MSG_NOTEID, new Object[] {doc.getNoteID()}));
        log.finest("\t" + Res.getString(LocalKeys.MSG_UNID, new Object[] {doc.getUniversalID()}));
        log.finest("\t" + Res.getString(LocalKeys.MSG_PUNID, new Object[] {doc.getParentDocumentUNID()}));
        log.finfo(Res.getString(LocalKeys.MSG_DELETE_DOCUMENT));    
        doc.delete();
        // Counted only after delete returns, so a failed delete leaves the counter unchanged.
        ++_deleteCount;
    }
    
    private void updateDocument(LotusDominoDocument doc, LotusDominoField[] fields) throws Exception {
        log.finest("\t" + Res.getString(LocalKeys.MSG_NOTEID, new Object[] {doc.getNoteID()}));
        log.finest("\t" + Res.getString(LocalKeys.MSG_UNID, new Object[] {doc.getUniversalID()}));
        log.finest("\t" + Res.getString(LocalKeys.MSG_PUNID, new Object[] {doc.getParentDocumentUNID()}));
        log.finfo(Res.getString(LocalKeys.MSG_UPDATE_DOCUMENT));        
        
        // An update that throws is not counted.
        doc.update(fields, validate, initialValueUpdateOptionEnabled);
        ++_updateCount;
    }
    
    private int getMode(Properties props) throws InvalidPropertyConfigurationException {
        
        String updateType = PropertyUtil.getProperty(props, PropertyKey.UPDATE_TYPE);
        
        // UPDATE_TYPE must equal one of the localized resource strings exactly; any other value
        // throws InvalidPropertyConfigurationException.
        if (updateType.equals(Res.getString(LocalKeys.PROP_VALUE_UPDATE_TYPE_DELETE))) {
            return MODE_DELETE;
            
        } else if (updateType.equals(Res.getString(LocalKeys.PROP_VALUE_UPDATE_TYPE_UPDATE))) {
            return MODE_INSERT_UPDATE;
            
        } else if (updateType.equals(Res.getString(LocalKeys.PROP_VALUE_UPDATE_TYPE_INSERT))) {
            return MODE_INSERT;
            
        } else {
            throw new InvalidPropertyConfigurationException(
                    Res.getString(LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {PropertyKey.UPDATE_TYPE.toString(), updateType}));            
        }
        
    }
    
    private String getFormName(Properties props) throws Exception {
        return PropertyUtil.getProperty(props, PropertyKey.FORM_NAME);
    }
    
    private String getDBDisplayName(Properties props) throws Exception {
        return PropertyUtil.getProperty(props, PropertyKey.DB_FILENAME);
    }

    private String[] getKeys(Properties props) throws Exception {
        return PropertyUtil.getValues(props, PropertyKey.NUMBER_OF_KEYS, PropertyKey.KEY_NAME);
    }
    
    /**
     * Read again for every string field of every row; a missing or blank value falls back to ",".
     */
    private String getDelimiter(Properties props) throws Exception {
        String delimiter = PropertyUtil.getProperty(props, PropertyKey.DELIMITER);
        if (delimiter == null || delimiter.trim().length() == 0) {
            delimiter = ",";
        }    
        return delimiter;
    }
    
    private String getAttachmentDirectory(Properties props) throws Exception {
        return PropertyUtil.getProperty(props, PropertyKey.ATTACHMENT_DIRECTORY);
    }
}
