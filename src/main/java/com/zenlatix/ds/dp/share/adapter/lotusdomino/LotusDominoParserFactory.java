/*
 * Builds one of three LotusDominoParser implementations from adapter properties. The choice comes
 * from comparing the select-method property with localized option strings: a view scan filtered by
 * key columns, a Notes formula search, or a full-text search. Each parser's parse drives the
 * handler in a fixed order: startOfDatabase, startOfDocuments, one LotusDominoDocument per
 * selected document, endOfDocuments, then endOfDatabase. The formula and full-text parsers keep
 * only documents whose form name equals the configured one, while the view parser selects entries
 * whose column values match configured key pairs.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.OperationContext;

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

/**
 * Factory class for creating a LotusDominoParser.
 */
class LotusDominoParserFactory {

    /**
     * Requires non-null db and props. The select method is compared with each localized option in
     * turn; a value matching none of them raises InvalidPropertyConfigurationException naming the
     * property and the value given.
     */
    static LotusDominoParser createParser(Database db, Properties props, String[] viewColumnNames, int[] viewColumnTypes, OperationContext context) throws Exception {
        Assert.notNull(db, "db");
        Assert.notNull(props, "props");

        String delimiter = PropertyUtil.getProperty(props, PropertyKey.DELIMITER);
        String attachmentDirectory = PropertyUtil.getProperty(props, PropertyKey.ATTACHMENT_DIRECTORY);

        String method = PropertyUtil.getProperty(props, PropertyKey.SELECT_METHOD);
        if (method.equals(Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_VIEW))) {
            String viewName = PropertyUtil.getProperty(props, PropertyKey.VIEW_NAME);
            // Key name to expected value pairs; ViewParser casts both names and values to String,
            // and an entry passes only if every pair matches.
            Map key = PropertyUtil.getHash(props, PropertyKey.NUMBER_OF_KEYS, PropertyKey.KEY_NAME, PropertyKey.VALUE);
            return new ViewParser(db, viewName, key, viewColumnNames, viewColumnTypes, delimiter, attachmentDirectory);
        } else if (method.equals(Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_NOTES_FORMULA))) {
            String formName = PropertyUtil.getProperty(props, PropertyKey.FORM_NAME);
            String formula = PropertyUtil.getProperty(props, PropertyKey.NOTES_FORMULA);
            // 0 is the default when no limit is configured; FormulaParser caps its loop only when
            // max is above 0, and both searches receive the value unchanged.
            int max = PropertyUtil.getIntegerValue(props, PropertyKey.MAX_DOCUMENTS, 0);
            return new FormulaParser(db, formula, max, viewColumnNames, viewColumnTypes, formName, delimiter, attachmentDirectory);
        } else if (method.equals(Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_FULL_TEXT_SEARCH))) {
            String formName = PropertyUtil.getProperty(props, PropertyKey.FORM_NAME);
            String query = PropertyUtil.getProperty(props, PropertyKey.KEYWORD);
            int max = PropertyUtil.getIntegerValue(props, PropertyKey.MAX_DOCUMENTS, 0);
            return new QueryParser(db, query, max, viewColumnNames, viewColumnTypes, formName, delimiter, attachmentDirectory);
        } else {
            throw new InvalidPropertyConfigurationException(Res.getString(LocalKeys.PROP_ILLEGAL_VALUE, new Object[]{PropertyKey.SELECT_METHOD.toString(), method}));
        }
    }

    /**
     * get an array of column index of key name mapped
     *
     * @param colName list of column name in the view
     * @param keyMap  hash map of key name,value pairs
     */
    private static int[] getKeyIndex(Vector colName, Map keyMap) throws InvalidPropertyConfigurationException {
        Assert.notNull(colName, "colName");
        Assert.notNull(keyMap, "keyMap");

        // keyIndex[i] holds the view column position of keyNames[i], in the map's keySet order;
        // for columns [Name, Dept, Year] and keys Dept and Year, the result is [1, 2] or [2, 1].
        // An empty map yields an empty array, so every entry then matches.
        String keyNames[] = (String[]) keyMap.keySet().toArray(new String[0]);

        int[] keyIndex = new int[keyNames.length];
        // to approve key name is in the view coloumn name
        for (int idx = 0; idx < keyNames.length; idx++) {
            // column name does not exist in the specified domino view
            if (!colName.contains(keyNames[idx]))
                throw new InvalidPropertyConfigurationException(Res.getString(LocalKeys.MSG_EXCEPTION_KEY_NAME_NOT_FOUND, new Object[]{keyNames[idx]}));
            // find an index for key name
            int length = colName.size();
            // The contains check above guarantees this scan finds the name; if a column name
            // repeats, the first position wins.
            for (int i = 0; i < length; i++) {
                if (colName.elementAt(i).equals(keyNames[idx])) {
                    keyIndex[idx] = i;
                    break;
                }
            }
        }

        return keyIndex;
    }

    //
    // ViewParser
    //
    private static final class ViewParser implements LotusDominoParser {

        private final Database db;
        private final String viewName;
        private final Map keyMap;
        private final String[] viewColumnNames;
        private final int[] viewColumnTypes;
        private final String delimiter;
        private final String attachmentDirectory;

        /**
         * Only the view name must be non-blank; the key map and column arrays must be non-null,
         * while delimiter and attachment directory may be null.
         */
        ViewParser(Database db, String viewName, Map keyMap, String[] viewColumnNames, int[] viewColumnTypes, String delimiter, String attachmentDirectory) {
            Assert.notNull(db, "db");
            Assert.notNullNorBlank(viewName, "viewName");
            Assert.notNull(keyMap, "keyMap");
            Assert.notNull(viewColumnNames, "viewColumnNames");
            Assert.notNull(viewColumnTypes, "viewColumnTypes");

            this.db = db;
            this.viewName = viewName;
            this.keyMap = keyMap;
            this.viewColumnNames = viewColumnNames;
            this.viewColumnTypes = viewColumnTypes;
            this.delimiter = delimiter;
            this.attachmentDirectory = attachmentDirectory;
        }

        /**
         * Does nothing, since view selection does not filter by form name.
         */
        public void setFormName(String formName) {
        }

        /**
         * Resolves the view, checks that every key name is one of its columns, then walks all view
         * entries and hands each matching entry's document to a LotusDominoDocument.
         */
        public void parse(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception {
            handler.startOfDatabase(db.getFilePath(), db.getTitle());

            View view = db.getView(viewName);
            // A missing view fails after startOfDatabase has been sent but before
            // startOfDocuments, so the handler receives no end calls.
            if (view == null) {
                throw new InvalidPropertyConfigurationException(
                        Res.getString(LocalKeys.MSG_EXCEPTION_VIEW_NOT_FOUND, new Object[]{viewName}));
            }

            Vector colName = view.getColumnNames();
            // Key names are validated once, before any entry is read, so a misconfigured key fails
            // before startOfDocuments.
            int[] keyIndex = getKeyIndex(colName, keyMap);

            ViewEntryCollection vec = view.getAllEntries();

            handler.startOfDocuments();

            // Every entry of the view is read and tested in turn; isMatch stays true only if all
            // key pairs match, since a mismatch is never reset.
            for (ViewEntry ve = vec.getFirstEntry(); ve != null; ve = vec.getNextEntry()) {
                /**
                 * serch and continue only if input key name and value matches
                 * total keyIndex.length(number of key to map) of key name value pairs
                 */
                boolean isMatch = true;
                Vector colVal = ve.getColumnValues();
                int length = keyIndex.length;
                for (int i = 0; i < length; i++) {
                    // Numeric column values are compared as numbers, so a configured value of 12
                    // matches a column value of 12.0, which as text reads 12.0 and would fail. A
                    // configured value that is not a number throws NumberFormatException here.
                    // Other values are compared as exact, case-sensitive text via toString.
                    if (colVal.elementAt(keyIndex[i]) instanceof Double) {
                        // compare double
                        if (new Double((String) keyMap.get(colName.elementAt(keyIndex[i]))).doubleValue() != (((Double) colVal.elementAt(keyIndex[i]))
                                .doubleValue()))
                            isMatch = false;
                    } else {
                        // compare string
                        if (!keyMap.get(colName.elementAt(keyIndex[i])).equals(colVal.elementAt(keyIndex[i]).toString()))
                            isMatch = false;
                    }
                }

                if (isMatch) {
                    // Entries that yield no document are skipped without any handler call.
                    Document doc = ve.getDocument();
                    if (doc != null) {
                        // Unlike the search parsers, the document is built with its view entry and
                        // column names and parsed with parseVE.
                        LotusDominoDocument ldDoc = new LotusDominoDocument(doc, ve, colName);
                        ldDoc.setViewColumn(viewColumnNames, viewColumnTypes);
                        ldDoc.parseVE(handler, fm, delimiter, attachmentDirectory);
                    }
                }
            }

            handler.endOfDocuments();
            // The entry collection is recycled between endOfDocuments and endOfDatabase; an
            // exception earlier in the loop skips both the recycle and the end calls.
            vec.recycle();
            handler.endOfDatabase();
        }

    }

    //
    // FormulaParser
    //
    private static final class FormulaParser implements LotusDominoParser {

        private final Database db;
        private final String formula;
        /**
         * Passed to db.search as its limit and also used to stop the loop after that many
         * form-matching documents; 0 or less sets no cap in the loop.
         */
        private final int max;

        private final String[] viewColumnNames;
        private final int[] viewColumnTypes;
        private final String delimiter;
        private final String attachmentDirectory;

        private final String formName;

        /**
         * Only db and a non-blank formula are checked; a null formName means no document ever
         * matches the form filter.
         */
        FormulaParser(Database db, String formula, int max, String[] viewColumnNames, int[] viewColumnTypes, String formName, String delimiter, String attachmentDirectory) {
            Assert.notNull(db, "db");
            Assert.notNullNorBlank(formula, "formula");

            this.db = db;
            this.formula = formula;
            this.max = max;
            this.viewColumnNames = viewColumnNames;
            this.viewColumnTypes = viewColumnTypes;
            this.delimiter = delimiter;
            this.attachmentDirectory = attachmentDirectory;

            this.formName = formName;
        }

        public void parse(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception {
            try {
                handler.startOfDatabase(db.getFilePath(), db.getTitle());

                // The null argument sets no date cutoff on the formula search.
                DocumentCollection dc = db.search(formula, null, max);

                // Logs the database path, the formula and the number of documents found before any
                // form filtering.
                Res.boot().debug(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA, new Object[]{db.getFilePath(), formula, "" + dc.getCount()}));

                Document doc = dc.getFirstDocument();

                handler.startOfDocuments();

                int documentCount = 0;
                while (doc != null) {
                    // documentCount counts only parsed documents; with max 10 the loop stops once
                    // ten form-matching documents have been parsed.
                    if (max > 0 && documentCount >= max) {
                        break;
                    }
                    LotusDominoDocument ldDoc = new LotusDominoDocument(doc);
                    String docFormName = ldDoc.getFormName();
                    // A document is parsed only when its form name is non-blank and equals
                    // formName exactly, case included; other documents are skipped but still
                    // advance the cursor.
                    if (docFormName != null && docFormName.trim().length() != 0 && docFormName.equals(formName)) {
                        //same form name
                        ldDoc.setViewColumn(viewColumnNames, viewColumnTypes);
                        ldDoc.parse(handler, fm, delimiter, attachmentDirectory);
                        documentCount++;
                    }
                    doc = dc.getNextDocument();
                }

                handler.endOfDocuments();

                dc.recycle();
                handler.endOfDatabase();

            } catch (NotesException ne) {
                // Only NotesException is wrapped in LotusDominoException; any other exception
                // leaves the method unchanged.
                throw new LotusDominoException(ne);
            }
        }
    }

    //
    // QueryParser
    //
    private static final class QueryParser implements LotusDominoParser {

        private final Database db;
        private final String query;
        private final int max;

        private final String[] viewColumnNames;
        private final int[] viewColumnTypes;
        private final String delimiter;
        private final String attachmentDirectory;

        private final String formName;

        QueryParser(Database db, String query, int max, String[] viewColumnNames, int[] viewColumnTypes, String formName, String delimiter, String attachmentDirectory) {
            Assert.notNull(db, "db");
            // The query is only checked for null, so an empty query is passed on to FTSearch.
            Assert.notNull(query, "query");

            this.db = db;
            this.query = query;
            this.max = max;
            this.viewColumnNames = viewColumnNames;
            this.viewColumnTypes = viewColumnTypes;
            this.delimiter = delimiter;
            this.attachmentDirectory = attachmentDirectory;

            this.formName = formName;
        }

        public void parse(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception {
            // Declared outside the try so the catch can name the database; it stays null if
            // getFilePath itself fails.
            String dbFilePath = null;
            try {
                dbFilePath = db.getFilePath();

                handler.startOfDatabase(dbFilePath, db.getTitle());

                // Here max goes only to FTSearch; the loop below applies no count of its own.
                DocumentCollection dc = db.FTSearch(query, max);

                Res.boot().debug(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH, new Object[]{dbFilePath, query, "" + dc.getCount()}));

                Document doc = dc.getFirstDocument();

                handler.startOfDocuments();

                while (doc != null) {
                    LotusDominoDocument ldDoc = new LotusDominoDocument(doc);
                    String docFormName = ldDoc.getFormName();
                    // Same form filter as FormulaParser: non-blank and exactly equal to formName.
                    if (docFormName != null && docFormName.trim().length() != 0 && docFormName.equals(formName)) {
                        //same form name
                        ldDoc.setViewColumn(viewColumnNames, viewColumnTypes);
                        ldDoc.parse(handler, fm, delimiter, attachmentDirectory);
                    }
                    doc = dc.getNextDocument();
                }

                handler.endOfDocuments();

                dc.recycle();
                handler.endOfDatabase();

            } catch (NotesException ne) {
                // Notes error id 4005 gets the documents-not-exist message with the database path;
                // every other NotesException is wrapped without a custom message.
                if (ne.id == 4005) {
                    throw new LotusDominoException(ne, Res.getString(LocalKeys.MSG_DOCUMENTS_NOT_EXIST, new Object[]{dbFilePath}));
                } else {
                    throw new LotusDominoException(ne);
                }
            }
        }
    }
}
