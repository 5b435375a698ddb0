package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.script.variable.Value;

/**
 * Generic class for representing a value.
 */
public abstract class RuntimeValueObject implements Value {

	/**
	 * Converts this to an object.
	 * @return the object
	 */
	public abstract Object toObject();

	/** The string representation */
	public abstract String toString();
}
