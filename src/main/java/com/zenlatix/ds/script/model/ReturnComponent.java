/*
 * Terminal component holding an exit status in its base attributes, 0 when unset; its
 * implementation text is return plus that status, so status 3 gives return 3.
 */
package com.zenlatix.ds.script.model;

public class ReturnComponent extends TerminalComponent
{
	private static final long serialVersionUID = -1558629581205243458L;

	private static final String KEY_EXIT_STATUS = "exitStatus";

	ReturnComponent()
	{
	}

	ReturnComponent(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}
	
	public int getExitStatus()
	{
		return getBaseAttributes().getInt(KEY_EXIT_STATUS, 0);
	}
	
	public void setExitStatus(int newExitStatus)
	{
		getBaseAttributes().setInt(KEY_EXIT_STATUS, newExitStatus);
	}

	protected String getImplementation()
	{
		return "return " + getExitStatus();
	}
}
