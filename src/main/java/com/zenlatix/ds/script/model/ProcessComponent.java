/*
 * Abstract base for components that take part in process flows: each names its runtime class, has
 * no init arguments unless a subclass supplies them, and by default exposes the error model
 * variables built by ErrorValueObjectsUtil.
 */
package com.zenlatix.ds.script.model;

public abstract class ProcessComponent extends ScriptComponent
{
	public static final String KEY_FAILURE_TYPE = "failureType";
	public static final String KEY_FAILURE_MESSAGE = "failureMessage";

	ProcessComponent()
	{
	}
	
	ProcessComponent(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}
	
	public String getName()
	{
		return super.getName();
	}

	public void setName(String newName) throws ScriptModelException
	{
		// The script checks the new name only for a component already defined in it; other
		// components are renamed without that check.
		if (isDefinedComponent())
		{
			getScript().checkName(newName);
		}
		super.setName(newName);
	}
	
	public ValueObject[] getModelVariables() throws ScriptModelException
	{
		return ErrorValueObjectsUtil.createErrorObjects();
	}
	
	abstract String getRuntimeClass();

	Argument[] getInitArgs() throws Exception
	{
		return null;
	}
}
