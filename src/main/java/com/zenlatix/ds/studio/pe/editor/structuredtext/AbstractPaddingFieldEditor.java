/*
 * Supplies the padding label and sends setEnabled straight to the wrapped field, leaving layout
 * and choices to the subclass's init.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.JComponent;

/**
 * パディング文字の編集フィールドの基底クラス。
 * パディングモードに応じて、一覧から選ぶエディタと直接入力するエディタが使い分けられます。
 */
public abstract class AbstractPaddingFieldEditor extends StructuredTextFieldEditor {

	/**
	 * コンストラクタ。フィールドを登録した後、サブクラスの {@link #init()} を呼びます。
	 * @param field 編集フィールド（JTextField または JComboBox）
	 */
	public AbstractPaddingFieldEditor(JComponent field) {
		super(field);
		// init runs before the subclass's field initializers, so a subclass init can't rely on its
		// own instance fields yet.
		init();
	}

	/**
	 * レイアウトと選択肢を設定します。
	 */
	protected abstract void init();

	public String getLabel() {
		return StructuredTextConstants.FIELD_PADDING_DISPNAME;
	}

	public void setEnabled(boolean b) {
		getField().setEnabled(b);
	}
}
