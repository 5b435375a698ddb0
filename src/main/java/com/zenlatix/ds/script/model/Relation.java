/*
 * Base for links between two script components, held as transient from and to references. Since
 * those references are not serialized, their IDs are written into base attributes: into a memento
 * copy by createMemento, and into this relation's own attributes by writeReplace. After loading,
 * reassociate turns the stored IDs back into references through the script and clears them.
 * associate sets the ends, the two-end form running the subclass's validate first.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.Attributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

public abstract class Relation extends ScriptComponent
{
	private static final String KEY_FROM_ID = "fromID";
	private static final String KEY_TO_ID = "toID";

	/**
	 * Null until associated, and again after dissociate or deserialization.
	 */
	private transient ScriptComponent from;
	private transient ScriptComponent to;

	Relation()
	{
	}

	Relation(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}

	public ScriptComponent getFrom()
	{
		return from;
	}
	
	public ScriptComponent getTo()
	{
		return to;
	}
	
	public boolean isSameFrom(ScriptComponent from)
	{
		// Compares by identity, not equals.
		return this.from == from;
	}
	
	public boolean isSameTo(ScriptComponent to)
	{
		return this.to == to;
	}
	
	public boolean isAssociated()
	{
		// A relation with only a from end, as set by the one-argument associate, counts as not
		// associated.
		return from != null && to != null;
	}
	
	public void dissociate()
	{
		from = null;
		to = null;
	}
	
	// for incomplete flowchart
	
	public void associate(ScriptComponent newFrom) throws ScriptModelException
	{
		// Only a relation with both ends is refused, so one with just a from end can be given a
		// new one here.
		if (isAssociated())
		{
			throw new AlreadyAssociatedException(this);
		}
		
		Assert.notNull(newFrom, "newFrom");
		
		from = newFrom;
	}
	
	public void associate(ScriptComponent newFrom, ScriptComponent newTo) throws ScriptModelException
	{
		if (isAssociated())
		{
			throw new AlreadyAssociatedException(this);
		}
		
		Assert.notNull(newFrom, "newFrom");
		Assert.notNull(newTo, "newTo");
		
		// Validation runs before either field is set, so a rejected pair leaves the relation
		// unchanged.
		validate(newFrom, newTo);
		
		from = newFrom;
		to = newTo;
	}
	
	public abstract void validate(ScriptComponent from, ScriptComponent to) throws ScriptModelException;
	
	// Memento methods
	
	protected Memento createMemento() throws ScriptModelException
	{
		// End IDs are stored after copying, so the memento records the ends as they are now.
		MementoImpl memento = getMementoImpl().copy();
		storeEndIDs(memento.getBaseAttributes());
		return memento;
	}

	/**
	 * Stores the IDs of the ends (null for a missing end), which are saved in place of the
	 * references.
	 */
	private void storeEndIDs(Attributes attributes)
	{
		if (from != null)
		{
			attributes.setString(KEY_FROM_ID, from.getID());
		}
		else
		{
			attributes.setNull(KEY_FROM_ID);
		}
		if (to != null)
		{
			attributes.setString(KEY_TO_ID, to.getID());
		}
		else
		{
			attributes.setNull(KEY_TO_ID);
		}
	}

	void reassociate() throws ScriptModelException
	{
		// Both ends must still be unset; calling this on a relation with an end fails the
		// assertion.
		Assert.isNull(from, "from");
		Assert.isNull(to, "to");

		String fromID = getBaseAttributes().getString(KEY_FROM_ID);
		// A missing ID leaves that end null; a found one is replaced by the component and the
		// stored ID cleared, so no stale ID stays behind.
		if (fromID != null)
		{
			from = getScript().findComponentByID(fromID);
			if (from == null)
			{
				// An ID with no matching component aborts here, possibly after the from end has
				// already been set.
				throw new ComponentNotFoundException(fromID);
			}
			getBaseAttributes().setNull(KEY_FROM_ID);
		}
	
		String toID = getBaseAttributes().getString(KEY_TO_ID);
		if (toID != null)
		{
			to = getScript().findComponentByID(toID);
			if (to == null)
			{
				throw new ComponentNotFoundException(toID);
			}
			getBaseAttributes().setNull(KEY_TO_ID);
		}
	}

	// Copy methods
	
	protected void copied() throws Exception
	{
		super.copied();
		
		// A copy starts with no stored end IDs, so reassociate on it leaves both ends unset.
		getBaseAttributes().setNull(KEY_FROM_ID);
		getBaseAttributes().setNull(KEY_TO_ID);
	}

	// Serialization methods

	/**
	 * Runs before any attributes are written, so the end IDs are in the base attributes when the
	 * superclass state is serialized.
	 */
	protected Object writeReplace() throws ObjectStreamException
	{
		storeEndIDs(getBaseAttributes());
		return this;
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException 
	{
		// The end IDs, serialized in place of the transient references, are already in the
		// attributes: writeReplace stored them.
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
	{
	}
}
