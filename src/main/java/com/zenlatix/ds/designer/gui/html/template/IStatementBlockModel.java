/*
 * A statement model built from sub-models that callers can inspect individually.
 */
package com.zenlatix.ds.designer.gui.html.template;

interface IStatementBlockModel extends IStatementModel
{
    public IStatementModel[] getStatementModels();
}
