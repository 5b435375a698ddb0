/*
 * Table model presenting the root model's GroupRecordModel children as rows of four columns: name,
 * type label, required and occurrence. Each call re-reads the children from the root, so rows
 * follow the current model without a cached copy. Reads and writes branch on whether a child is a
 * group or a record, and edits validate names for uniqueness and parse occurrence text, reporting
 * problems through an exception handler that the owning table sets. createRootTableModel picks the
 * subclass for a text type name.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.ExceptionHandler;

/**
 * {@link StructuredRootTable}のモデルクラス。
 */
public class StructuredRootTableModel extends RootGroupCommonTableModel {

    /**
     * Must equal the number of column indexes below, 0 to 3.
     */
    private static final int COLUMN_COUNT = 4;
    static final int COLUMN_INDEX_GROUP_RECORD_NAME = 0;
    static final int COLUMN_INDEX_GROUP_RECORD_TYPE = 1;
    static final int COLUMN_INDEX_REQUIRED = 2;
    static final int COLUMN_INDEX_OCCURRENCE = 3;

    /**
     * Display labels for the type column, read once when the class loads.
     */
    private static final String GROUP = Messages.getString("StructuredRootTableModel.0");
    private static final String RECORD = Messages.getString("StructuredRootTableModel.1");

    private final StructuredRootModel root;
    /**
     * Set by StructuredRootTable; validateName checks it for null before use.
     */
    private ExceptionHandler exceptionHandler;

    /**
     * コンストラクタ。
     * @param root rootモデル
     */
    protected StructuredRootTableModel(final StructuredRootModel root) {
        Assert.notNull(root, "RootModel");
        this.root = root;
    }

