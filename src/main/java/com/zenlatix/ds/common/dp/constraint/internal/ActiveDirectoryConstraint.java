/*
 * Holds three strings fixed in the constructor and read back through getters; nothing here parses
 * or checks the items format, so callers must pass strings already in that form.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * Active Directoryの検索項目を選択するダイアログを開くアクション。
 * 項目は「全項目名:選択した番号」の形式(例 "cn,mail,sn:0,2")で渡され、
 * ダイアログの結果も同じ形式でアクションの引数になる。
 */
public class ActiveDirectoryConstraint extends ActionConstraint {

	private static final long serialVersionUID = 1L;

	/** デフォルトの検索項目 */
	private final String defaultItems;

	/** 現在選択されている検索項目 */
	private final String currentItems;

	/** オペレーション名 */
	private final String operationName;

	/**
	 * Arguments are stored as given, null included, and the final fields keep an instance from
	 * ever changing.
	 */
	public ActiveDirectoryConstraint(String defaultItems, String currentItems, String operationName) {
		this.defaultItems = defaultItems;
		this.currentItems = currentItems;
		this.operationName = operationName;
	}

	public String getDefaultItems() {
		return defaultItems;
	}

	public String getCurrentItems() {
		return currentItems;
	}

	public String getOperationName() {
		return operationName;
	}
}
