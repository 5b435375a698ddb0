/*
 * Applies XML in the shape written by LotusDominoHandler to a Domino database through a chain of
 * nested XmlParserHelperHandler objects. Each startElement hands back the handler for the next
 * level down, or null for tags it does not handle. The database element opens the target database.
 * Field and value elements collect LotusDominoField objects in fields shared by all the inner
 * handlers. When a fields element ends, the target documents are looked up by UNID or by a Notes
 * formula. When the document element ends, the handler inserts, inserts or updates, or deletes
 * according to the configured update type. This shared state holds only one document at a time,
 * and the end of fields must come before the end of its document.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelperHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Session;

/**
 * The handler class to insert or update or delete objects of Lotus Domino.
 * The Lotus Domino document which was obtained from the conversion process 
 * of XML document to Lotus Domino document is inserted, updated or removed
 * to/from Lotus Domino document objects in the specified database.
 */
public class LotusDominoHelperHandler implements XmlParserHelperHandler {

  /**
   * getMode sets one of these three from the update type property; they select the branch taken at
   * the end of each document.
   */
  private static final int MODE_INSERT = 0;
  private static final int MODE_INSERT_UPDATE = 1;
  private static final int MODE_DELETE = 2;

  private final Session session;
  private final int mode;
  private final String dbDisplayName;
  /**
   * Key field names for the search formula. An empty array makes createFormula match on every
   * field instead.
   */
  private final String[] keys;
  /**
   * Passed to both document creation and update.
   */
  private final boolean validate;

  public LotusDominoHelperHandler(Properties props, Session session, boolean validate)
      throws Exception {
    Assert.notNull(props, "props");
    Assert.notNull(session, "session");

    this.session = session;
    this.mode = getMode(props);
    this.dbDisplayName = getDBDisplayName(props);
    this.keys = getKeys(props);
    this.validate = validate;
  }

  /**
   * Set by the database element and read by every later handler, so it stays null until that
   * element is seen.
   */
  private Database db;
  /**
   * Rebuilt at the end of each fields element and consumed at the end of the same document.
   */
  private List targetDocumentList;

  /**
   * Replaced at the start of each fields element, so it holds only the fields of the current
   * document.
   */
  private List fieldList;
  /**
   * A new Vector for each field; it is handed to the LotusDominoField constructor when the field
   * ends.
   */
  private Vector fieldContentList;
  /**
   * Collects the character data of the current value element.
   */
  private StringBuffer fieldValue;
  private int nDocs;
  private int nFields;
  
