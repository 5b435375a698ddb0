/*
 * Script-model exception that can also carry the component involved; that reference is transient,
 * so getComponent returns null after the exception is serialized and read back.
 */
package com.zenlatix.ds.script.model;

public class NameAlreadyDefinedException extends ScriptModelException
{
	private static final long serialVersionUID = 4350711423849094344L;
	
	private transient ScriptComponent c;
	
	public NameAlreadyDefinedException(String id)
	{
		super(id);
	}

	public NameAlreadyDefinedException(String id, ScriptComponent c)
	{
		super(id);
		this.c = c;
	}
	
	public ScriptComponent getComponent()
	{
		return c;
	}
}
