/*
 * Script-model exception whose message names the memento and key in brackets: ID c7 and key host
 * give [c7][host].
 */
package com.zenlatix.ds.script.model;

public class MementoValueNotFoundException extends ScriptModelException
{
	private static final long serialVersionUID = 3164942595743007750L;

	public MementoValueNotFoundException(String id, String key)
	{
		super("[" + id + "][" + key + "]");
	}

	public MementoValueNotFoundException(String msg, Throwable t)
	{
		super(msg, t);
	}
}
