/*
 * Top-level node of the structured text model, holding a single registered name field and
 * accepting only GroupRecordModel children. The constructor sets a localized default name,
 * toString returns that name, the typed add overloads pass children to the base class, and its
 * absolute path is "/", the starting point for child paths.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.field.StringField;

/**
 * Structuredモデルの中で、最上位のモデル.
 * RecordModelやGroupRecordModelの親モデル。
 */
public class StructuredRootModel extends StructuredModel {
    // フィールドとしては、いまのところ名前のみを利用
    private static final String ROOT_NAME = "name"; //$NON-NLS-1$

    /**
     * addField registers the field with the base model and returns it, hence the cast back to
     * StringField.
     */
    private final StringField name =
        (StringField) addField(new StringField(ROOT_NAME));

    /**
     * コンストラクタ。
     */
    StructuredRootModel() {
        setName(Messages.getString("StructuredRootModel.1"));
    }

    public String getName() {
        return name.getValue();
    }

    /**
     * 名前のセット。
     * @param s 名前
     */
    public void setName(String s) {
        name.setValue(s);
    }

    @Override
    public String toString() {
        return getName();
    }

    public void add(GroupRecordModel m) throws Exception {
        // Delegates to the base add, narrowing accepted children to GroupRecordModel at compile
        // time.
        super.add(m);
    }

    public void add(int index, GroupRecordModel m) throws Exception {
        super.add(index, m);
    }

    @Override
    String[] getColumnKeys() {
        // The root has no column keys of its own, so null is returned.
        return null;
    }

    @Override
    String getAbsolutePath() {
        return "/"; //$NON-NLS-1$
    }

}
