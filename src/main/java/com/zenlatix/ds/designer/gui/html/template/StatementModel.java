/*
 * One typed piece of template text at a fixed document offset, classified as logic, body or
 * variable by the TYPE constants. Its length is the character count of its text.
 */
package com.zenlatix.ds.designer.gui.html.template;

import com.zenlatix.ds.common.fw.Assert;

class StatementModel implements IStatementModel
{
	public static final int TYPE_LOGIC = 0;
	public static final int TYPE_BODY  = 1;
	public static final int TYPE_VARIABLE  = 2;
	private int type;
	private int offset;
	private String statement;
	
	StatementModel(int type, String statement, int offset)
	{
		Assert.notNull(statement, "statement");
		
		this.type = type;
		this.statement = statement;
		this.offset = offset;
	}
	
	/**
	 * get offset of statement
	 */
	public int getOffset()
	{
		return offset;
	}
	
	public String getStatement()
	{
		return statement;
	}

	public int getLength()
	{
		// Counts UTF-16 chars, the same unit as document offsets.
		return statement.toCharArray().length;
	}
	
	public int getType()
	{
		return type;
	}
}