    public int getRowCount() {
        // Rows are only GroupRecordModel children, in the order getChildren returns them.
        return root.getChildren(GroupRecordModel.class).length;
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public Object getValueAt(final int rowIndex, final int columnIndex) {
        GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);
        if (children.length < rowIndex) {
            throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of GroupRecordModel=" + children.length);
        }
        if (children[rowIndex] instanceof StructuredGroupModel) {
            StructuredGroupModel groupModel = (StructuredGroupModel) children[rowIndex];
            switch (columnIndex) {
                case COLUMN_INDEX_GROUP_RECORD_NAME:
                    return groupModel.getName();
                case COLUMN_INDEX_GROUP_RECORD_TYPE:
                    return GROUP;
                case COLUMN_INDEX_REQUIRED:
                    // The required column holds the inverse flag as text: a required child shows
                    // "false", an optional one "true".
                    return String.valueOf(!groupModel.isRequired());
                case COLUMN_INDEX_OCCURRENCE:
                    if (groupModel.isUnlimited()) { // 無制限の場合に特別文字へ切替
                        // An unlimited child shows the unlimited display name instead of its
                        // stored count.
                        return Occurrence.UNLIMITED.getDispName();
                    }
                    return String.valueOf(groupModel.getOccurrence());
                default:
                    throw new IllegalArgumentException("Invalid column index.: " + columnIndex);
            }
        } else if (children[rowIndex] instanceof StructuredRecordModel) {
            StructuredRecordModel recordModel = (StructuredRecordModel) children[rowIndex];
            switch (columnIndex) {
                case COLUMN_INDEX_GROUP_RECORD_NAME:
                    return recordModel.getName();
                case COLUMN_INDEX_GROUP_RECORD_TYPE:
                    return RECORD;
                case COLUMN_INDEX_REQUIRED:
                    return String.valueOf(!recordModel.isRequired());
                case COLUMN_INDEX_OCCURRENCE:
                    if (recordModel.isUnlimited()) { // 無制限の場合に特別文字へ切替
                        return Occurrence.UNLIMITED.getDispName();
                    }
                    return String.valueOf(recordModel.getOccurrence());
                default:
                    throw new IllegalArgumentException("Invalid column index.: " + columnIndex);
            }
        }
        throw new IllegalArgumentException("Invalid Client model.: " + children[rowIndex]);
    }

    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);
        if (children.length < rowIndex) {
            throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of GroupRecordModel=" + children.length);
        }
        if (children[rowIndex] instanceof StructuredGroupModel) {
            StructuredGroupModel groupModel = (StructuredGroupModel) children[rowIndex];
            // Every value is compared as text, so a Boolean edit becomes "true" or "false" and a
            // null becomes "null".
            String txt = String.valueOf(aValue);
            switch (columnIndex) {
                case COLUMN_INDEX_GROUP_RECORD_NAME:
                    // 同名の禁止
                    if(!groupModel.getName().equals(txt) && validateName(txt)) {
                        groupModel.setName(txt);
                    }
                    break;
                case COLUMN_INDEX_GROUP_RECORD_TYPE:
                    // 編集不可
                    break;
                case COLUMN_INDEX_REQUIRED:
                    // Boolean.valueOf is true only for "true" in any case, so "true" means not
                    // required and any other text means required.
                    groupModel.setRequired(!Boolean.valueOf(txt));
                    break;
                case COLUMN_INDEX_OCCURRENCE:
                    if(Occurrence.isUnlimited(txt)) {
                        groupModel.setUnlimited(true);
                    } else {
                        try {
                            // setOccurrence runs before the unlimited flag is cleared, so when
                            // "abc" fails to parse neither value changes; "5" sets occurrence 5
                            // and clears unlimited.
                            groupModel.setOccurrence(Integer.parseInt(txt));
                            groupModel.setUnlimited(false);
                        } catch (Exception e) {
                            exceptionHandler.error(
                                    Messages.getString("StructuredRootTableModel.10"), 
                                    Messages.getString("StructuredRootTableModel.11"),
                                    e);
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Invalid column index.: " + columnIndex);
            }
        } else if (children[rowIndex] instanceof StructuredRecordModel) {
            StructuredRecordModel recordModel = (StructuredRecordModel) children[rowIndex];
            String txt = String.valueOf(aValue);
            switch (columnIndex) {
                case COLUMN_INDEX_GROUP_RECORD_NAME:
                    // 同名の禁止
                    if(!recordModel.getName().equals(txt) && validateName(txt)) {
                        recordModel.setName(txt);
                    }
                    break;
                case COLUMN_INDEX_GROUP_RECORD_TYPE:
                    // 編集不可
                    break;
                case COLUMN_INDEX_REQUIRED:
                    // Same inversion as for groups: the column holds the negated required flag.
                    recordModel.setRequired(!Boolean.valueOf(txt));
                    break;
                case COLUMN_INDEX_OCCURRENCE:
                    if(Occurrence.isUnlimited(txt)) {
                        recordModel.setUnlimited(true);
                    } else {
                        try {
                            // Same order as for groups: parse and store the count first, then
                            // clear unlimited only on success.
                            recordModel.setOccurrence(Integer.parseInt(txt));
                            recordModel.setUnlimited(false);
                        } catch (Exception e) {
                            exceptionHandler.error(
                                    Messages.getString("StructuredRootTableModel.13"), 
                                    Messages.getString("StructuredRootTableModel.14"),
                                    e);
                        }
                    }
                break;
                default:
                    throw new IllegalArgumentException("Invalid column index.: " + columnIndex);
            }
        } else {
            throw new IllegalArgumentException("Invalid Client model.: " + children[rowIndex]);
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Every cell reports editable; the type column's edits are ignored in setValueAt.
        return true;
    }

    /**
     * rootモデルの取得。
     * @return rootモデル
     */
    public StructuredRootModel getRootModel() {
        return root;
    }
    
    
    void setExceptionHandler(ExceptionHandler handler){
        this.exceptionHandler = handler;
    }

    /**
     * フィールド名バリデート
     * 
     * @param name
     *            名前
     * @return 正常な場合はtrue
     */
    private boolean validateName(String name) {
        // Scans every group and record child, including the one being edited, so a name that
        // matches any existing child is rejected.
        for (GroupRecordModel child : root.getChildren(GroupRecordModel.class)) {
            if (child instanceof StructuredGroupModel) {
                StructuredGroupModel g = (StructuredGroupModel) child;
                if (g.getName().equals(name)) {
                    // The error is shown only when a handler has been set; the name is rejected
                    // either way.
                    if(exceptionHandler != null) exceptionHandler.error(Messages.getString("StructuredRootTableModel.17"), Messages.getString("StructuredRootTableModel.18"));
                    return false;
                }
            } else if (child instanceof StructuredRecordModel) {
                StructuredRecordModel r = (StructuredRecordModel) child;
                if (r.getName().equals(name)) {
                    if(exceptionHandler != null) exceptionHandler.error(Messages.getString("StructuredRootTableModel.19"), Messages.getString("StructuredRootTableModel.20"));
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * StructuredRootTableModelの生成。
     * 
     * @param root モデル
     * @param textType テキスト種別
     * @return RootTableModel
     */
    public static StructuredRootTableModel createRootTableModel(final StructuredRootModel root, final String textType) {
        // Only "fixedLength" and "variableLength" are accepted; any other value, null included,
        // throws.
        if ("fixedLength".equals(textType)) {
            return new FixedlengthRootTableModel(root);
        } else if ("variableLength".equals(textType)) {
            return new VariablelengthRootTableModel(root);
        }
        throw new IllegalArgumentException("Not supported text type.:" + textType);
    }
    
    /** テキスト種別：固定長のモデル */
    private static class FixedlengthRootTableModel extends StructuredRootTableModel {

        FixedlengthRootTableModel(final StructuredRootModel root) {
            super(root);
        }
    }

    /** テキスト種別：可変長のモデル */
    private static class VariablelengthRootTableModel extends StructuredRootTableModel {

        VariablelengthRootTableModel(final StructuredRootModel root) {
            super(root);
        }
    }

}
