/*
 * Static helpers that open a Domino database and turn its documents into LotusDominoDocument
 * wrappers. Documents can be fetched by whole-database listing, formula search, full-text search,
 * view-column key match or UNID lookup, and the class also converts between a database's display
 * name and its file path. Each collection search walks the returned collection from first to next,
 * wraps each Document, recycles the collection and returns a typed array. Notes errors are
 * rethrown as LotusDominoException. getFilePath splits names using the same four separator
 * resources that getDisplayName passes to its format resource.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoException;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;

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
 * 
 * IBM Lotus Domino データベースのユーティリティクラス<br/>
 * 
 */
class LotusDominoDatabaseUtil {

	/**
	 * 主に画面表示時に使用される。<br/>
	 * 指定された名前からファイルパスを抜粋する。<br/>
	 * (例)<br/>
	 * (1) "名前 (/ファイルパス)" の場合は "/ファイルパス" を返す。<br/>
	 * (2) "名前" の場合は "名前" を返す。<br/>
	 * 
	 * @param dbDispName String 画面表示用のデータベース名
	 * @return String ファイルパス文字列
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static String getFilePath(String dbDispName) throws LotusDominoException {

		// With separators S (start), M (middle) and E (end), the input S+T+M+P+E returns P.
		// Because lastIndexOf is used, a title T that itself contains M still splits at the final
		// M.
		String startSep = Res.getString(LocalKeys.DATABASE_TITLE_START_CHAR);
		// The middle separator is the title-end and filename-start resources joined, so the split
		// point is where the title closes and the path opens.
		String midSep = Res.getString(LocalKeys.DATABASE_TITLE_END_CHAR) + Res.getString(LocalKeys.DATABASE_FILENAME_START_CHAR);
		String endSep = Res.getString(LocalKeys.DATABASE_FILENAME_END_CHAR);

		// " ("を含んでいない場合は、データベース名しか含まれていない物と判断し、
		// データベース名を返す。
		if (!(dbDispName.startsWith(startSep) && dbDispName.lastIndexOf(midSep) != -1 && dbDispName.endsWith(endSep))) {
			// Reached when the name lacks the start separator, the middle separator or the end
			// separator, so a bare name comes back unchanged.
			return dbDispName;
		} else {
			// ファイル名を取り出す
			return dbDispName.substring(dbDispName.lastIndexOf(midSep) + midSep.length(), dbDispName.length() - endSep.length());
		}

	}

	/**
	 * DBタイトルとファイルパスで画面表示名を取得する。
	 * 
	 * @param title DBタイトル
	 * @param filePath ファイルパス
	 * @return 画面表示用DBタイトル
	 */
	static String getDisplayName(String title, String filePath) {
		// The four separator resources, then title and path, fill the format's six arguments in
		// that order.
		return Res.getString(LocalKeys.DATABASE_DISPLAY_NAME, new String[] { Res.getString(LocalKeys.DATABASE_TITLE_START_CHAR),
				Res.getString(LocalKeys.DATABASE_TITLE_END_CHAR), Res.getString(LocalKeys.DATABASE_FILENAME_START_CHAR),
				Res.getString(LocalKeys.DATABASE_FILENAME_END_CHAR), title, filePath });
	}

