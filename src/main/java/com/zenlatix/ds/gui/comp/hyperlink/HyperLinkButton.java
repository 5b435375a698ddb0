/*
 * Link button whose plain text is kept in the originalText client property, so its UI can install
 * HTML variants through setHTMLText without losing that text. The public text setters check with
 * Assert that the text is not HTML. The lineWrap flag makes the UI use its HTML painting path.
 */
package com.zenlatix.ds.gui.comp.hyperlink;

import com.zenlatix.ds.common.fw.Assert;
import com.l2fprod.common.swing.JLinkButton;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.plaf.basic.BasicHTML;

public class HyperLinkButton extends JLinkButton {

    private boolean lineWrap;
    public HyperLinkButton() {
        this((String) null);
    }
    public HyperLinkButton(String text) {
        this(text, null);
    }

    public HyperLinkButton(String text, Icon icon) {
        super(text, icon);
        Assert.isFalse(BasicHTML.isHTMLString(text), "'text is html string'");
        putClientProperty("originalText", text);
    }

    /**
     * NAME is applied again through setText, so originalText is also recorded for buttons built
     * from an action.
     */
    public HyperLinkButton(Action action) {
        super(action);
        Assert.notNull(action, "action");
        String text = (String) action.getValue(Action.NAME);
        setText(text);        
    }
    
    @Override
    public void updateUI() {
        // Always installs HyperLinkButtonUI, whatever look and feel is active.
        setUI(HyperLinkButtonUI.createUI(this));
    }

    @Override
    public void setText(String text) {
        Assert.isFalse(BasicHTML.isHTMLString(text), "'text is html string'");
        putClientProperty("originalText", text);
        super.setText(text);
    }
    
    public void setAction(Action action) {
        super.setAction(action);
        Assert.notNull(action, "action");
        String text = (String) action.getValue(Action.NAME);
        setText(text);
    }
    
    public void setLineWrap(boolean lineWrap) {
        this.lineWrap = lineWrap;
    }
    
    public boolean getLineWrap() {
        return this.lineWrap;
    }
    
    /**
     * Bypasses the override, so originalText and the HTML check are left untouched.
     */
    void setHTMLText(String htmlText) {
        super.setText(htmlText);
    }
}
