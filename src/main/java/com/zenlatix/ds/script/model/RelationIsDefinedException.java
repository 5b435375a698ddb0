/*
 * Component exception built from the component alone, with no further message.
 */
package com.zenlatix.ds.script.model;

public class RelationIsDefinedException extends ScriptComponentException
{
	private static final long serialVersionUID = -3972111566526268312L;

	public RelationIsDefinedException(ScriptComponent c)
	{
		super(c);
	}
}
