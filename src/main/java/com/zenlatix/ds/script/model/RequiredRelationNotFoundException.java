/*
 * Component exception whose message is the full name of the missing relation class followed by is
 * required.
 */
package com.zenlatix.ds.script.model;

public class RequiredRelationNotFoundException extends ScriptComponentException
{
	private static final long serialVersionUID = 7420839429940842223L;

	public RequiredRelationNotFoundException(ScriptComponent c, Class type)
	{
		super(c, type.getName() + " is required.");
	}
}
