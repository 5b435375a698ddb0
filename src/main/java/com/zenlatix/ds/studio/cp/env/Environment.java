/*
 * A mutable name and value pair for an environment entry. The constructor and both setters pass
 * each new value through Assert.notNull before storing it.
 */
package com.zenlatix.ds.studio.cp.env;

import com.zenlatix.ds.common.fw.Assert;

class Environment {

	private String name;
	private String value;

	Environment(String name, String value) {
		Assert.notNull(name, "Environment Name");
		Assert.notNull(value, "Environment Value");

		this.name = name;
		this.value = value;
	}

	void setName(String name) {
		Assert.notNull(name, "Environment Name");
		this.name = name;
	}

	String getName() {
		return name;
	}

	void setValue(String value) {
		Assert.notNull(value, "Environment Value");
		this.value = value;
	}

	String getValue() {
		return value;
	}
}
