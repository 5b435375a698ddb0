package com.zenlatix.ds.common.dp.constraint;

/** パラメータをグループ化します
 */
public class ParameterGroup extends Identifiable {

	/**
	 * The serialVersionUID stays fixed so that instances serialized before a field change can
	 * still be deserialized.
	 */
	private static final long serialVersionUID = -928300298525747718L;

    String label;

	/**
	 * コンストラクタ
	 * @param key		ラベルキー
	 */
	public ParameterGroup(String key) {
		super(key);
	}

	/**
	 * コンストラクタ
	 * @param key		ラベルキー
	 * @param label		ラベル
	 */
	public ParameterGroup(String key, String label) {
		super(key);
		this.label = label;
	}

	/**
	 * ラベルの取得
	 * @return
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * ラベルの設定
	 * @param newLabel
	 */
	public void setLabel(String newLabel) {
		label = newLabel;
	}

	/**
	 * オブジェクトの文字列表現を返す
	 * @return	このオブジェクトの文字列表現
	 */
	@Override
	public String toString(){
		if(label == null ){
			// A group without a label prints as "key@ParameterGroup". A labelled one prints as,
			// for example, "conn(Connection)@ParameterGroup".
			return getKey() + "@ParameterGroup";
		}
		return getKey() + "(" + label + ")@ParameterGroup";
	}
}
