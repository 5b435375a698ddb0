/*
 * Describes one command-line option by an optional one-character name, an optional long name, flag
 * bits and a description, and carries the value assigned to it after parsing. The constructor
 * rejects the reserved names h and help. getBooleanValue reads the stored value as a switch.
 */
package com.zenlatix.ds.common.console;

import java.io.Serializable;

public class CommandOption implements Serializable {

	private static final long serialVersionUID = 1696466428912657754L;

	public static final int FLG_NOTHING = 0;
	public static final int FLG_WITH_ARGUMENT = 1;
	/**
	 * FLG_HIDDEN is bit 4 (value 16), so it combines with FLG_WITH_ARGUMENT into 17 without
	 * overlap.
	 */
	public static final int FLG_HIDDEN = (1 << 4);

	/**
	 * Marks an option that has only a long name; it passes checkChar because it is not reserved.
	 */
	public static final char NULL_CHAR = (char) 0x0;

	private static final char[] RESERVED_CHAR = { 'h' };

	private static final String[] RESERVED_STR = { "help" };

	private final char shortName;
	private final String longName;
	private final int flg;
	private final String description;

	private Object value;

	public CommandOption(String longName, int flg, String description) {
		this(NULL_CHAR, longName, flg, description);
	}

	public CommandOption(char shortName, String longName, int flg, String description) {
		checkChar(shortName);
		checkString(longName);

		this.shortName = shortName;
		this.longName = longName;
		this.flg = flg;
		this.description = description;
	}

	public char getShortName() {
		return shortName;
	}

	public String getLongName() {
		return longName;
	}

	public int getFlg() {
		return flg;
	}

	public String getDescription() {
		return description;
	}

	public boolean hasArgument() {
		return (flg & FLG_WITH_ARGUMENT) != 0;
	}

	public boolean isHidden() {
		return (flg & FLG_HIDDEN) != 0;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * A String is read with Boolean.valueOf, so only true in any letter case gives true. Values
	 * such as yes or 1 give false, as do null and any other type.
	 */
	public boolean getBooleanValue() {
		if (value == null) {
			return false;
		} else if (value instanceof Boolean) {
			return (Boolean) value;
		} else if (value instanceof String) {
			return Boolean.valueOf((String) value);
		} else {
			return false;
		}
	}

	public Object getValue() {
		return value;
	}

	private static void checkChar(char option) {
		for (char c : RESERVED_CHAR) {
			if (c == option) {
				throw new InvalidOptionException("Reserved charactor:" + option);
			}
		}
	}

	private static void checkString(String option) {
		// A null long name is allowed and skips the reserved-name check.
		if (option == null) {
			return;
		}

		for (String s : RESERVED_STR) {
			if (s.equals(option)) {
				throw new InvalidOptionException("Reserved String:" + option);
			}
		}
	}
}
