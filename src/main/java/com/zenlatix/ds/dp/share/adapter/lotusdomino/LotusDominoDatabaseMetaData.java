/*
 * Holds cached, serializable metadata for Domino databases (file path, title, display name, and
 * maps of forms and views) that connection code reads without going back to the server. The static
 * getDatabaseMap methods open either every database in the session's directory or one named
 * database, and return the results keyed by display name. How far loading goes is set by the
 * PreLoadLevelProperty level: NONE returns an empty map, VIEW and VIEW_COLUMN fill the view side,
 * and FORM and FORM_FIELD fill the form side. The nested ViewMetaData and FormMetaData classes
 * turn Domino View and Form objects into name-keyed maps, and the getters answer name, column and
 * field questions from those maps.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.DbDirectory;
import lotus.domino.Form;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * 指定した LotusDominoEntity(LotusDominoDatabase) のメタ情報を保有するクラス。
 */
class LotusDominoDatabaseMetaData implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5919417142392714836L;
	
	/**
	 * Display name is built from title and filePath, so it serves as the key under which
	 * getDatabaseMap stores this instance.
	 */
	private final String filePath;
    private final String dispName;
	private final String title;
	/**
	 * Both maps start empty and are replaced only by createFormMetaMap and createViewMetaMap, so
	 * the getters return nothing until those have been called.
	 */
	private Map formMetaMap;
	private Map viewMetaMap;
	    
    LotusDominoDatabaseMetaData(Database db) throws LotusDominoException {
        this(db, PreLoadLevelProperty.NONE);
    }

    /**
     * Opens the database through LotusDominoDatabaseUtil.open after reading its path and title; a
     * database that cannot be opened raises LotusDominoException, which the getDatabaseMap loops
     * catch to skip that database.
     */
    LotusDominoDatabaseMetaData(Database db, int level) throws LotusDominoException {
        try  {
        	this.filePath = (db == null) ? "" : db.getFilePath(); 
        	this.title = (db == null) ? "" : db.getTitle();
        	this.dispName = (db == null) ? "" : LotusDominoDatabaseUtil.getDisplayName(title, filePath);
        	formMetaMap = new HashMap(0);
        	viewMetaMap = new HashMap(0);
            
        	LotusDominoDatabaseUtil.open(db);
        
        } catch (NotesException ne) {

            throw new LotusDominoException(ne);
        }
    }
    
    Map createFormMetaMap(Database db, int level) throws NotesException {
    	// FormMetaData.getFormMetaData returns an empty array unless level is FORM or FORM_FIELD,
    	// so at other levels this replaces the map with an empty one.
    	formMetaMap = FormMetaData.getFormMap(FormMetaData.getFormMetaData(db.getForms(), level));
        return formMetaMap;
    }
    
    Map createViewMetaMap(Database db, int level) throws NotesException {
    	// Gives an empty map unless level is VIEW or VIEW_COLUMN, because getViewMetaData only
    	// collects views at those levels.
    	viewMetaMap = ViewMetaData.getViewMap(ViewMetaData.getViewMetaData(db.getViews(), level));
        return viewMetaMap;
    }
  
    // データベースが有するビューのメタ情報を返す。
    Map getViewMap() {
    	return viewMetaMap;
    }
    
    // データベースが有するフォームのメタ情報を返す。
    Map getFormMap() {
    	return formMetaMap;
    }

	/**
	 *  メタデータレベルに応じた指定した LotusDomino Server のデータベース(LotusDominoDatabaseMetaData)マップを返します。
	 *  
	 *  @param s LotusDominoSession
	 *  @param level メタデータレベル
	 *  @throws IllegalArgumentException Parameter がnull の場合 
	 *  @throws LotusDominoException Domino データベースのアクセスに失敗した場合
	 *  @exception LotusDominoException Domino API から例外を受け取った場合
	 */
    static Map getDatabaseMap(Session s, int level) throws LotusDominoException {
    	Assert.notNull(s, "s"); //$NON-NLS-1$
    	// A new map is built on each call; with level NONE no server access happens and the caller
    	// gets it empty.
    	HashMap dbMap = new HashMap();
    	if (level == PreLoadLevelProperty.NONE)
    		return dbMap;
    	
    	try {
    		DbDirectory dbDir = s.getDbDirectory(null);
    		
    		// Walks only entries of type DATABASE from the directory; each one gets its own try so
    		// a single unreadable database does not stop the scan.
    		for (Database db = dbDir.getFirstDatabase(DbDirectory.DATABASE); 
    				db != null; db = dbDir.getNextDatabase()) {
    			try {
    				LotusDominoDatabaseMetaData dbMeta = new LotusDominoDatabaseMetaData(db, level);
    				// Keys are display names, so two databases yielding the same display name
    				// leave only the later one in the map.
    				dbMap.put(dbMeta.getDisplayName(), dbMeta);
    			
    			} catch (LotusDominoException ne) {}
    		}
    		
    		dbDir.recycle();
    	
    	} catch (NotesException ne) {
    		
    		// Only failures of the directory itself reach the caller; per-database
    		// LotusDominoException is caught in the loop above.
    		throw new LotusDominoException(ne);
    	}
    	
    	return dbMap;
    }
    
	/**
	 *  メタデータレベルに応じた指定した LotusDomino Server のデータベース(LotusDominoDatabaseMetaData)マップを返します。
	 *  
	 *  @param s LotusDominoSession
	 *  @param databasename データベース名
	 *  @param level メタデータレベル
	 *  @throws IllegalArgumentException Parameter がnull の場合 
	 *  @throws LotusDominoException Domino データベースのアクセスに失敗した場合
	 *  @exception LotusDominoException Domino API から例外を受け取った場合
	 */
    static Map getDatabaseMap(Session s, String databasename, int level) throws LotusDominoException {
    	Assert.notNull(s, "s"); //$NON-NLS-1$
    	Assert.notNull(databasename, "databasename"); //$NON-NLS-1$
    	
    	HashMap dbMap = new HashMap();
    	if (level == PreLoadLevelProperty.NONE) {
    		return dbMap;
        }
    	
        try {
		   // A null server argument asks the session for a database on its own context; a null
		   // result leaves the map empty rather than raising an error.
		   Database db = s.getDatabase(null, databasename);
    	   if (db != null) {
    		    try {
    				// As in the directory scan, a database that fails to open is dropped and the
    				// map is returned empty.
    				LotusDominoDatabaseMetaData dbMeta = new LotusDominoDatabaseMetaData(db, level);
    				dbMap.put(dbMeta.getDisplayName(), dbMeta);
    			
    			} catch (LotusDominoException ne) {}
    	   }
    		
    		
    	} catch (NotesException ne) {
    		
    		throw new LotusDominoException(ne);
    	}
    	
    	return dbMap;
    }

    /**
     * データベースファイルパスを返します。
     * <br><b>Example: 'data/demo1.nsf'</b>
     *  
     * @return データベースファイルパス。
     */
    String getFilePath() {
    	return filePath;
    }
        
    /**
     * データベースのタイトルを返します。
     * <br><b>Example: 'Demo Database1'</b>
     *  
     * @return データベースのタイトル。
     */
    String getTitle() {
    	return title;
    }
    /**
     * データベースの表示用の名前を返します。
     * <br><b>Example: 'データベース:カテゴリ=Demo Database1 (データベースファイル:パス=data/demo1.nsf)'</b>
     * <br><b>Example: 'Database:Title=Demo Database1 (Filename:Path=data/demo1.nsf)'</b>
     * 
     * @return 表示用データベース名
     */
    String getDisplayName() {
    	return dispName;
    }
        
    /**
     * データベースのビュー名リストを返します。
     *  
     * @return データベースのビュー名リスト
     */
    Item[] getViewNames() {
    	// キーはビュー名の文字列なので Item に変換する。
    	String[] names = (String[])viewMetaMap.keySet().toArray(new String[0]);
    	// Order follows the HashMap key set, which is unspecified, so callers should not rely on
    	// it being sorted.
    	Item[] items = new Item[names.length];
    	for (int i = 0; i < names.length; i++) {
    		items[i] = new Item(names[i]);
    	}
    	return items;
    }
    
    /**
     * データベースの指定したビューのカラム名リストを返します。
     * 
     * @return データベースの指定したビューのカラム名リスト
     */
    Item[] getViewColumnNames(String viewName) {
    	Assert.notNull(viewName, "viewName"); //$NON-NLS-1$
    	if (viewMetaMap.containsKey(viewName)) {
    		// Returns the array held by the ViewMetaData itself, so a caller that changes it
    		// changes the cached metadata; an unknown view name gives an empty array.
    		return ((ViewMetaData)viewMetaMap.get(viewName)).getViewColumnNames();
    	}
    	return new Item[0];
    }
    
    /**
     * データベースのフォーム名リストを返します。
     * 
     * @return データベースのフォーム名リスト
     */
    Item[] getFormNames() {
    	// キーはフォーム名の文字列なので Item に変換する。
    	String[] names = (String[])formMetaMap.keySet().toArray(new String[0]);
    	// Includes every alias as well as each primary form name, since getFormMap registers a
    	// form under all of them.
    	Item[] items = new Item[names.length];
    	for (int i = 0; i < names.length; i++) {
    		items[i] = new Item(names[i]);
    	}
    	return items;
    }
    
    /**
     * 指定したフォームのフィールド名リストを返します。
     * 引数は、フォーム名を指定してください。
     * フォーム名の重複が存在する場合重複したものが戻されます。
     * <br><b>Example: data/address.nsf のデータベースに
     * Address,Address だけが存在する場合:
     * このメソッは Address のフィールド名だけを返します。
     * Address,NewAddress の両方存在する場合:
     * このメソッドは Address,NewAddress 両方のフィールド名を返します。
     * </b>
     * 
     * @return 指定したフォームのフィールド名リスト
     */
    Item[] getFormFieldNames(String formName) {
    	Assert.notNull(formName, "formName"); //$NON-NLS-1$
    	if (formMetaMap.containsKey(formName)) {
    		// Lookup works by primary name or alias alike; an unknown name returns an empty array
    		// instead of null.
    		return ((FormMetaData)formMetaMap.get(formName)).getFormFieldNames();
    	}
    	return new Item[0];
    }

    /**
     * 指定したフォームのフィールド種類リストを返します。
     * 引数は、フォーム名を指定してください。
     * フォーム名の重複が存在する場合重複したものが戻されます。
     * <br><b>Example: data/address.nsf のデータベースに
     * Address,Address だけが存在する場合:
     * このメソッは Address のフィールド種類リストだけを返します。
     * Address,NewAddress に存在する場合:
     * このメソッドは最初に現れたフォーム Address のフィールド種類リストだけを返します。
     * </b>
     * 
     * @param formName フォーム名
     * @return フォームのフィールド種類リスト
     */
    int[] getFormFieldTypes(String formName) {
    	Assert.notNull(formName, "formName"); //$NON-NLS-1$
    	if (formMetaMap.containsKey(formName)) {
    		// When two forms share a name or alias, the entry that getFormMap stored last is the
    		// one answered here.
    		return ((FormMetaData)formMetaMap.get(formName)).getFormFieldTypes();
    	}
    	return new int[0];
    }
    
    /**
     * ビューメタデータクラス。
     * ビュー名やビューのカラム名などを保有する。
     */
    private static class ViewMetaData implements Serializable {

    	/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 7726711403081944111L;
		/**
    	 * ビュー名。
    	 */
    	private final String name;

    	/**
    	 * ビューのカラム名リスト。
    	 */
    	private final Item[] colNames;

    	/**
    	 * 指定した Domino ビューのメタデータを作成します。
    	 * 
    	 * @param view ビュー
    	 * @param level メタデータレベル 5 の場合のみカラム名まで取得する。
    	 * @throws IllegalArgumentException Parameter が null の場合
    	 * @exception NotesException  Domino API が警告した場合
    	 * @see lotus.domino.View
    	 */
    	ViewMetaData(View view, int level) throws NotesException {
    		// Column names are gathered only when the view has columns and level is VIEW_COLUMN;
    		// otherwise colNames ends up a zero-length array.
    		Assert.notNull(view, "view"); //$NON-NLS-1$
    		this.name = view.getName();
    		
    		List colList = new ArrayList();
    		if (view.getColumnCount() > 0) {
    			// メタデータレベルが5以外の場合、カラムは追加しない。
    			if(level == PreLoadLevelProperty.VIEW_COLUMN) {
    				List colNameList = view.getColumnNames();
    				for (int i = 0, length = colNameList.size(); i < length; i++) { 
    					Object colName = colNameList.get(i);
    					// Empty column names are dropped, so columns ["Name", "", "Date"] become
    					// Items Name and Date and indexes here no longer line up with the view's
    					// column positions.
    					if (!"".equals(colName)) { //$NON-NLS-1$
    						colList.add(colName);
    					}
    				}
    			}
    		}
    		String[] strColList = (String[])colList.toArray(new String[0]);
    		this.colNames = new Item[strColList.length];
    		for (int i = 0, length = strColList.length; i < length; i++) {
    			this.colNames[i] = new Item(strColList[i]);
    		}
    	}
    	
    	/**
    	 * ビュー名を返します。
    	 * @return ビュー名
    	 */
    	String getName() {
    		return name;
    	}
    	
    	/**
    	 * ビューのカラム名リストを返します。
    	 * @return ビューのカラム名リスト
    	 */
    	Item[] getViewColumnNames() {
    		return colNames;
    	}

    	/**
    	 * 指定したビューリストからビューメタデータ(extends ViewMetaData)リストを作成して返します。
    	 * 
    	 * @param views Domino ビューのリスト
    	 * @param level メタデータレベル
    	 * @return ビューメタデータのリスト
    	 * @exception NotesException  Domino API が警告した場合
    	 * @exception IllegalArgumentException Parameter が null の場合
    	 * @see lotus.domino.View#getName
    	 * @see lotus.domino.View#getColumnNames
    	 * @see ViewMetaData
    	 */
    	static ViewMetaData[] getViewMetaData(List views, int level) throws NotesException {
    		Assert.notNull(views, "views"); //$NON-NLS-1$
    		List viewList = new ArrayList();
			// メタデータレベルが3,5以外の場合、ビューは追加しない。
			if (level == PreLoadLevelProperty.VIEW || level == PreLoadLevelProperty.VIEW_COLUMN) {
				// Null entries are skipped without counting, so the result can be shorter than the
				// input list.
				for (int i = 0, length = views.size(); i < length; i++) {    			
        			View view = (View)views.get(i);
        			if (view == null) {
        				continue;
        			}
					String viewName = view.getName();
					// The blank check runs first so isDisable never sees an empty string, where
					// charAt(0) would throw; whitespace-only names are skipped too.
					if (viewName.trim().equals("") || isDisable(viewName)) { //$NON-NLS-1$
						continue;
					}
					viewList.add(new ViewMetaData(view, level));
				}
			}
    		return (ViewMetaData[])viewList.toArray(new ViewMetaData[0]);
    	}
    	
    	/**
    	 * 指定した文字列が ObjectSpaceBrowser のビューブラウザで使用不可であるか否かを調べます。
    	 * @param viewName ビュー名
    	 * @return 括弧で囲まれたビュー名で使用不可である場合は true 違う場合は false
    	 * @exception IllegalArgumentException Parameter が null の場合
    	 */
    	private static boolean isDisable(String viewName) {
    		Assert.notNull(viewName, "viewName"); //$NON-NLS-1$
    		// True only when the first character is '(' and the last is ')', so "(Lookup)" is
    		// excluded while "Lookup (old)" is kept.
    		return viewName.charAt(0) == '(' 
    				&& viewName.charAt(viewName.length() - 1) == ')';
    	}

    	/**
    	 * 指定したビューメタデータ(extends ViewMetaData)リストからビュー名をキーにした
    	 * ビューメタデータ(extends ViewMetaData)マップを作成して返します。
    	 * 
    	 * @param viewMetas ビューメタデータのリスト
    	 * @return ビューメタデータマップ
    	 * @exception IllegalArgumentException Parameter が null の場合
    	 */
    	static Map getViewMap(ViewMetaData[] viewMetas) {
    		Assert.notNull(viewMetas, "viewMetas"); //$NON-NLS-1$
    		Map viewMap = new HashMap();
    		for (int i = 0; i < viewMetas.length; i++) {
    			// Views sharing a name collapse to the later one in the array.
    			viewMap.put(viewMetas[i].getName(), viewMetas[i]);
    		}
    		return viewMap;
    	}
    }

    private static class FormMetaData implements Serializable {
    	
        /**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 8256242488815181884L;

		/**
		 * フォーム名とエイリアス
		 */
		private final String[] name;

		/**
		 * Field names and fldTypes are parallel arrays: index i of each describes the same field.
		 */
		private Item[] fldNames;
    	/**
    	 * フィールド種類リスト。
    	 */
    	private int[] fldTypes; 
    	
    	// データベースのフォーム毎のメタデータ取得。
        FormMetaData(Form form, int level) throws NotesException {
        	Assert.notNull(form, "form"); //$NON-NLS-1$
        	ArrayList nameList = new ArrayList();
        	// The primary name goes first, then aliases, so a form Address with alias Addr yields
        	// ["Address", "Addr"], and getFormMap registers it under both.
        	nameList.add(form.getName());
        	nameList.addAll(form.getAliases());
        	this.name = (String[])nameList.toArray(new String[0]);
       		// Field details are read only at FORM_FIELD; at any other level fldNames is left
       		// empty.
       		if (level == PreLoadLevelProperty.FORM_FIELD) {
        		List fldNameList = Workaround.reverseFormField(form.getFields());
        		if (fldNameList==null) {
        			this.fldNames = new Item[0];
        			this.fldTypes = new int[0];        			
        		}
        		else {
        			int length = fldNameList.size();
        			this.fldNames = new Item[length];
        			this.fldTypes = new int[length];
	        		for (int i = 0; i < length; i++) {
        				String fldName = (String)fldNameList.get(i);
	        			// Each field's type is read by name from the form, keeping fldTypes[i]
	        			// matched with fldNames[i].
	        			int fldType = form.getFieldType(fldName);
	        			// このgetFieldsメソッドの呼び出しが必要な理由は不明。
	        			form.getFields();
	        			this.fldNames[i] = new Item(fldName);
	        			this.fldTypes[i] = fldType;
	        		}
        		}
        	}
        	else {
        		this.fldNames = new Item[0];
        	}
        }

        // フォーム名リストを返す。
        String[] getNames() {
        	return name;
        }

        // フォームのフィールド名リストを返す。
        Item[] getFormFieldNames() {
        	return fldNames;
        }
        
        //フォームのフィールド種類リストを返す。
        int[] getFormFieldTypes() {
        	return fldTypes;
        }
        
    	static FormMetaData[] getFormMetaData(Vector forms, int level) throws NotesException {
    		Assert.notNull(forms, "forms");
    		ArrayList formList = new ArrayList();
        	// At FORM or FORM_FIELD every element of the vector becomes a FormMetaData; at other
        	// levels the result is an empty array.
        	if (level == PreLoadLevelProperty.FORM || level == PreLoadLevelProperty.FORM_FIELD) {
            	for (int i = 0; i < forms.size(); i++) {
            		Form form = (Form)forms.elementAt(i);
                	formList.add(new FormMetaData(form, level));
            	}
        	}
    		return (FormMetaData[])formList.toArray(new FormMetaData[0]);
    	}

    	static HashMap getFormMap(FormMetaData[] formMetas) {
    		Assert.notNull(formMetas, "formMetas"); //$NON-NLS-1$
    		// Capacity is sized by form count, though aliases can add more entries than that.
    		HashMap formMap = new HashMap(formMetas.length);

    		for (int i = 0; i < formMetas.length; i++) {
    			String[] formNames = formMetas[i].getNames();
    			for (int j = 0; j < formNames.length; j++) {
    				// Blank names and aliases are skipped so no form is reachable under an empty
    				// key.
    				if (formNames[j].trim().equals("")) { //$NON-NLS-1$
    					continue;
    				}
    				// put replaces an existing key, so a later form that reuses a name or alias
    				// overrides the earlier form for that key.
    				formMap.put(formNames[j], formMetas[i]);
    			}
    		}
    		return formMap;
    	}
    }
}
