/*
 * Checks a proposed link between two process components in two stages: the public validate rejects
 * wrong kinds of ends, and the private one checks the ends against the script. A ProcessFlow is
 * accepted only when both ends are defined in the script, the source has no ProcessFlow out yet
 * and the target has no SequentialFlow of any kind coming in.
 */
package com.zenlatix.ds.script.model;

/**
 * ProcessFlow is the relation ProcessComponent, except TerminalComponent and VoidComponent, to ProcessComponent, except OriginComponent and VoidComponent.
 */
public class ProcessFlow extends SequentialFlow
{
	private static final long serialVersionUID = 5654103514796690902L;

	ProcessFlow()
	{
	}
	
	ProcessFlow(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}

	public void validate(ScriptComponent from, ScriptComponent to) throws ScriptModelException
	{
		// All type checks come before the casts below, so a wrong end raises
		// InvalidRelationException rather than ClassCastException.
		if (from instanceof ProcessComponent == false)
		{
			throw new InvalidRelationException(this, from, to);
		}
		if (from instanceof TerminalComponent)
		{
			throw new InvalidRelationException(this, from, to);
		}
		if (from instanceof VoidComponent)
		{
			throw new InvalidRelationException(this, from, to);
		}
		
		if (to instanceof ProcessComponent == false)
		{
			throw new InvalidRelationException(this, from, to);
		}
		if (to instanceof OriginComponent)
		{
			throw new InvalidRelationException(this, from, to);
		}
		if (to instanceof VoidComponent)
		{
			throw new InvalidRelationException(this, from, to);
		}

		// With both arguments cast, this call resolves to the more specific private overload.
		validate((ProcessComponent)from, (ProcessComponent)to);
	}
	
	private void validate(ProcessComponent from, ProcessComponent to) throws ScriptModelException
	{
		getScript().checkComponentDefined(from);
		getScript().checkComponentDefined(to);
		
		Relation froms[] = getScript().getRelationsFrom(from, ProcessFlow.class);
		if (froms.length > 0)
		{
			throw new TooManyRelationsException(from, ProcessFlow.class);
		}
	
		// Counts every SequentialFlow into the target, not only ProcessFlow, so any incoming
		// sequential link blocks this one.
		Relation tos[] = getScript().getRelationsTo(to, SequentialFlow.class);
		if (tos.length > 0)
		{
			throw new TooManyRelationsException(to, SequentialFlow.class);
		}
	}
}
