package com.zenlatix.ds.gui.comp.selection;

import com.zenlatix.ds.common.fw.Assert;

public final class Selection {
    
    /**
     * Shared empty selection, built from a null single target so it holds a zero-length array and
     * no owner.
     */
    public static final Selection EMPTY = new Selection((Object) null);

    /** 選択対象 */
    private Object[] selections;

    /** そのSelectionを発生させたサービスオーナー */
    private Object owner;
    

    /**
     * contructor.
     * 
     * @param selection 選択対象
     */
    public Selection(Object selection) {
        this(selection, null);

    }

    /**
     * contructor.
     * 
     * @param selection 選択対象
     * @param owner ownerとなるオブジェクト
     */
    public Selection(Object selection, Object owner) {
        // A null single target becomes an empty array, so getSelection returns null rather than an
        // array holding null.
        this(selection != null ? new Object[]{selection} : new Object[0] , owner);
    }

    /**
     * contructor.
     * 
     * @param selections 選択対象
     */
    public Selection(Object[] selections) {
        this(selections, null);
    }

    /**
     * コンストラクタ.
     * 
     * @param selections 選択対象
     * @param owner オーナーオブジェクト
     */
    public Selection(Object[] selections, Object owner) {
        // The array is kept as given, not copied; later changes by the caller show through
        // getSelections.
        Assert.notNull(selections, "selections");
        this.selections = selections;
        this.owner = owner;
    }
    
    public String toString() {
        StringBuffer r = new StringBuffer();
        int length = selections.length;
        for (int i=0;i<length;i++) {
            r.append(selections[i] + "\n");
        }
        return r.toString();
    }

    /**
     * get single selection.
     * 
     * @return current selection only
     */
    public Object getSelection() {
        // Empty selections yield null instead of an index error.
        if (selections.length != 0) {
            return selections[0];
        }
        return null;
    }

    /**
     * get downcasted single selection.
     * 
     * @param type target class
     * @return current selection only as type
     */
    public Object getSelection(Class type) {
        Object selection = getSelection();
        // Returns null both when nothing is selected and when the first target is not an instance
        // of type.
        if (selection != null && type.isAssignableFrom(selection.getClass())) {
            return selection;
        }
        return null;
    }
    /**
     * get selections.
     */
    public Object[] getSelections() {
        return selections;
    }
    
    /**
     * get owner object.
     */
    public Object getOwner() {
        return owner;
    }
}
