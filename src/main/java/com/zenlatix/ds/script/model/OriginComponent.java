/*
 * Abstract process component that keeps a txAttr setting in its base attributes, 2 when unset, and
 * reports neither model variables nor a runtime class, returning null for both.
 */
package com.zenlatix.ds.script.model;

public abstract class OriginComponent extends ProcessComponent
{
	public static final int DEFAULT_TX_ATTR = 2;

	private static final String KEY_TX_ATTR = "txAttr";
	
	OriginComponent()
	{
	}

	OriginComponent(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}

	public int getTXAttribute()
	{
		return getBaseAttributes().getInt(KEY_TX_ATTR, DEFAULT_TX_ATTR);
	}

	public void setTXAttribute(int newTXAttribute)
	{
		getBaseAttributes().setInt(KEY_TX_ATTR, newTXAttribute);
	}

	public ValueObject[] getModelVariables() throws ScriptModelException
	{
		return null;
	}

	public String getRuntimeClass()
	{
		return null;
	}
}
