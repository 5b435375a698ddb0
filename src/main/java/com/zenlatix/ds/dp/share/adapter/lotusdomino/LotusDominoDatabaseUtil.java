/*
 * Static helpers that wrap Domino Database calls for the adapter: building and parsing database
 * display names, opening a database, and running all-documents, formula, full-text, view-key, UNID
 * and NoteID lookups. Each lookup walks the Domino result, wraps every document in a
 * LotusDominoDocument, recycles the collection and returns an array. Any NotesException is
 * rethrown as LotusDominoException, and two small methods map adapter field type names to
 * TableDataType codes.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.domino.ViewEntry;
import lotus.domino.ViewEntryCollection;

/**
 * JSM で使用する Lotus Domino API の メソッドチェインを簡略化するためのクラス。
 * 
 *  使用例 
 *        String version = getSession().getSession().getNotesVersion(); 
 *        db.getAllDocuments
 *        v = db.getView(viewName);     
 */
public class LotusDominoDatabaseUtil {
	/**
	 *  データベースリスト等データベース内の情報を表示に使用する表示名からデータベースパスを取り出す。
	 *  データベースパス等取得に使用。
	 *  @param dbDispName DB表示名
	 *  @see #getDisplayName(String title, String filePath)
	 */
	static String getFilePath(String dbDispName) throws LotusDominoException {
		// Separators come from resources, so parsing matches whatever getDisplayName produced with
		// the same resources.
		String startSep = Res.getString(LocalKeys.DATABASE_TITLE_START_CHAR);
		String midSep = Res.getString(LocalKeys.DATABASE_TITLE_END_CHAR) + Res.getString(LocalKeys.DATABASE_FILENAME_START_CHAR);
		String endSep = Res.getString(LocalKeys.DATABASE_FILENAME_END_CHAR);
		// A name of the form startSep + title + midSep + path + endSep yields path; lastIndexOf
		// means a title that itself contains midSep still gives the text after the final
		// occurrence.
		if (dbDispName.startsWith(startSep) && dbDispName.lastIndexOf(midSep) != -1 && dbDispName.endsWith(endSep)) {
			return dbDispName.substring(dbDispName.lastIndexOf(midSep) + midSep.length(), dbDispName.length() - endSep.length());
		}
		// Anything not in display-name form is treated as a plain file path and returned
		// unchanged.
		return dbDispName;
	}
	
