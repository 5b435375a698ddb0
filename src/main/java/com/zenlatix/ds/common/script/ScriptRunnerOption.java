/*
 * String-keyed option map that adds typed accessors over a raw HashMap. Values may be stored as
 * their own types or as strings, and getBoolean and getInt also accept string values. Every getter
 * falls back to a default when the key is absent. The named accessors at the end fix the key and,
 * for most of them, the default as well.
 */
package com.zenlatix.ds.common.script;

import java.util.HashMap;
import java.util.Map;

public class ScriptRunnerOption extends HashMap {
	
	private static final long serialVersionUID = -5624387172141932348L;
	
	public static final String KEY_DESCRIPTION       = "DESCRIPTION";
	public static final String KEY_TYPE              = "TYPE";
	public static final String KEY_ENABLE_TYPE_SWITCH= "ENABLE_TYPE_SWITCH";
	public static final String KEY_LOG_LEVEL         = "LOG_LEVEL";
	public static final String KEY_ENABLE_XML_LOG    = "ENABLE_XML_LOG";
	public static final String KEY_PRIORITY          = "PRIORITY";
	public static final String KEY_ENABLE_ASSERTION  = "ENABLE_ASSERTION";
	public static final String KEY_XMLFW_CONF        = "XMLFW_CONF";

	public ScriptRunnerOption() {
		super();
	}
	
	public ScriptRunnerOption(Map map) {
		super(map);
	}
	
	public void setBoolean(String key, boolean value) {
		// Autoboxes the value to a Boolean, which getBoolean reads back directly.
		put(key, value);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		Object o = get(key);
		if (o == null) {
			return defaultValue;
		} else if (o instanceof Boolean) {
			return ((Boolean)o).booleanValue();
		} else if (o instanceof String) {
			// Parsing ignores case, so "TRUE" gives true, while "yes" or "1" give false rather
			// than the default.
			return Boolean.valueOf((String)o).booleanValue();
		} else {
			// Invalid state
			return defaultValue;
		}
	}
	
	public void setInt(String key, int value) {
		put(key, new Integer(value));
	}
	
	public int getInt(String key, int defaultValue) {
		Object o = get(key);
		if (o == null) {
			return defaultValue;
		} else if (o instanceof Integer) {
			return ((Integer)o).intValue();
		} else if (o instanceof String) {
			// A non-numeric string such as "ten" throws NumberFormatException instead of returning
			// the default.
			return Integer.parseInt((String)o);
		} else {
			// Invalid state
			return defaultValue;
		}
	}
	
	public void setString(String key, String value) {
		put(key, value);
	}
	
	public String getString(String key, String defaultValue) {
		Object o = get(key);
		if (o == null) {
			return defaultValue;
		} else {
			// A stored value that is not a String throws ClassCastException here.
			return (String)o;
		}
	}

	public void setDescription(String description) {
		setString(KEY_DESCRIPTION, description);
	}

	public String getDescription() {
		return getString(KEY_DESCRIPTION, "");
	}

	public void setType(String type) {
		setString(KEY_TYPE, type);
	}

	public String getType() {
		return getString(KEY_TYPE, ExecutionTypes.TYPE_DEFAULT);
	}

	public void setEnableTypeSwitch(boolean b) {
		setBoolean(KEY_ENABLE_TYPE_SWITCH, b);
	}

	public boolean getEnableTypeSwitch() {
		return getBoolean(KEY_ENABLE_TYPE_SWITCH, false);
	}

	public void setLogLevel(String level) {
		setString(KEY_LOG_LEVEL, level);
	}
	
	public String getLogLevel() {
		return getString(KEY_LOG_LEVEL, null);
	}

	public void setEnableAssertion(boolean enable) {
		setBoolean(KEY_ENABLE_ASSERTION, enable);
	}
	
	/**
	 * Unlike most of the named getters, this one and getEnableXMLLog let the caller choose the
	 * default.
	 */
	public boolean getEnableAssertion(boolean defaultValue) {
		return getBoolean(KEY_ENABLE_ASSERTION, defaultValue);
	}
	
	public void setEnableXMLLog(boolean enable) {
		setBoolean(KEY_ENABLE_XML_LOG, enable);
	}
	
	public boolean getEnableXMLLog(boolean defaultValue) {
		return getBoolean(KEY_ENABLE_XML_LOG, defaultValue);
	}
	
	public int getPriority() {
		return getInt(KEY_PRIORITY, 0);
	}

	public void setPriority(int priority) {
		setInt(KEY_PRIORITY, priority);
	}
	
	public void setXMLFWConf(String conf) {
		setString(KEY_XMLFW_CONF, conf);
	}
	
	public String getXMLFWConf() {
		return getString(KEY_XMLFW_CONF, null);
	}
}
