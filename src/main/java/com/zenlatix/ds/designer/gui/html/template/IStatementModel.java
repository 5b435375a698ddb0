/*
 * A span of template text: its starting offset, text and length.
 */
package com.zenlatix.ds.designer.gui.html.template;

interface IStatementModel
{
    /**
     * get offset of statement
     */
    public int getOffset();
    
    public String getStatement();
    
    public int getLength();
}
