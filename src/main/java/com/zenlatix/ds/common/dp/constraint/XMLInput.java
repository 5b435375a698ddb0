package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.Assert;

/**
 * XMLの単一な入力パラメータの制約。<br>
 * ユーザーがあらかじめ用意されたXMLを入力する場合の制約。<br>
 */
public class XMLInput extends InputValueConstraint {

	private static final long serialVersionUID = -6253580426172453740L;

	/**
	 * スキーマ名
	 */
	private String schema;

	/**
	 * どの項目から、スキーマを読み込んでくるかのPropertyDescriptor名
	 */
	private String inputFrom;

	/**
	 * コンストラクタ
	 * @param key プロパティのキー
	 */
	public XMLInput(String key) {
		super(key);
	}

	/**
	 * スキーマ名の取得
	 * @return スキーマ名
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * スキーマ名の設定
	 * @param newSchema スキーマ名
	 */
	public void setSchema(String newSchema) {
		this.schema = newSchema;
	}

	/**
	 * スキーマの読み込み元項目の設定<br>
	 * @param inputFrom	PropertyDescriptor名
	 */
	public void setInputFrom(String inputFrom) {
		// The source item must be non-null and non-blank, so a mapping without a schema source
		// cannot be set.
		Assert.notNullNorBlank(inputFrom, "InputFrom"); //$NON-NLS-1$
		this.inputFrom = inputFrom;
	}

	/**
	 * スキーマの読み込み元項目の取得<br>
	 * @return	PropertyDescriptor名
	 */
	public String getInputFrom() {
		// The result is null until setInputFrom has been called.
		return inputFrom;
	}

}
