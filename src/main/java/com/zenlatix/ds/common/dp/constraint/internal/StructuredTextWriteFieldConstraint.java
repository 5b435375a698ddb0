/*
 * Tree constraint for picking the fields to write, tagged with the AutoUpdatingConstraint marker.
 * It carries a structured text type string that is set after construction.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

/**
 * サマリーテーブルのデータからWriteするフィールドを選択します。
 */
public class StructuredTextWriteFieldConstraint extends TreeConstraint 
										implements AutoUpdatingConstraint {

	/** serial version UID */
	private static final long serialVersionUID = 5591993089083903822L;

	/**
	 * Null until setStructuredTextType is called; the value is stored and returned unchanged, with
	 * no validation.
	 */
	private String structuredTextType;
	/**
	 * コンストラクタ
	 * @param rootNode ルートノードキー
	 */
	public StructuredTextWriteFieldConstraint(String rootNode) {
		super(rootNode);
	}

	/**
	 * データストアフィールドのモードを設定します。<br>
	 * @param structuredTextType
	 */
	public void setStructuredTextType(String structuredTextType) {
		this.structuredTextType = structuredTextType;
	}

	/**
	 * データストアフィールドのモードを取得します。<br>
	 * {@link StructuredTextConstants#TYPE_DATA_STORE_FIELD}の場合のみDataStoreDefinitionを表示します。
	 * @return
	 */
	public String getStructuredTextType() {
		return structuredTextType;
	}
	
	
}
