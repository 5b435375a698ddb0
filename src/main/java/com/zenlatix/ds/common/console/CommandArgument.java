/*
 * Holds one named positional argument of a console command together with its flag bits and the
 * string values assigned to it. Values arrive through setArgument and are read back either as the
 * first value or as the whole list. The flags decide whether null is refused and whether several
 * values are accepted per call.
 */
package com.zenlatix.ds.common.console;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommandArgument implements Serializable {

	private static final long serialVersionUID = -3010721655712339257L;

	public static final int FLG_NOTHING = 0;
	/**
	 * Flags are bit masks meant to be ORed together, so FLG_REQUIRED | FLG_VARARGS (value 3) makes
	 * an argument both required and multi-valued.
	 */
	public static final int FLG_REQUIRED = 1;
	public static final int FLG_VARARGS = (1 << 1);

	private final String name;
	private final int flg;
	private final String description;

	/**
	 * Every accepted value is appended here and nothing clears the list, so repeated setArgument
	 * calls accumulate values.
	 */
	private final List<String> value = new ArrayList<String>();

	public CommandArgument(String name) {
		this(name, FLG_NOTHING, null);
	}

	public CommandArgument(String name, int flg) {
		this(name, flg, null);
	}

	public CommandArgument(String name, int flg, String description) {
		Assert.notNull(name, "Name");

		this.name = name;
		this.flg = flg;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public int getFlg() {
		return flg;
	}

	public String getDescription() {
		return description;
	}

	public boolean isRequired() {
		return (flg & FLG_REQUIRED) != 0;
	}

	public boolean isVarargs() {
		return (flg & FLG_VARARGS) != 0;
	}

	public void setArgument(Object value) {
		// The required check runs before any type check, so null for a required argument fails
		// with ArgumentIsRequiredException even when varargs is set.
		if (isRequired()) {
			if (value == null) {
				throw new ArgumentIsRequiredException(name);
			}
		}

		if (isVarargs()) {
			if (value != null) {
				if (value instanceof String) {
					this.value.add((String) value);
				} else if (value instanceof Collection) {
					// Elements are cast to String one at a time, so a String[] of a and b adds two
					// values, while a non-String element fails with ClassCastException after the
					// earlier elements were already added.
					for (Object arg : (Collection) value) {
						this.value.add((String) arg);
					}
				} else if (value.getClass().isArray()) {
					int length = Array.getLength(value);
					for (int i = 0; i < length; i++) {
						this.value.add((String) Array.get(value, i));
					}
				} else {
					throw new InvalidArgumentsException(value.getClass().getName());
				}
			}
		} else {
			// A null value on an optional non-varargs argument is ignored, so the list may stay empty.
			if (value instanceof String) {
				this.value.add((String) value);
			} else if (value != null) {
				throw new InvalidArgumentsException(value.getClass().getName());
			}
		}
	}

	public String getStringArgument() {
		if (value.isEmpty()) {
			return null;
		} else {
			// Only the first stored value is returned, so a non-varargs argument set twice still
			// reports its first value.
			return value.get(0);
		}
	}

	public List<String> getVararguments() {
		return value;
	}
}
