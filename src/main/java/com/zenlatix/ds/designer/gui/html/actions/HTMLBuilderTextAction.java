/*
 * Base class for the HTML builder's editing actions, each bound to one template area whose text it
 * changes. A Swing event enters through actionPerformed and goes to doAction, which subclasses
 * override to gather input first. It then ends in doActionImpl, which edits the text.
 * Drag-and-drop strings are stored and split before subclasses read the pieces in setInformation.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.HTMLBuilderConstants;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

import org.apache.commons.lang.StringUtils;

/**
 * the root of generation action
 * 
 */
public abstract class HTMLBuilderTextAction extends TextAction implements HTMLBuilderConstants {
    
    private TemplateArea templateArea;

    /**
     * Action value key holding the raw drag-and-drop string last passed to
     * setInformationFromDnDString.
     */
    static final String KEY_DND_STRING = "keyDnDString"; // NON-NLS

    HTMLBuilderTextAction(String name, TemplateArea templateArea) {
        super(name);
        this.templateArea = templateArea;
    }

    TemplateArea getTargetTemplateArea() {
        return templateArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doAction();
    }

    public void doAction() {
        doActionImpl();
    }

    public void setInformationFromDnDString(String dndString) {
        Assert.notNull(dndString, "dndString");
        // Stored before the split so that setInformation implementations can still read the whole
        // string through getValue.
        putValue(KEY_DND_STRING, dndString);
        // Commons Lang treats each character of the separator as a delimiter and drops empty
        // tokens, so "property::::a.b" yields the two parts "property" and "a.b".
        String[] infos = StringUtils.split(dndString, "::::");
        setInformation(infos);
    }

    /**
     * initialize information of this action
     */
    public abstract void initInformation();

    /**
     * get help content id for help system
     * 
     * @return help content id
     */
    public abstract String getHelpContentID();

    /**
     * implemented method of doAction
     */
    protected abstract void doActionImpl();

    protected abstract void setInformation(String[] infos);
}
