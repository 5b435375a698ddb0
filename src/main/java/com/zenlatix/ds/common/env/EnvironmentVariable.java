package com.zenlatix.ds.common.env;

import java.io.Serializable;

/**
 * A server environment variable; adapter settings refer to it as %{name}.
 */
public class EnvironmentVariable implements Serializable {
	private static final long serialVersionUID = 3573911650325271934L;

	private final String name;
	/**
	 * Mutable and null until set. Only the name is fixed, so the name identifies the variable.
	 */
	private String value;

	public EnvironmentVariable(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
