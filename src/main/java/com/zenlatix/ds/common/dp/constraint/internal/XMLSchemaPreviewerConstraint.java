/*
 * Mutable holder of one string: data stays null until setData runs, and getData hands back that
 * same reference unchecked.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

/**
 * XMLスキーマの内容をプレビューします。<br>
 * プレビューするスキーマの文字列を持ちます。
 */
public class XMLSchemaPreviewerConstraint extends PreviewerConstraint {

	private static final long serialVersionUID = 1L;

	private String data;

	/**
	 * プレビューするXMLスキーマの文字列を取得します。
	 * @return XMLスキーマの文字列
	 */
	public String getData() {
		return data;
	}

	/**
	 * プレビューするXMLスキーマの文字列を設定します。
	 * @param data XMLスキーマの文字列
	 */
	public void setData(String data) {
		this.data = data;
	}
}
