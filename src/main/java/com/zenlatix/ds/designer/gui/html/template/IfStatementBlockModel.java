/*
 * Groups an if block: an opening statement, an ordered list of logic and body parts added through
 * addLogicOrBody, and a closing statement set by setEnd. Offset and length span from the start to
 * the end of the closing part. Both the text and the sub-model array follow start, parts in
 * insertion order, then end, so setEnd must be called before either is read.
 */
package com.zenlatix.ds.designer.gui.html.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class IfStatementBlockModel implements IStatementBlockModel
{
	private IStatementModel start;
	/**
	 * Untyped list holding IStatementModel entries in the order they were added.
	 */
	private List logicAndBodies;
	private IStatementModel end;
	
	IfStatementBlockModel(IStatementModel start)
	{
		this.start = start;
		logicAndBodies = new ArrayList();
	}
	
	void addLogicOrBody(IStatementModel body)
	{
		logicAndBodies.add(body);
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
		return end.getOffset() + end.getLength() - start.getOffset();
	}

	public String getStatement()
	{
		String statement = "";
		for(Iterator it = logicAndBodies.iterator(); it.hasNext();)
		{
			IStatementModel m = (IStatementModel)it.next();
			statement += m.getStatement();
		}	
		
		return start.getStatement() + statement + end.getStatement();
	}

    public IStatementModel[] getStatementModels()
    {
        List result = new ArrayList();
        
        result.add(start);
        for(Iterator it = logicAndBodies.iterator(); it.hasNext();)
            result.add(it.next());
        result.add(end);
        
        return (IStatementModel[])result.toArray(new IStatementModel[0]);
    }

}
