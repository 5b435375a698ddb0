/*
 * Models a logging step whose logger, category, level and message are kept as entries in the base
 * attributes and read back by the getters. At execution it names RuntimeLogging as its runtime
 * class and hands over four string arguments in a fixed order: logger, category, level and
 * message.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeLogging;

public class LoggingComponent extends BusinessComponent
{
	/**
	 * Severity grows with the number, in steps of 10000, from DEBUG at 10000 up to FATAL at 50000.
	 */
	public static final int LOG_LEVEL_FATAL = 50000;
	public static final int LOG_LEVEL_ERROR = 40000;
	public static final int LOG_LEVEL_WARN = 30000;
	public static final int LOG_LEVEL_INFO = 20000;
	public static final int LOG_LEVEL_DEBUG = 10000;
	public static final int LOG_LEVEL_DEFAULT = LOG_LEVEL_INFO;

	/**
	 * Lists the levels from most to least severe.
	 */
	public static final int[] LOG_LEVEL_LIST = {
		LOG_LEVEL_FATAL, LOG_LEVEL_ERROR, LOG_LEVEL_WARN, 
		LOG_LEVEL_INFO, LOG_LEVEL_DEBUG
	};

	private static final long serialVersionUID = 1064894099600296274L;

	private static final String KEY_LOGGER = "logger";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_LEVEL = "level";
	private static final String KEY_MESSAGE = "message";
	
	LoggingComponent()
	{
	}

	LoggingComponent(Script script, Memento memento) throws ScriptModelException
	{
		super(script, memento);
	}

	public String getLogger()
	{
		return getBaseAttributes().getString(KEY_LOGGER);
	}

	public void setLogger(String newLogger)
	{
		getBaseAttributes().setString(KEY_LOGGER, newLogger);
	}

	public String getCategory()
	{
		return getBaseAttributes().getString(KEY_CATEGORY);
	}

	public void setCategory(String newCategory)
	{
		getBaseAttributes().setString(KEY_CATEGORY, newCategory);
	}

	public int getLevel()
	{
		// Yields 0, below every defined level, when no level has been stored.
		return getBaseAttributes().getInt(KEY_LEVEL, 0);
	}

	public void setLevel(int newLevel)
	{
		getBaseAttributes().setInt(KEY_LEVEL, newLevel);
	}

	public String getMessage()
	{
		return getBaseAttributes().getString(KEY_MESSAGE);
	}

	public void setMessage(String newMessage)
	{
		getBaseAttributes().setString(KEY_MESSAGE, newMessage);
	}

	String getRuntimeClass()
	{
		return RuntimeLogging.class.getName();
	}

	public Argument[] getExecutionArgs()
	{
		// The values are all strings with no key, so only their position tells them apart: logger,
		// category, level text, message.
		return new Argument[] {
			new Argument(Argument.TYPE_STRING, getLogger()),
			new Argument(Argument.TYPE_STRING, getCategory()),
			new Argument(Argument.TYPE_STRING, getLevelAsString()),
			new Argument(Argument.TYPE_STRING, getMessage())
		};
	}
	
	/**
	 * Reads the same entry as getLevel but as text, with "0" when it is missing; this is the form
	 * getExecutionArgs passes on.
	 */
	String getLevelAsString()
	{
		return getBaseAttributes().getString(KEY_LEVEL, "0");
	}
}
