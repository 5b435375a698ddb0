/*
 * Script-model exception with constructors for a text, a cause, or both; the single-string form
 * passes its text on as the message.
 */
package com.zenlatix.ds.script.model;

public class MementoSerializationException extends ScriptModelException
{
	private static final long serialVersionUID = 2328144158483922562L;

	public MementoSerializationException(String id)
	{
		super(id);
	}

	public MementoSerializationException(Throwable t)
	{
		super(t);
	}

	public MementoSerializationException(String msg, Throwable t)
	{
		super(msg, t);
	}
}
