/*
 * Abstract base for loop steps: each runs through RuntimeLoop, exposes one int model variable
 * named count, and must have exactly one outgoing LoopFlow, which getLoopFlow looks up through the
 * script.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeLoop;

public abstract class LoopComponent extends ControlComponent
{
	public static final String KEY_COUNT = "count";

	LoopComponent()
	{
	}

	LoopComponent(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}
	
	public ValueObject[] getModelVariables() throws ScriptModelException
	{
		return new ValueObject[] {
			new ValueObject(Type.INT, KEY_COUNT, Res.getString(Res.LOOP_VARIABLE_COUNT_DESCRIPTION)),
		};
	}

	String getRuntimeClass()
	{
		return RuntimeLoop.class.getName();
	}

	LoopFlow getLoopFlow() throws ScriptModelException
	{
		// The cast needs getRelationsFrom to return an array created as LoopFlow[]; a single flow
		// is returned, and none or more than one throw.
		LoopFlow loopFlows[] = (LoopFlow[])getScript().getRelationsFrom(this, LoopFlow.class);
		if (loopFlows.length == 1)
		{
			return loopFlows[0];
		}
		else if (loopFlows.length == 0)
		{
			throw new RequiredRelationNotFoundException(this, LoopFlow.class);
		}
		else
		{
			throw new TooManyRelationsException(this, LoopFlow.class);
		}
	}
}
