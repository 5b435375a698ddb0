/*
 * Defines the shared contract for the user and group attribute tables, and static helpers that
 * read such a table. Each table is a String[][] whose rows hold an attribute name in column 0 and
 * a display name in column 1. getColumn copies one column into a new array. getRow scans rows from
 * the top and returns the index of the first exact match, or -1. The name-to-name conversions
 * build on getRow and turn -1 into null. Subclasses supply the actual tables, default search
 * items, length checks and XML element name, and USER and GROUP each hold one instance from a
 * subclass's getInstance.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

/**
 * ユーザ・グループの属性一覧の共通クラス。
 * 各一覧は {属性名(alpha name), 表示名(multi name)} の行からなる表で、
 * 列0が属性名、列1が表示名。
 */
public abstract class AttributeList {

	/** ユーザの属性一覧 */
	public static final AttributeList USER = UserAttributeList.getInstance();

	/** グループの属性一覧 */
	public static final AttributeList GROUP = GroupAttributeList.getInstance();

	/**
	 * Index of the attribute-name cell in each row; every row needs at least two cells for the
	 * lookups below to read it.
	 */
	private static final int ALPHA_NAME_COLUMN = 0;

	private static final int MULTI_NAME_COLUMN = 1;

	/**
	 * The class is abstract, so instances come only from subclasses such as the ones behind USER
	 * and GROUP.
	 */
	protected AttributeList() {
	}

	protected abstract String[] getSchemaAlphaNames();

	protected abstract String[] getSchemaMultiNames();

	protected abstract String[] getSchemaParentAlphaNames();

	protected abstract String[] getSchemaParentMultiNames();

	protected abstract String[] getSearchItemsAlphaNames();

	protected abstract String[] getSearchItemsMultiNames();

	protected abstract String[] getAccountControlAlphaNames();

	protected abstract String[] getAccountControlMultiNames();

	protected abstract int getSchemaSize();

	protected abstract int getSearchItemsSize();

	protected abstract String getSchemaAlphaName(int index);

	protected abstract String getSearchItemsAlphaName(int index);

	protected abstract String getSchemaMultiName(int index);

	protected abstract String getSearchItemsMultiName(int index);

	protected abstract String getSchemaAppointedName(int index, int column);

	protected abstract String getSearchItemsAppointedName(int index, int column);

	protected abstract int getSchemaRowFromAlphaName(String alphaName);

	protected abstract int getSearchItemsRowFromAlphaName(String alphaName);

	protected abstract int getSchemaRowFromMultiName(String multiName);

	protected abstract int getSearchItemsRowFromMultiName(String multiName);

	protected abstract String getSchemaMultiNameFromAlphaName(String alphaName);

	protected abstract String getSearchItemsMultiNameFromAlphaName(String alphaName);

	protected abstract String getSchemaAlphaNameFromMultiName(String multiName);

	protected abstract String getSearchItemsAlphaNameFromMultiName(String multiName);

	/**
	 * デフォルトの検索項目(表示名)
	 */
	protected abstract String[] getDefaultSearchItems();

	/**
	 * 行番号で指定した項目の値の長さをチェックする
	 */
	protected abstract boolean validityMaxLengthItems(int rowNo, String value, boolean isUpdate);

	/**
	 * 属性名で指定した項目の値の長さをチェックする
	 */
	protected abstract boolean validityMaxLengthItems(String alphaName, String value, boolean isUpdate);

	/**
	 * XMLでエントリを表す要素名
	 */
	protected abstract String getElement();

	/**
	 * 属性名の列の番号
	 */
	protected static int getAlphaNameColumnIndex() {
		return ALPHA_NAME_COLUMN;
	}

	/**
	 * 表示名の列の番号
	 */
	protected static int getMultiNameColumnIndex() {
		return MULTI_NAME_COLUMN;
	}

	/**
	 * Returns a new array holding column 0 of every row, in row order; an empty table gives an
	 * empty array.
	 */
	protected static String[] getAlphaNames(String[][] table) {
		return getColumn(table, ALPHA_NAME_COLUMN);
	}

	protected static String[] getMultiNames(String[][] table) {
		return getColumn(table, MULTI_NAME_COLUMN);
	}

	/**
	 * @return 属性名の行番号。ない場合は-1
	 */
	protected static int getRowFromAlphaName(String[][] table, String alphaName) {
		// Matches with String.equals, so the search is case-sensitive and a null name never
		// matches.
		return getRow(table, ALPHA_NAME_COLUMN, alphaName);
	}

	/**
	 * @return 表示名の行番号。ない場合は-1
	 */
	protected static int getRowFromMultiName(String[][] table, String multiName) {
		return getRow(table, MULTI_NAME_COLUMN, multiName);
	}

	/**
	 * @return 属性名に対応する表示名。ない場合はnull
	 */
	protected static String getMultiNameFromAlphaName(String[][] table, String alphaName) {
		// Two-step lookup that finds the row by attribute name and then reads its display-name
		// cell; for example a row {cn, X} gives X for "cn" and null for "CN".
		int row = getRowFromAlphaName(table, alphaName);
		return row < 0 ? null : table[row][MULTI_NAME_COLUMN];
	}

	/**
	 * @return 表示名に対応する属性名。ない場合はnull
	 */
	protected static String getAlphaNameFromMultiName(String[][] table, String multiName) {
		int row = getRowFromMultiName(table, multiName);
		return row < 0 ? null : table[row][ALPHA_NAME_COLUMN];
	}

	/**
	 * 指定した行の表示名の配列を作成する
	 */
	protected static String[] createDefaultSearchItems(String[][] table, int[] indexes) {
		// Each index must be a valid row number or the array access throws; the result keeps the
		// order of indexes, and a repeated index gives a repeated name.
		String[] items = new String[indexes.length];
		for (int i = 0; i < indexes.length; i++) {
			items[i] = table[indexes[i]][MULTI_NAME_COLUMN];
		}
		return items;
	}

	private static String[] getColumn(String[][] table, int column) {
		String[] names = new String[table.length];
		for (int i = 0; i < table.length; i++) {
			names[i] = table[i][column];
		}
		return names;
	}

	/**
	 * Linear scan that stops at the first match, so with duplicate names the lowest row wins;
	 * every cell in the searched column must be non-null because equals is called on it.
	 */
	private static int getRow(String[][] table, int column, String name) {
		for (int i = 0; i < table.length; i++) {
			if (table[i][column].equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