	/**
	 * 指定されたDBをオープンする
	 * 
	 * @param db
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static void open(Database db) throws LotusDominoException {

		Assert.notNull(db, "db");

		try {

			// An already open database is left as is, so repeated calls do nothing more.
			if (db.isOpen()) {
				return;
			}

			// DBオープン
			if (!db.open()) {
				// open() returning false without throwing is turned into an exception. A null file
				// path gets its own message because there is no path to name.
				if (db.getFilePath() == null) {
					throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_DB_NAME_IS_NULL));
				} else {
					throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_CANT_OPEN_DB, new String[] { db.getFilePath() }));
				}
			}
		} catch (NotesException ne) {
			// Notes errors from isOpen, open and getFilePath are all wrapped here.
			throw new LotusDominoException(ne);
		}

	}

	/**
	 * 指定されたDB内の全てのドキュメントを取得する
	 * 
	 * @param db
	 * @return
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static LotusDominoDocument[] getAllDocuments(Database db) throws LotusDominoException {

		Assert.notNull(db, "db");

		try {
			// 全ドキュメント取得
			DocumentCollection dc = db.getAllDocuments();

			// 全ドキュメントを配列に変換
			List docList = new ArrayList();
			// A null document ends the walk, so an empty database yields an empty array.
			for (Document doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
				docList.add(new LotusDominoDocument(doc));
			}
			// Recycle releases the collection once every document has been wrapped. It runs only
			// on success, since a NotesException jumps past it.
			dc.recycle();
			// The typed empty array makes toArray return LotusDominoDocument[], so the cast holds.
			return (LotusDominoDocument[]) docList.toArray(new LotusDominoDocument[] {});

		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}

	}

	/**
	 * ラッパークラスのLotusDominoDocument型の配列に変更する
	 * 
	 * @param db
	 * @param formula
	 * @param date
	 * @param max
	 * @return
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static LotusDominoDocument[] doSearch(Database db, String formula, DateTime date, int max) throws LotusDominoException {

		Assert.notNull(db, "db");
		Assert.notNull(formula, "formula");
		// max is checked against 0 before any Domino call and is then passed through to search as
		// its document limit.
		Assert.notLessThan(0, max, "max");

		try {
			// 該当のドキュメントを取得
			DocumentCollection dc = db.search(formula, date, max);
			// The hit count is logged at info level with the path and formula before any document
			// is wrapped.
			Res.boot().info(
					Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_NOTES_FORMULA, new Object[] { db.getFilePath(), formula, "" + dc.getCount() }));

			// 全ドキュメントを配列に変換
			List docList = new ArrayList();

			for (Document doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
				docList.add(new LotusDominoDocument(doc));
			}
			dc.recycle();

			return (LotusDominoDocument[]) docList.toArray(new LotusDominoDocument[] {});
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}

	}

	/**
	 * ラッパークラスのLotusDominoDocument型の配列に変更する
	 * 
	 * @param db
	 * @param query
	 * @param max 0指定時にはドキュメント数分の配列を作成する
	 * @return
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static LotusDominoDocument[] doFTSearch(Database db, String query, int max) throws LotusDominoException {
		Assert.notNull(db, "db");
		Assert.notNull(query, "query");
		Assert.notLessThan(0, max, "max");

		// Declared outside the try so the catch can name the database. It stays null if
		// getFilePath itself throws.
		String dbFilePath = null;
		try {
			dbFilePath = db.getFilePath();
			// 該当のドキュメントを取得
			DocumentCollection dc = db.FTSearch(query, max);
			Res.boot().info(
					Res.getString(LocalKeys.DOCUMENTS_FOUND_WITH_FULL_TEXT_SEARCH, new Object[] { dbFilePath, query, "" + dc.getCount() }));

			// 全ドキュメントを配列に変換
			List docs = new ArrayList();
			for (Document doc = dc.getFirstDocument(); doc != null; doc = dc.getNextDocument()) {
				docs.add(new LotusDominoDocument(doc));
			}
			dc.recycle();
			// 配列に変換
			return (LotusDominoDocument[]) docs.toArray(new LotusDominoDocument[] {});
		} catch (NotesException ne) {
			// NotesException(id=4005) は専用のメッセージで個別処理する。
			if (ne.id == 4005) {
				// Notes error id 4005 gets the MSG_DOCUMENTS_NOT_EXIST message with the path and
				// keeps the cause. Every other id is wrapped as is.
				throw new LotusDominoException(ne, Res.getString(LocalKeys.MSG_DOCUMENTS_NOT_EXIST, new Object[] { dbFilePath }));
			} else {
				throw new LotusDominoException(ne);
			}
		}
	}

	/**
	 * ラッパークラスのLotusDominoDocument型の配列に変更する
	 * 
	 * @param db Database
	 * @param viewName ビュー名
	 * @param key key name (String) -> key value (String) map
	 * @return
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static LotusDominoDocument[] doViewSearch(Database db, String viewName, HashMap key) throws InvalidPropertyException,
			LotusDominoException {

		Assert.notNull(db, "db");
		Assert.notNull(viewName, "viewName");
		Assert.notNull(key, "key");

		try {
			// ビュー、ビュー列、キーインデックスを取得
			View view = db.getView(viewName);
			// A missing view is thrown as InvalidPropertyException, which propagates directly
			// instead of being wrapped as LotusDominoException.
			if (view == null) {
				throw new InvalidPropertyException(Res.getString(LocalKeys.MSG_EXCEPTION_VIEW_NOT_FOUND, new Object[] { viewName }));
			}
			List colNameList = view.getColumnNames();
			// keyIndex holds, for each key name, the position of its column. For example, columns
			// [Subject, Count] with key {Count: "3"} give [1]. A key naming no column throws
			// InvalidPropertyException.
			int[] keyIndex = getKeyIndex(colNameList, key);

			// 該当するエントリを取得
			ViewEntryCollection vec = view.getAllEntries();

			// 全ドキュメントを配列にコピー
			List docList = new ArrayList();
			for (ViewEntry ve = vec.getFirstEntry(); ve != null; ve = vec.getNextEntry()) {
				// key で指定された条件を満たさない場合は無視
				boolean isMatch = true;
				// Column values are read by the same positions as getColumnNames, so keyIndex
				// addresses both lists.
				List colValList = ve.getColumnValues();

				// Every key must match. isMatch drops to false on any mismatch while the remaining
				// keys are still checked. With an empty key map the loop never runs and every
				// entry matches.
				for (int i = 0, length = keyIndex.length; i < length; i++) {

					// A numeric column value is compared as a number: key text "3" parses to 3.0
					// and matches a value of 3.0. Non-numeric text throws NumberFormatException
					// from the Double constructor. Any other value matches only if its toString
					// equals the key text exactly.
					if (colValList.get(keyIndex[i]) instanceof Double) {
						// keyでdoubleが指定された場合、完全一致としてマッチングする。
						if ((new Double((String) key.get(colNameList.get(keyIndex[i])))).doubleValue() != ((Double) colValList.get(keyIndex[i]))
								.doubleValue()) {
							isMatch = false;
						}
					} else {

						if (!key.get(colNameList.get(keyIndex[i])).equals(colValList.get(keyIndex[i]).toString())) {
							isMatch = false;
						}
					}
				}

				// key で指定された条件に一致した場合は配列にコピー
				if (isMatch) {
					// Matching entries are collected in view order. The debug line numbers them as
					// they are added.
					docList.add(new LotusDominoDocument(ve.getDocument()));
					Res.boot().debug("Document " + docList.size() + " is extracted");
				}
			}

			vec.recycle();

			return (LotusDominoDocument[]) docList.toArray(new LotusDominoDocument[] {});
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * ラッパークラスのLotusDominoDocument型に変更する
	 * 
	 * @param db
	 * @param unid
	 * @return
	 * @throws LotusDominoException 何らかのエラーが発生したことを表す
	 */
	static LotusDominoDocument doUnidSearch(Database db, String unid) throws LotusDominoException {

		Assert.notNull(db, "db");
		Assert.notNull(unid, "unid");

		try {
			// The lookup result goes straight into the wrapper, whose constructor asserts it is
			// not null.
			return new LotusDominoDocument(db.getDocumentByUNID(unid));
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * key で指定された条件として、ビュー列のインデックスを取得
	 * 
	 * @param colNameList
	 * @param keyMap
	 * @return インデックス
	 * @throws InvalidPropertyException ビューの検索パラメータが間違っていることを表す
	 */
	private static int[] getKeyIndex(List colNameList, HashMap keyMap) throws InvalidPropertyException {
		Assert.notNull(colNameList, "colName");
		Assert.notNull(keyMap, "keyMap");

		// keyIndex follows the HashMap key-set order, which is unspecified. doViewSearch looks
		// each name back up through colNameList, so it does not depend on that order.
		String[] keyNames = (String[]) keyMap.keySet().toArray(new String[] {});
		int[] keyIndex = new int[keyNames.length];
		for (int idx = 0; idx < keyNames.length; ++idx) {
			// key として指定された列名が無い場合
			if (!colNameList.contains(keyNames[idx])) {
				throw new InvalidPropertyException(Res.getString(LocalKeys.MSG_EXCEPTION_KEY_NAME_NOT_FOUND, new Object[] { keyNames[idx] }));
			}

			// ビューに列名が存在した場合、結果に設定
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
	 * Private so the class is used only through its static methods.
	 */
	private LotusDominoDatabaseUtil() {
	}
}
