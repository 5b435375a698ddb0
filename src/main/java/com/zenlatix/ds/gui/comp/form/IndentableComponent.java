/*
 * Lets a component tell a form how many indent levels it needs.
 */
package com.zenlatix.ds.gui.comp.form;

public interface IndentableComponent {

    public void setIndentDepth(int depth);

    public int getIndentDepth();

}
