/*
 * Component exception built from the component alone, with no further message.
 */
package com.zenlatix.ds.script.model;

public class RecursiveRelationIsDetectedException extends ScriptComponentException
{
	private static final long serialVersionUID = -2995096494798680742L;

	public RecursiveRelationIsDetectedException(ScriptComponent c)
	{
		super(c);
	}
}
