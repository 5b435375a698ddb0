package com.zenlatix.ds.common.dp.constraint;

/**
 * XMLの出力パラメータの制約。<br>
 * ユーザーがこれから生成する未知のXMLを入力する場合の制約。
 */
public class XMLOutput extends OutputValueConstraint {

	private static final long serialVersionUID = -5323265934006008892L;

	/**
	 * Null means no schema name has been set. The setter performs no checks.
	 */
	private String schema;

	/**
	 * コンストラクタ
	 * @param key	プロパティキー
	 */
	public XMLOutput(String key) {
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

}
