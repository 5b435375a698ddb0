/*
 * Groups a for block as start, body and end statement models. The offset comes from the start,
 * while the length runs to the end of the closing part, so setBody and setEnd must both be called
 * before the text or length is read.
 */
package com.zenlatix.ds.designer.gui.html.template;

class ForStatementBlockModel implements IStatementBlockModel
{
	private IStatementModel start;
	private IStatementModel body;
	private IStatementModel end;
	
	ForStatementBlockModel(IStatementModel start)
	{
		this.start = start;
	}
	
	void setBody(IStatementModel body)
	{
		this.body = body;
	}

	void setEnd(IStatementModel end)
	{
		this.end = end;
	}

	public int getOffset()
	{
		return start.getOffset();
	}

	public int getLength()
	{
		// E.g. start at 10 and end at 40 with length 6 gives 36.
		return end.getOffset() + end.getLength() - start.getOffset();
	}

	public String getStatement()
	{
		return start.getStatement() + body.getStatement() + end.getStatement();
	}

    public IStatementModel[] getStatementModels()
    {
        return new IStatementModel[]{start, body, end};
    }

}