  /**
   * Only the database element is handled. A non-blank DB filename property wins and is resolved
   * through LotusDominoDatabaseUtil. Otherwise the name attribute is used as the path. If both are
   * blank, null is returned and no database is opened.
   */
  public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
    if(tagName.equals("database")) {
      // すでに指定されている場合はそれを取得する。
      String dbFilePath = null;
      if(dbDisplayName == null || dbDisplayName.trim().equals("")) {
        dbFilePath = atts.getProperty("name");
        if(dbFilePath == null || dbFilePath.trim().equals("")) {
          // すでに指定もされていない場合は、invalid project。
          // しかし、今は、このエラーを投げない。
          return null;
        }
      } else {
        dbFilePath = LotusDominoDatabaseUtil.getFilePath(dbDisplayName);
      }

      // A null result becomes an InvalidPropertyException naming the path.
      db = session.getDatabase(null, dbFilePath, false);
      if (db == null) {
        throw new InvalidPropertyException(Res.getString(
            LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new String[] {dbFilePath}));
      }
      return new RootContextHandler();
    } else {
      return null;
    }
  }

  public void endElement(String tagName) throws Exception {
    if(!tagName.equals("database")) {
      return;
    }
  }

  public void characters(String data) {
    // nothing todo
  }

  private class RootContextHandler implements XmlParserHelperHandler {
    public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
      if(tagName.equals("documents")) {
        // Document numbering in the log restarts for each documents element.
        nDocs = 0;
        return new DocumentContextHandler();
      } else {
        return null;
      }
    }

    public void endElement(String tagName) throws Exception {
      if(!tagName.equals("documents")) {
        return;
      }
    }

    public void characters(String data) {
      // nothing todo
    }
  }

  
  private class DocumentContextHandler implements XmlParserHelperHandler {
    public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
      if(tagName.equals("document")) {
        nDocs++;
        Res.boot().finfo(
            Res.getString(LocalKeys.MSG_EXTRACT_DOCUMENT,
                new Object[]{"" + nDocs}));

        // May be null; a blank UNID makes FieldsContextHandler search by formula instead.
        String unid = atts.getProperty("unid");
        return new FieldsContextHandler(unid);
      } else {
        return null;
      }
    }

    public void endElement(String tagName) throws Exception {
      if(!tagName.equals("document")) {
        return;
      }

      // Runs after the fields end, so fieldList and targetDocumentList already describe this
      // document.
      switch (mode) {
      case MODE_INSERT:
        createNewDocument();
        break;

      case MODE_INSERT_UPDATE:
        // With no match a new document is created. Otherwise every match gets the same fields, so
        // a formula matching 3 documents updates all 3.
        if (targetDocumentList.isEmpty()) {
          createNewDocument();
        } else {
          for (Iterator i = targetDocumentList.iterator(); i.hasNext();) {
            LotusDominoDocument doc = (LotusDominoDocument) i.next();
            updateDocument(doc, (LotusDominoField[]) fieldList
                .toArray(new LotusDominoField[0]));
          }
        }
        break;

      case MODE_DELETE:
        // Every matched document is removed; with no match nothing happens.
        for (Iterator i = targetDocumentList.iterator(); i.hasNext();) {
          LotusDominoDocument doc = (LotusDominoDocument) i.next();
          removeDocument(doc);
        }
        break;

      default:
        throw new InvalidPropertyException(
            Res.getString(LocalKeys.PROP_ILLEGAL_VALUE,
                new Object[]{PropertyKey.UPDATE_TYPE.toString(),
                    String.valueOf(mode)}));
      }

      Res.boot().finfo(Res.getString(LocalKeys.MSG_SUCCEEDED));
    }

    public void characters(String data) {
      // nothing todo
    }
  }

  
  private class FieldsContextHandler implements XmlParserHelperHandler {
    private final String documentUNID;

    FieldsContextHandler(String documentUNID) {
      this.documentUNID = documentUNID;
    }

    public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
      if(tagName.equals("fields")) {
        nFields = 0;
        fieldList = new ArrayList();
        return new FieldContextHandler();
      } else {
        return null;
      }
    }

    public void endElement(String tagName) throws Exception {
      if(!tagName.equals("fields")) {
        return;
      }

      // A new list for each document; in insert mode it stays empty because no lookup is needed.
      targetDocumentList = new ArrayList();
      if (mode == MODE_INSERT) {
        // nothing todo
      } else if (documentUNID == null || documentUNID.trim().equals("")) {
        // With no UNID, the target documents are whatever the formula built from the collected
        // fields selects.
        String formula = createFormula();
        Res.boot().info(Res.getString(LocalKeys.MSG_FORMULA, new Object[]{formula}));
        DocumentCollection dc = db.search(formula);
        Res.boot().info(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA,
            new Object[]{db.getFilePath(), formula, "" + dc.getCount()}));
        for (Document doc = dc.getFirstDocument(); doc != null; doc = dc
            .getNextDocument()) {
          targetDocumentList.add(new LotusDominoDocument(doc));
        }
        // Recycled only after its documents are wrapped in LotusDominoDocument objects.
        dc.recycle();
      } else {
        Res.boot().finest("\t"
            + Res.getString(LocalKeys.MSG_UNID,
                new Object[]{Res.getString(LocalKeys.MSG_NOT_SPECIFIED)}));
        Res.boot().finest(
            "\t" + Res.getString(LocalKeys.MSG_UNID,
                new Object[]{documentUNID}));
        // With a UNID, exactly one entry is added: the result of doUnidSearch.
        targetDocumentList.add(LotusDominoDatabaseUtil.doUnidSearch(db,
            documentUNID));
      }
    }

    public void characters(String data) {
      // nothing todo
    }

    private String createFormula() {
      StringBuffer sb = new StringBuffer();
      sb.append("SELECT ");
      if (keys.length == 0) {
        LotusDominoField[] fields = (LotusDominoField[]) fieldList
            .toArray(new LotusDominoField[0]);
        boolean first = true;
        for (int i = 0, length = fields.length; i < length; i++) {
          String name = fields[i].getName();

          // Form is skipped, and first is not cleared, so no leading " & " is written.
          if ("Form".equals(name)) {
            continue;
          }

          if (!first) {
            sb.append(" & ");
          }
          first = false;
          sb.append("@GetField(\"");
          sb.append(escapeFormulaString(name));
          sb.append("\")");
          sb.append(" = ");
          sb.append("\"");
          sb.append(escapeFormulaString(String.valueOf(fields[i].getFirstContent())));
          sb.append("\"");
        }
      } else {
        for (int i = 0, length = keys.length; i < length; i++) {
          sb.append(keys[i]);
          sb.append(" = ");
          sb.append("\"");
          sb.append(escapeFormulaString(getFieldValue(keys[i])));
          sb.append("\"");
          if (i != length - 1) {
            sb.append(" & ");
          }
        }
      }
      return sb.toString();
    }

    /**
     * Returns the first value of the first field whose name matches exactly (case-sensitive). A
     * key with no matching field yields "".
     */
    private String getFieldValue(String key) {
      LotusDominoField[] fields = (LotusDominoField[]) fieldList
          .toArray(new LotusDominoField[0]);
      for (int i = 0, length = fields.length; i < length; i++) {
        if (fields[i].getName().equals(key)) {
          return String.valueOf(fields[i].getFirstContent());
        }
      }
      return "";
    }
  }

  private class FieldContextHandler implements XmlParserHelperHandler {
    private String fieldName;
    private LotusDominoField.Type type;

    public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
      if(tagName.equals("field")) {
        // fieldName is reset so that endElement can tell a skipped field from a kept one.
        fieldContentList = new Vector();
        nFields++;
        fieldName = null;

        // フィールドのタイプ
        String fieldType = atts.getProperty("type");

        // Returning null leaves fieldName null, so the end of this field adds nothing.
        if (fieldType == null) {
          // field typeが指定されていない場合は無視する
          Res.boot().warn("\t\t"
              + Res.getString(LocalKeys.MSG_WARN_FIELD_TYPE_NOT_SPECIFIED,
                  new Object[]{"" + nFields}));

          return null;
        }
        // The type is resolved before the name is checked, so a field with a type but no name is
        // still skipped.
        type = LotusDominoField.getType(fieldType);

        // フィールド名
        fieldName = atts.getProperty("name");
        if (fieldName == null) {
          // フィールド名が定義されていない場合は無視する
          Res.boot().warn("\t\t"
              + Res.getString(LocalKeys.MSG_WARN_FIELD_NAME_NOT_SPECIFIED,
                  new Object[]{"" + nFields}));

          return null;
        }

        Res.boot().debug(
            "\t\t"
                + Res.getString(LocalKeys.MSG_EXTRACT_FIELD,
                    new Object[]{"" + nFields}));
        Res.boot().debug(
            "\t\t\t"
                + Res.getString(LocalKeys.MSG_FIELD_NAME,
                    new Object[]{fieldName}));
        Res.boot().debug(
            "\t\t\t"
                + Res.getString(LocalKeys.MSG_FIELD_TYPE,
                    new Object[]{type.toString()}));

        // The type travels with the value handler, which converts each value's text.
        return new ValueContextHandler(type);
      } else {
        return null;
      }
    }

    public void endElement(String tagName) throws Exception {
      if(!tagName.equals("field")) {
        return;
      }

      // fieldName is null if the field had no type or no name, and the field is left out; names
      // starting with $ are logged and left out.
      if (fieldName == null) {
        return;
      }
      // Logged by number and name, and never added to fieldList.
      if (fieldName.startsWith("$")) {
        // "$"で始まるフィールドは無視する
        Res.boot().warn(
            "\t\t"
                + Res.getString(
                    LocalKeys.MSG_WARN_FIELD_NAME_STARTS_WITH_DOLLER,
                    new Object[]{"" + nFields, fieldName}));
      } else {
        // オブジェクトを作成してフィールドリストに追加
        fieldList
            .add(new LotusDominoField(fieldName, type, fieldContentList));
      }
   }

    public void characters(String data) {
      // nothing todo
    }
  }

  private class ValueContextHandler implements XmlParserHelperHandler {
    LotusDominoField.Type type;

    public ValueContextHandler(LotusDominoField.Type type) {
      this.type = type;
    }

    public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
      if(tagName.equals("value")) {
        // A new buffer for each value, so text never runs on from the previous value.
        fieldValue = new StringBuffer();
        return new ValueContentHandler();
      } else {
        return null;
      }
    }

    public void endElement(String tagName) throws Exception {
      if(!tagName.equals("value")) {
        return;
      }
      
      // The value is not yet in the list, so its 1-based number is size + 1.
      Res.boot().debug(
              "\t\t\t"
                  + Res.getString(LocalKeys.MSG_FIELD_VALUE, new Object[] {
                      "" + (fieldContentList.size() + 1),
                      fieldValue.toString() }));

      // データ形式によって、field.content を保存する
      if (type == LotusDominoField.Type.DATETIME) {
        String value = fieldValue.toString();
        if (!value.trim().equals("")) {
          fieldContentList.add(session.createDateTime(fieldValue
              .toString()));
        }
      } else if (type == LotusDominoField.Type.DOUBLE) {
        // Text that is not a number, including empty text, throws NumberFormatException.
        fieldContentList
            .add(new Double(fieldValue.toString()));
      } else if (type == LotusDominoField.Type.INTEGER) {
        fieldContentList
            .add(new Integer(fieldValue.toString()));
      } else if (type == LotusDominoField.Type.STRING) {
        // A type other than these four adds no value.
        fieldContentList.add(fieldValue.toString());
      }
    }

    public void characters(String data) {
      // nothing todo
    }
  }

  /**
   * Collects the text inside a value element. Text may arrive in several calls, so it is appended
   * rather than replacing the buffer.
   */
  private class ValueContentHandler implements XmlParserHelperHandler {
    public XmlParserHelperHandler startElement(String tagName, Properties atts) throws Exception {
      return null;
    }

    public void endElement(String tagName) throws Exception {
      // nothing todo
    }
    
    public void characters(String data) {
      fieldValue.append(data);
    }
  }

  // Escapes a value for use inside a quoted Notes formula string.
  private static String escapeFormulaString(String value) {
    // Backslashes are doubled first so the backslashes added before quotes are not doubled again:
    // a"b\ becomes a\"b\\.
    return value.replace("\\", "\\\\").replace("\"", "\\\"");
  }
  
  /**
   * The property must exactly match one of three resource strings; any other value throws
   * InvalidPropertyException naming the property and value.
   */
  private static int getMode(Properties props)
      throws InvalidPropertyException {
    String updateType = PropertyUtil.getProperty(props,
        PropertyKey.UPDATE_TYPE);

    if (updateType.equals(Res.getString(
        LocalKeys.PROP_VALUE_UPDATE_TYPE_DELETE))) {
      return LotusDominoHelperHandler.MODE_DELETE;
    } else if (updateType.equals(Res.getString(
        LocalKeys.PROP_VALUE_UPDATE_TYPE_UPDATE))) {
      return LotusDominoHelperHandler.MODE_INSERT_UPDATE;
    } else if (updateType.equals(Res.getString(
        LocalKeys.PROP_VALUE_UPDATE_TYPE_INSERT))) {
      return LotusDominoHelperHandler.MODE_INSERT;
    } else {
      throw new InvalidPropertyException(Res.getString(
          LocalKeys.PROP_ILLEGAL_VALUE, new Object[]{
              PropertyKey.UPDATE_TYPE.toString(), updateType}));
    }
  }

  private void createNewDocument() throws Exception {
    Res.boot().finfo(Res.getString(LocalKeys.MSG_CREATE_NEW_DOCUMENT));
    // Built from all kept fields of the current document and the validate flag.
    LotusDominoDocument doc = LotusDominoDocument.createDocument(db,
        (LotusDominoField[]) fieldList.toArray(new LotusDominoField[0]), validate);

    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_NOTEID,
            new Object[]{doc.getNoteID()}));
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_UNID, new Object[]{
            doc.getUniversalID()}));
    // A null or empty parent UNID is logged as not specified.
    if (doc.getParentDocumentUNID() == null
        || doc.getParentDocumentUNID().equals("")) {
      Res.boot().finest(
          "\t"
              + Res.getString(LocalKeys.MSG_PUNID, new Object[]{Res
                  .getString(LocalKeys.MSG_NOT_SPECIFIED)}));
    } else {
      Res.boot().finest("\t"
          + Res.getString(LocalKeys.MSG_PUNID,
              new Object[]{doc.getParentDocumentUNID()}));
    }
  }

  private void removeDocument(LotusDominoDocument doc) throws Exception {
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_NOTEID,
            new Object[]{doc.getNoteID()}));
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_UNID, new Object[]{
            doc.getUniversalID()}));
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_PUNID, new Object[]{
            doc.getParentDocumentUNID()}));

    Res.boot().finfo(Res.getString(LocalKeys.MSG_DELETE_DOCUMENT));
    // The identifiers are logged before delete is called.
    doc.delete();
  }

  private void updateDocument(LotusDominoDocument doc, LotusDominoField[] fields) throws Exception {
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_NOTEID,
            new Object[]{doc.getNoteID()}));
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_UNID, new Object[]{
            doc.getUniversalID()}));
    Res.boot().finest("\t"
        + Res.getString(LocalKeys.MSG_PUNID, new Object[]{
            doc.getParentDocumentUNID()}));

    Res.boot().finfo(Res.getString(LocalKeys.MSG_UPDATE_DOCUMENT));
    // Every target receives the same field array and the same validate flag.
    doc.update(fields, validate);
  }

  /**
   * A blank or null result makes startElement fall back to the name attribute of the database
   * element.
   */
  private static String getDBDisplayName(Properties props) throws Exception {
    return PropertyUtil.getProperty(props, PropertyKey.DB_FILENAME);
  }
  
  private static String[] getKeys(Properties props) throws Exception {
    // The number-of-keys property gives how many key-name values are read. createFormula reads
    // keys.length, so the result must not be null.
    return PropertyUtil.getValues(props, PropertyKey.NUMBER_OF_KEYS,
        PropertyKey.KEY_NAME);
  }
}
