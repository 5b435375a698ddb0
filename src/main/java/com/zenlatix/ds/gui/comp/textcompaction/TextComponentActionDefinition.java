/*
 * Builds an ordered list of items to offer for a text component under one title. The items are
 * Actions, separators and labelled action groups, and they keep the order in which they were
 * added. Callers read the items through getItemList and check isEmpty.
 */
package com.zenlatix.ds.gui.comp.textcompaction;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class TextComponentActionDefinition {

    
    private final ArrayList itemList = new ArrayList();
    
    /**
     * The default title is looked up once, when the class loads, through Messages.
     */
    private static final String DEFAULT_TITLE_LABEL = Messages.getString("TextComponentActionDefinition.Advanced"); //$NON-NLS-1$
    
    private String titleLabel;

    public TextComponentActionDefinition() {
        this(DEFAULT_TITLE_LABEL);
    }

    /**
     * コンストラクタ.
     * @param titleLabel
     */
    public TextComponentActionDefinition(String titleLabel) {
        this.titleLabel = titleLabel;
    }
    
    public String getTitleLabel() {
        return titleLabel;
    }
    /**
     * 
     * @param action
     */
    public void addAction(Action action) {
        Assert.notNull(action, "Action"); //$NON-NLS-1$
        itemList.add(action);
    }
    /**
     * <code>TextComponentActionSeparator</code>を追加する。
     */
    public void addSeparator() {
        itemList.add(new TextComponentActionSeparator());
    }
    /**
     * 
     * @param label
     * @param actions
     */
    public void addGroup(String label, Action[] actions) {
        // The label is checked before the group is built; the actions themselves are checked one
        // by one inside TextComponentActionGroup.
        Assert.notNullNorBlank(label, "Label"); //$NON-NLS-1$
        addGroup(new TextComponentActionGroup(label, actions));
    }
    
    /**
     * 
     * @param group
     */
    public void addGroup(TextComponentActionGroup group) {
        Assert.notNull(group, "Group"); //$NON-NLS-1$
        itemList.add(group);
    }
    
    public List getItemList() {
        // Returns a shallow copy, so callers can reorder or add to their list without changing
        // this definition, while still sharing the item objects.
        return (List) itemList.clone();
    }
    
    public boolean isEmpty() {
        // This stays true until any action, separator or group is added; a separator alone makes
        // it false.
        return itemList.size() == 0;
    }
}
