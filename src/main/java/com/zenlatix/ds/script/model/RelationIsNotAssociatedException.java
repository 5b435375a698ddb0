/*
 * Component exception that accepts only a Relation as its component.
 */
package com.zenlatix.ds.script.model;

public class RelationIsNotAssociatedException extends ScriptComponentException
{
	private static final long serialVersionUID = 7700453702950299174L;

	public RelationIsNotAssociatedException(Relation c)
	{
		super(c);
	}
}
