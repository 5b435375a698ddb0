package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.script.variable.Value;

import java.io.Serializable;

/**
  * Representation of a variable in script.
  */
public abstract class RuntimeVariable implements Serializable, Value {

	private final RuntimeScript script;
	private final String id;
	private final String name;

	/**
	 * The script, id and name are fixed at construction. Only the held value changes afterwards.
	 */
	public RuntimeVariable(RuntimeScript script, String id, String name) {
		this.script = script;
		this.id = id;
		this.name = name;
	}

	public final RuntimeScript getScript() {
		return script;
	}

	/**
	  * Gets the id of this variable.
	  * @return the id
	  */
	public String getID() {
		return id;
	}

	/**
	  * Gets the name of this variable.
	  * @return the name
	  */
	public String getName() {
		return name;
	}

	/**
	  * Initializes this variable with a default value.
	  * @param value the default value
	  * @throws Exception thrown to indicate any errors
	  */
	public abstract void init(String value) throws Exception;

	/** Restores the default value. */
	public abstract void restore();

	/** The object representation */
	public abstract Object toObject();

	/** The string representation */
	public abstract String toString();

	/**
	  * Sets a value.
	  * @param value the value
	  * @param context the runtime context
	  * @throws Exception thrown to indicate any errors
	  */
	public abstract void setValue(Object value, RuntimeContext context) throws Exception;

}
