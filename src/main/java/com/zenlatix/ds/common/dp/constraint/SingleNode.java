package com.zenlatix.ds.common.dp.constraint;

/**
 * ツリー制約に指定するノード
 */
public class SingleNode extends NodeConstraint {

	private static final long serialVersionUID = 560520112993586155L;

	/**
	 * ツリーを表すPropertyDescriptorの値
	 */
	private final String key;

	/**
	 * ノードの生成
	 * @param key	ダイアログ制約項目のキー
	 */
	public SingleNode(String key) {
		super();
		// The key is final, so a node's key cannot change after construction.
		this.key = key;
	}

	/**
	 * ノードの生成
	 * @param key	ダイアログ制約項目のキー
	 * @param repeat	リピート数：制約項目をこの数だけ繰り返して表示する
	 */
	public SingleNode(String key, int repeat) {
		super();
		this.key = key;
		// The repeat count is passed to the parent setter. This constructor adds no range check of
		// its own.
		setRepeat(repeat);
	}

	/**
	 * ノードのキーの取得
	 * @return
	 */
	public String getKey() {
		return key;
	}

}
