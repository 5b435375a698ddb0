/*
 * Relation from a loop step to a process component; validate accepts it only when the source is a
 * LoopComponent that has no LoopFlow yet, keeping at most one per loop.
 */
package com.zenlatix.ds.script.model;

public class LoopFlow extends ControlFlow
{
	private static final long serialVersionUID = -4644562140749977145L;

	LoopFlow()
	{
	}

	LoopFlow(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}

	public String getName()
	{
		return super.getName();
	}

	public void setName(String newName) throws ScriptModelException
	{
		super.setName(newName);
	}
	
	protected void validate(ControlComponent from, ProcessComponent to) throws ScriptModelException
	{
		if (from instanceof LoopComponent == false)
		{
			throw new InvalidRelationException(this, from, to);
		}

		Relation flows[] = getScript().getRelationsFrom(from, LoopFlow.class);
		if (flows.length > 0)
		{
			throw new TooManyRelationsException(from, LoopFlow.class);
		}
	}
}
