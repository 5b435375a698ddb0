/*
 * Script-model exception with constructors for a text, a cause, or both; the single-string form
 * passes its text on as the message.
 */
package com.zenlatix.ds.script.model;

public class MementoDeserializationException extends ScriptModelException
{
	private static final long serialVersionUID = 8624717573784898034L;

	public MementoDeserializationException(String id)
	{
		super(id);
	}

	public MementoDeserializationException(Throwable t)
	{
		super(t);
	}

	public MementoDeserializationException(String msg, Throwable t)
	{
		super(msg, t);
	}
}
