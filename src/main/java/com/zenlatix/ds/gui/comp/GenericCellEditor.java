/*
 * Table cell editor over the given text field that starts editing on a single click instead of
 * DefaultCellEditor's usual two for text fields.
 */
package com.zenlatix.ds.gui.comp;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * 与えられたテキストフィールドで値を編集するテーブルセルエディタです。<br>
 * 1回のクリックで編集を開始します。
 */
public class GenericCellEditor extends DefaultCellEditor {

    public GenericCellEditor(JTextField textField) {
        super(textField);
        setClickCountToStart(1);
    }
}
