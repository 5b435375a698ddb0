/*
 * Field constraint for a tree whose root node key is set once in the constructor and never
 * changes. Subclasses pass their root key through it.
 */
package com.zenlatix.ds.common.dp.constraint;

/**
 * ツリーの単一な入力パラメータの制約。<br>
 * ユーザーが任意の文字列を入力する場合の制約。
 */
public class TreeConstraint extends FieldConstraint {

    private static final long serialVersionUID = 8495877624909502808L;

    /**
     * ツリーのルートノードを表すPropertyDescriptorの値
     */
	private final String rootNode;

	/**
	 * コンストラクタ
	 * @param rootNode	ルートノードのキー
	 */
	public TreeConstraint(String rootNode) {
		super();
		this.rootNode = rootNode;
	}

	/**
	 * ルートノードの取得
	 * @return
	 */
	public String getRootNode() {
		return rootNode;
	}

}
