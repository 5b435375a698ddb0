/*
 * Turns connector properties into a parser that streams selected documents of a Domino database
 * into a LotusDominoHandler. SELECT_METHOD chooses the parser: view entries filtered by key
 * columns, a Notes formula search or a full-text search. Each parse drives the handler in one
 * order: startOfDatabase, startOfDocuments, one LotusDominoDocument.parse per selected document,
 * endOfDocuments, then endOfDatabase. The Domino collection is recycled just before that last
 * call. getKeyIndex serves only the view variant.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoException;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.domino.ViewEntry;
import lotus.domino.ViewEntryCollection;

public class LotusDominoParserFactory {

  public static LotusDominoParser createParser(
      Database db, Properties props) throws Exception {
    Assert.notNull(db, "db");
    Assert.notNull(props, "props");

    // SELECT_METHOD is required, so a missing or empty value already throws here and method is
    // never null below.
    String method = PropertyUtil.getProperty(props, PropertyKey.SELECT_METHOD);

    // Values are compared exactly with localized strings from Res, so the configuration must use
    // the text those resources return.
    if (method.equals(Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_VIEW))) {
      String viewName = PropertyUtil.getProperty(props, PropertyKey.VIEW_NAME);
      // Reads numbered entries: NUMBER_OF_KEYS=2 gives "1 KEY_NAME", "2 KEY_NAME", "1 VALUE" and
      // "2 VALUE". Without NUMBER_OF_KEYS the map is empty and every view entry matches.
      Map keyMap = PropertyUtil.getHash(props, PropertyKey.NUMBER_OF_KEYS,
          PropertyKey.KEY_NAME, PropertyKey.VALUE);
      return new ViewParser(db, viewName, keyMap);
    } else if (method.equals(Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_NOTES_FORMULA))) {
      String formula = PropertyUtil.getProperty(props, PropertyKey.NOTES_FORMULA);
      // MAX_DOCUMENTS is optional; an absent or blank value gives 0, which is passed unchanged to
      // the Domino search call.
      int max = PropertyUtil.getIntegerValue(props, PropertyKey.MAX_DOCUMENTS, 0);
      return new FormulaParser(db, formula, max);
    } else if (method.equals(Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH))) {
      String query = PropertyUtil.getProperty(props, PropertyKey.KEYWORD);
      int max = PropertyUtil.getIntegerValue(props, PropertyKey.MAX_DOCUMENTS, 0);
      return new QueryParser(db, query, max);
    } else {
      throw new InvalidPropertyException(Res.getString(
          LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {
              PropertyKey.SELECT_METHOD.toString(),
              method}));
    }
  }

  /**
   * Returns, in keyMap's key order, the position of the first column carrying each key name;
   * columns [Form, Status, Dept] with key Dept give [2]. ViewParser reads each key back through
   * the column name at its position, so the map's iteration order does not matter. An unknown key
   * name throws.
   */
  private static int[] getKeyIndex(Vector colName, Map keyMap) throws InvalidPropertyException {
    Assert.notNull(colName, "colName");
    Assert.notNull(keyMap, "keyMap");
    String[] keyNames = (String[]) keyMap.keySet().toArray(new String[0]);
    int keyIndex[] = new int[keyNames.length];

    for (int idx = 0; idx < keyNames.length; idx++) {
      if (! colName.contains(keyNames[idx])) {
        throw new InvalidPropertyException(Res.getString(
            LocalKeys.MSG_EXCEPTION_KEY_NAME_NOT_FOUND, new Object[] {
                keyNames[idx]}));
      } else {
        int length = colName.size();

        for (int i=0; i < length; i++) {
          if (colName.elementAt(i).equals(keyNames[idx])) {
            keyIndex[idx] = i;
            break;
          }
        }
      }
    }

    return keyIndex;
  }

  /**
   * Parses view.
   */
  private static final class ViewParser implements LotusDominoParser {

    private final Database db;
    private final String viewName;
    /**
     * Column name to expected value, both strings as read from the properties; an empty map
     * selects every entry.
     */
    private final Map keyMap;

    ViewParser(Database db, String viewName, Map keyMap) {
      Assert.notNull(db, "db");
      Assert.notNullNorBlank(viewName, "viewName");
      Assert.notNull(keyMap, "keyMap");
      this.db = db;
      this.viewName = viewName;
      this.keyMap = keyMap;
    }

    public void parse(LotusDominoHandler handler) throws Exception {
      // The handler receives startOfDatabase before the view and key columns are checked, so those
      // failures arrive after it and without endOfDatabase.
      handler.startOfDatabase(db.getFilePath(), db.getTitle());

      View view = db.getView(viewName);
      if (view == null) {
        throw new InvalidPropertyException(Res.getString(
            LocalKeys.MSG_EXCEPTION_VIEW_NOT_FOUND,
            new Object[] {viewName}));
      }
      Vector colName = view.getColumnNames();
      int keyIndex[] = LotusDominoParserFactory.getKeyIndex(colName, keyMap);

      ViewEntryCollection vec = view.getAllEntries();

      handler.startOfDocuments();
      for (ViewEntry ve = vec.getFirstEntry(); ve != null;
          ve = vec.getNextEntry()) {
        // Every key column must match; one mismatch leaves isMatch false.
        boolean isMatch = true;
        Vector colVal = ve.getColumnValues();
        int length = keyIndex.length;

        for (int i=0; i < length; i++) {
          // Numeric column values are compared as doubles, so an expected "3" matches 3.0 where
          // the string "3.0" would not; a non-numeric expected value then throws
          // NumberFormatException. Other values must equal the expected string exactly via
          // toString.
          if (colVal.elementAt(keyIndex[i]) instanceof Double) {
            if (
                new Double((String) keyMap.get(
                    colName.elementAt(keyIndex[i]))).doubleValue() !=
                        ((Double) colVal.elementAt(keyIndex[i])).doubleValue()) {
              isMatch = false;
            }
          } else if (! keyMap.get(colName.elementAt(
              keyIndex[i])).equals(colVal.elementAt(keyIndex[i]).toString())) {
            isMatch = false;
          }
        }

        if (isMatch) {
          Document doc = ve.getDocument();

          if (doc != null) {
            LotusDominoDocument ldDoc = new LotusDominoDocument(doc);
            ldDoc.parse(handler);
          }
        }
      }
      handler.endOfDocuments();

      vec.recycle();
      handler.endOfDatabase();
    }
  }

  /**
   * Parses formula.
   */
  private static final class FormulaParser implements LotusDominoParser {

    private final Database db;
    private final String formula;
    private final int max;

    FormulaParser(Database db, String formula, int max) {
      Assert.notNull(db, "db");
      Assert.notNullNorBlank(formula, "formula");
      this.db = db;
      this.formula = formula;
      this.max = max;
    }

    /**
     * Any NotesException in the block, including one from the handler, is rethrown wrapped in
     * LotusDominoException; other exceptions pass through unchanged.
     */
    public void parse(LotusDominoHandler handler) throws Exception {
      try {
        handler.startOfDatabase(db.getFilePath(), db.getTitle());

        // A null second argument gives no cutoff date, and max is passed as the document limit.
        DocumentCollection dc = db.search(formula, null, max);
        Res.boot().info(Res.getString(
            LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA, new Object[] {
                db.getFilePath(), formula, "" + dc.getCount()}));

        Document doc = dc.getFirstDocument();

        handler.startOfDocuments();
        for (; doc !=null; doc = dc.getNextDocument()) {
          LotusDominoDocument ldDoc = new LotusDominoDocument(doc);
          ldDoc.parse(handler);
        }
        handler.endOfDocuments();

        dc.recycle();
        handler.endOfDatabase();
      } catch (NotesException ne) {
        throw new LotusDominoException(ne);
      }
    }
  }

  /**
   * Parses query.
   */
  private static final class QueryParser implements LotusDominoParser {

    private final Database db;
    private final String query;
    private final int max;

    QueryParser(Database db, String query, int max) {
      Assert.notNull(db, "db");
      Assert.notNullNorBlank(query, "query");
      this.db = db;
      this.query = query;
      this.max = max;
    }

    public void parse(LotusDominoHandler handler) throws Exception {
      // Declared outside the try so the error branch can name the database; it stays null if
      // getFilePath itself fails.
      String dbFilePath = null;

      try {
        dbFilePath = db.getFilePath();
        handler.startOfDatabase(dbFilePath, db.getTitle());

        DocumentCollection dc = db.FTSearch(query, max);
        Res.boot().info(Res.getString(
            LocalKeys.DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH, new Object[] {
                dbFilePath, query, "" + dc.getCount()}));

        Document doc = dc.getFirstDocument();

        handler.startOfDocuments();
        for (; doc != null; doc = dc.getNextDocument()) {
          LotusDominoDocument ldDoc = new LotusDominoDocument(doc);
          ldDoc.parse(handler);
        }
        handler.endOfDocuments();

        dc.recycle();
        handler.endOfDatabase();
      } catch (NotesException ne) {
        // Notes error id 4005 gets a message keyed MSG_DOCUMENTS_NOT_EXIST naming the database
        // path; every other id is wrapped with no extra message.
        if (ne.id == 4005) {
          throw new LotusDominoException(ne, Res.getString(
              LocalKeys.MSG_DOCUMENTS_NOT_EXIST, new Object[]{dbFilePath}));
        } else {
          throw new LotusDominoException(ne);
        }
      }
    }
  }

}