	/**
	 * Workbench,データベースエントリ表示用カテゴリ名ブラウザ、データベース表示名用。
	 * @param filePath データベースファイルパス
	 * @param title データベースタイトル
	 * @return Workbench,データベースエントリ表示用表示名
	 */
	static String getDisplayName(String title, String filePath) {
    	// The four separators are passed ahead of title and filePath, matching the pieces that
    	// getFilePath later strips.
    	return Res.getString(LocalKeys.DATABASE_DISPLAY_NAME, new String[] {
    			Res.getString(LocalKeys.DATABASE_TITLE_START_CHAR), 
    			Res.getString(LocalKeys.DATABASE_TITLE_END_CHAR), 
    			Res.getString(LocalKeys.DATABASE_FILENAME_START_CHAR), 
    			Res.getString(LocalKeys.DATABASE_FILENAME_END_CHAR), 
    			title,
    			filePath});
	}
	/**
	 * データベースが開かれていなければ開く。
	 */
	public static void open(Database db) throws LotusDominoException {
		Assert.notNull(db, "db");
	    try {
	    	// Returns early for an already open database, so calling this repeatedly is harmless.
	    	if (db.isOpen())
	    		return;
	    	
	    	if (!db.open()) {
	            // The error message names the file path when one exists and otherwise uses a
	            // separate message for a missing name.
	            if (db.getFilePath() == null) {
					throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_DB_NAME_IS_NULL));
	            
	        	} else {
	        		throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_CANT_OPEN_DB, 
	        				new String[] {db.getFilePath()}));
	        	}
	        }
	        
	    } catch (NotesException ne) {
	    	throw new LotusDominoException(ne);
	    }
	}
	/**
	 *  getAllDocumentsメソッド
	 */
	static LotusDominoDocument[] getAllDocuments(Database db) throws LotusDominoException {
		Assert.notNull(db, "db");
		DocumentCollection dc;

		try {
			dc = db.getAllDocuments();
			
			Document doc;
			List docList = new ArrayList();
			
			// Documents are wrapped while the collection is still live; the collection is recycled
			// only after the loop.
			for (doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
				docList.add(new LotusDominoDocument(doc));
			}
			
			dc.recycle();
			
			return (LotusDominoDocument[])docList.toArray(new LotusDominoDocument[0]);
			
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
			
		} 
	}
    
	/**
	 * searchメソッド
	 * 
	 * @param max max パラメータを0にするとすべての文書を返す。
	 */
	static LotusDominoDocument[] doSearch(Database db, String formula, DateTime date, int max, LoggingContext log) throws LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(formula, "formula");
		Assert.notLessThan(0, max, "max");
		DocumentCollection dc;
		try { 
			// With max 0 Domino returns all matches; date is passed straight through as the search
			// cutoff.
			dc = db.search(formula, date, max);			
			
			Document doc;
			// The count is logged before iteration, from the collection's own count.
			log.info(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA, new Object[]{db.getFilePath(), formula, "" + dc.getCount()}));
			
			List docList = new ArrayList();
			
			for (doc = dc.getFirstDocument();
				 doc != null; 
				 doc = dc.getNextDocument()) {
				docList.add(new LotusDominoDocument(doc));
			}
			
			dc.recycle();
			
			return (LotusDominoDocument[])docList.toArray(new LotusDominoDocument[0]);
			
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 *  FTSearchメソッド
	 */
	static LotusDominoDocument[] doFTSearch(Database db, String query, int max, LoggingContext log) throws LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(query, "query");
		Assert.notLessThan(0, max, "max");
		DocumentCollection dc;

		String dbFilePath = null;
		
		try {
			// 検索前に取得し、検索失敗時のエラーメッセージで使用する。
			dbFilePath = db.getFilePath();
			
			dc = db.FTSearch(query, max);
			
			Document doc;

			log.info(Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH, new Object[]{dbFilePath, query, "" + dc.getCount()}));
			
			List docs = new ArrayList();
			
			for (doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
				docs.add(new LotusDominoDocument(doc));
			}
			
			dc.recycle();
			
			return (LotusDominoDocument[])docs.toArray(new LotusDominoDocument[0]);
			
		} catch (NotesException ne) {
			// For Domino error id 4005 the message names the database, using the path read before
			// the search started.
			if (ne.id == 4005) {
				throw new LotusDominoException(ne, Res.getString(LocalKeys.MSG_DOCUMENTS_NOT_EXIST, new Object[] {dbFilePath}));
				
			} else {
				throw new LotusDominoException(ne);
			}
		} 
	}
	
	/**
	 *  view Search.
	 */
	static LotusDominoDocument[] doViewSearch(Database db, String viewName, HashMap key, LoggingContext log) throws InvalidPropertyConfigurationException, LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(viewName, "viewName");
		Assert.notNull(key, "key");
		
		try {

			View view = db.getView(viewName);

			if (view == null) {
				throw new InvalidPropertyConfigurationException(Res.getString(LocalKeys.MSG_EXCEPTION_VIEW_NOT_FOUND, new Object[] {viewName}));
			}

			//  view key name(object) register to array. 
			List colNameList = view.getColumnNames();            
			// Unknown key names fail here with InvalidPropertyConfigurationException before any
			// entry is read.
			int[] keyIndex = getKeyIndex(colNameList, key);				
			ViewEntryCollection vec = view.getAllEntries();	

			List docList = new ArrayList();
			boolean isMatch;
			ViewEntry ve;

			// ----------------------------------------------------------------------
			// Extraction of Key Identical Document
			// ----------------------------------------------------------------------

			for (ve = vec.getFirstEntry(); ve != null; ve = vec.getNextEntry()) {

				// register view column values ( object ) as array.
				isMatch = true;
				List colValList = ve.getColumnValues();
				// All keys must match for an entry to be kept; with an empty key map no check runs
				// and every entry matches.
				for (int i = 0, length = keyIndex.length; i < length; i++) {					
					// If the value in the column is Double. Convert the keyMap value to Double.
					if (colValList.get(keyIndex[i]) instanceof Double) {
						// Numeric columns compare by value: key "10" matches a Double 10.0, while
						// a key that is not a number makes Double parsing throw
						// NumberFormatException.
						if (new Double((String)key.get(colNameList.get(keyIndex[i]))).doubleValue() != ((Double)colValList.get(keyIndex[i])).doubleValue()) {
							isMatch = false;
						}						
					// Non-Double. Convert  view value toString()
					} else if (!key.get(colNameList.get(keyIndex[i])).equals(colValList.get(keyIndex[i]).toString())) {
						isMatch = false;
					}
				}
				if (isMatch) {
					docList.add(new LotusDominoDocument(ve.getDocument()));
					log.debug("Document " + docList.size() + " is extracted");
				}
			} 
	    
			// ----------------------------------------------------------------------
			vec.recycle();
			
			return (LotusDominoDocument[])docList.toArray(new LotusDominoDocument[0]);
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}
	/**
	 *  getDocumentByUNIDメソッド
	 */
	static LotusDominoDocument doUnidSearch(Database db, String unid) throws LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(unid, "unid");
		try {
			return new LotusDominoDocument(db.getDocumentByUNID(unid));
	        
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}
	/**
	 *  getDocumentByIDメソッド
	 */
	static LotusDominoDocument doNoteIDSearch(Database db, String noteid) throws LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(noteid, "noteid");
		try {
			return new LotusDominoDocument(db.getDocumentByID(noteid));
			
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}
		
	// 指定したカラム名からキーのindexを検索し配列で返す。
	// 0から始まる。
	private static int[] getKeyIndex(List colNameList, HashMap keyMap) throws InvalidPropertyConfigurationException {
		Assert.notNull(colNameList, "colName");
		Assert.notNull(keyMap, "keyMap");
		// Keys of keyMap are expected to be Strings; key order fixes the order of the returned
		// indexes.
		String[] keyNames = (String[])keyMap.keySet().toArray(new String[0]);
		int[] keyIndex = new int[keyNames.length];
		for (int idx = 0; idx < keyNames.length; idx++) {
			if (!colNameList.contains(keyNames[idx])) {
				// エラーメッセージ。不正なカスタムプロパティ。キー名が見つかりません。
				throw new InvalidPropertyConfigurationException(Res.getString(LocalKeys.MSG_EXCEPTION_KEY_NAME_NOT_FOUND, new Object[] {keyNames[idx]}));
			}
			
			// The first column whose name equals the key wins, so duplicate column names resolve
			// to the lowest index.
			for (int i = 0, length = colNameList.size(); i < length; i++) {
				if (colNameList.get(i).equals(keyNames[idx])) {
					keyIndex[idx] = i;
					break;
				}
			}
		}
		return keyIndex;
	}
	/**
	 * JSM Type を Lotus domino type に変換する。
	 * 該当しない場合は -1 を返す。
	 */
	static int convertType(String type) throws Exception {
		Assert.notNull(type, "type");
		// Compares against each LotusDominoField.Type's string form; names are case sensitive.
		if (LotusDominoField.Type.STRING.toString().equals(type)) {
			return TableDataType.TYPE_STRING;
		}
		else if (LotusDominoField.Type.DATETIME.toString().equals(type)) {
			return TableDataType.TYPE_DATE;
		}
		else if (LotusDominoField.Type.DOUBLE.toString().equals(type)) {
			return TableDataType.TYPE_DOUBLE;
		}
		else if (LotusDominoField.Type.INTEGER.toString().equals(type)) {
			return TableDataType.TYPE_INT;
		}
		else {
			return TableDataType.TYPE_UNDEFINED;
		}
	}
	
	/**
	 * Gives the same mapping as convertType for the same four type names.
	 */
	static int convertDominoType(String type) throws Exception {
		Assert.notNull(type, "type");
		if (LotusDominoField.Type.STRING.toString().equals(type)) {
			return TableDataType.TYPE_STRING;
		}
		else if (LotusDominoField.Type.DATETIME.toString().equals(type)) {
			return TableDataType.TYPE_DATE;
		}
		else if (LotusDominoField.Type.DOUBLE.toString().equals(type)) {
			return TableDataType.TYPE_DOUBLE;
		}
		else if (LotusDominoField.Type.INTEGER.toString().equals(type)) {
			return TableDataType.TYPE_INT;
		}
		else {
			return TableDataType.TYPE_UNDEFINED;
		}
	}
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private LotusDominoDatabaseUtil() {}
}
