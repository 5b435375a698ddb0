/*
 * Swing panel that lets the user give a structured field its own charset: a checkbox turns a
 * charset combo box on or off, and both controls write straight into the field model. Ticking the
 * checkbox stores the combo's current choice, unticking stores null, and any later combo selection
 * stores that charset. When the panel is built with a null field, the controls still work but
 * nothing is written.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.util.CharsetUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Structured textの文字セット設定用のパネル
 */
public class StructuredFieldCharsetPanel extends JPanel {

    /** serialVersionUID */
    private static final long serialVersionUID = 6761841961401771139L;

    /** Field Charset checkbox */
    private final JCheckBox fieldCharsetCheckBox = new JCheckBox(Messages.getString("StructuredFieldCharsetPanel.FIELD_CHARSET_LABELNAME")); //$NON-NLS-1$

    /** Field Charset */
    private final JComboBox fieldCharsetListField = new JComboBox();

    /** Structured field model */
    private StructuredFieldModel field;
    
    /**
     * コンストラクタ
     * 
     * @param field
     *            Structured fieldモデル
     */
    public StructuredFieldCharsetPanel(StructuredFieldModel field) {
        // May be null; both listeners check for that before writing.
        this.field = field;

        // 初期化。チェックなし
        fieldCharsetCheckBox.setSelected(false);

        // 選択リストは初期状態で無効
        fieldCharsetListField.setEnabled(false);

        // リストを設定
        for (String name : CharsetUtil.getCharsetNames()) {
            // The choices come from CharsetUtil, but the combo is made editable whenever it is
            // enabled, so a typed name can be stored too.
            fieldCharsetListField.addItem(name);
        }

        // チェックボックスのアクションを設定
        fieldCharsetCheckBox.addActionListener(new ActionListener() {
            // Enables the combo together with the checkbox, then stores the chosen charset or
            // null. Only a user click or doClick triggers this; setCharsetSelected does not.
            public void actionPerformed(ActionEvent e) {
                JCheckBox src = (JCheckBox) e.getSource();
                boolean charsetFieldEnabled = src.isSelected();

                fieldCharsetListField.setEnabled(charsetFieldEnabled);
                fieldCharsetListField.setEditable(charsetFieldEnabled);

                // モデルが設定されてこないとき
                if (StructuredFieldCharsetPanel.this.field == null) {
                    return;
                }
                if (charsetFieldEnabled) {
                    String charset = (String) fieldCharsetListField.getSelectedItem();
                    StructuredFieldCharsetPanel.this.field.setCharset(charset);
                } else {
                    StructuredFieldCharsetPanel.this.field.setCharset(null);
                }
            }
        });

        // 文字列選択のアクションを設定
        fieldCharsetListField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Runs on every selection, including setSelectedItem from setCharset, and writes
                // even while the checkbox is off.
                if (StructuredFieldCharsetPanel.this.field != null) {
                    JComboBox src = (JComboBox) e.getSource();
                    String charset = (String) src.getSelectedItem();
                    StructuredFieldCharsetPanel.this.field.setCharset(charset);
                }
            }
        });

        // 左から チェックボックス、コンボを表示
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        add(fieldCharsetCheckBox);
        add(Box.createHorizontalStrut(10));
        add(fieldCharsetListField);
    }

    /**
     * charsetチェックのオンオフを設定
     * 
     * @param selected
     *        <b>true</b> : charsetチェックON、<b>false</b> : charsetチェックOFF
     */
    public void setCharsetSelected(boolean selected) {
        // JCheckBox.setSelected fires no action event, so this neither enables the combo nor
        // updates the model; callers pair it with setCharsetListEnabled.
        fieldCharsetCheckBox.setSelected(selected);
    }

    /**
     * charsetチェックボタンがオンオフ<br>
     * 
     * @return <b>true</b> : charsetチェックON、<b>false</b> : charsetチェックOFF
     */
    public boolean isCharsetSelected() {
        return fieldCharsetCheckBox.isSelected();
    }

    /**
     * charsetのチェックボックス有効無効を設定
     * 有効:アクセス可<br>
     * 無効:アクセス不可
     * 
     * @param enabled
     *        <b>true</b> : 有効、<b>false</b> : 無効
     */
    public void setCharsetCheckBoxEnabled(boolean enabled) {
        fieldCharsetCheckBox.setEnabled(enabled);
    }

    /**
     * charsetのチェックボックスの有効無効チェック<br>
     * 有効:アクセス可<br>
     * 無効:アクセス不可
     * 
     * @return <b>true</b> : 有効、<b>false</b> : 無効
     */
    public boolean isCharsetCheckBoxEnabled() {
        return fieldCharsetCheckBox.isEnabled();
    }

    /**
     * charsetのリストを有効無効に設定<br>
     * 有効:選択可<br>
     * 無効:選択不可
     * 
     * @param enabled
     *        <b>true</b> : 有効、<b>false</b> : 無効
     */
    public void setCharsetListEnabled(boolean enabled) {
        fieldCharsetListField.setEnabled(enabled);
        fieldCharsetListField.setEditable(enabled);
    }

    /**
     * charsetのリストの有効無効チェック<br>
     * 有効:選択可<br>
     * 無効:選択不可
     * 
     * @return <b>true</b> : 有効、<b>false</b> : 無効
     */
    public boolean isCharsetListEnabled() {
        return fieldCharsetListField.isEnabled();
    }

    /**
     * Charsetを設定
     * 
     * @param charset
     *        charset
     */
    public void setCharset(String charset) {
        // Selecting an item raises the combo's action event, so with a non-null field this also
        // writes the charset to the model.
        fieldCharsetListField.setSelectedItem(charset);
    }

    /**
     * Charsetを取得
     * 
     * @return charset
     */
    public String getCharset() {
        return (String) fieldCharsetListField.getSelectedItem();
    }

}
