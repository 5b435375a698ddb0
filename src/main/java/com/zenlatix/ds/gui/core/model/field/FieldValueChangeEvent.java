/*
 * Carries a Field's value before and after one change to FieldValueChangeListener instances; Field
 * builds one per change and passes the same event to every listener.
 */
package com.zenlatix.ds.gui.core.model.field;

import java.util.EventObject;

/**
 * 変数値変更を伝えるためのイベントを表すクラスです。
 * @see FieldValueChangeListener
 */
public class FieldValueChangeEvent extends EventObject {

	private final Object oldValue;
	private final Object newValue;

	/**
	 * @param source
	 * @param oldValue
	 * @param newValue
	 */
	public FieldValueChangeEvent(Field source, Object oldValue, Object newValue) {
		// The constructor takes only a Field as source, which lets getSourceField cast without a
		// check.
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * 変更があった変数を返します。
	 * 
	 * @return このイベントが伝える処理の対象となった変数
	 */
	public Field getSourceField() {
		return (Field) getSource();
	}

	/**
	 * 変数のIDを返します。
	 * 
	 * @return String 変数のID
	 */
	public String getId() {
		return getSourceField().getId();
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public String toString() {
		return "FieldValueChangeEvent[source=" + source + ", newValue=" + newValue + ", oldValue="
				+ oldValue + "]";
	}
}
