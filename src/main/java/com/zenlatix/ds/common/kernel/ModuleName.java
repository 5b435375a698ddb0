/*
 * Immutable name of a module, made of a required type and an optional container and node, with its
 * string form built once in the constructor.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

public class ModuleName implements Serializable {

	private static final long serialVersionUID = -5537817874100209966L;

	private final String type;

	private final String container;

	private final String node;

	private final String toStringValue;

	public ModuleName(String type) {
		this(type, null, null);
	}

	public ModuleName(String type, String container) {
		this(type, container, null);
	}

	public ModuleName(String type, String container, String node) {
		Assert.notNullNorBlank(type, "ModuleType");
		this.type = type;
		this.container = container;
		this.node = node;
		// Example: type "Cache", container "c1" and node null give "type=Cache,container=c1"; null
		// parts are left out.
		StringBuffer sb = new StringBuffer("type=").append(type);

		if (container != null) {
			sb.append(",container=").append(container);
		}

		if (node != null) {
			sb.append(",node=").append(node);
		}

		toStringValue = sb.toString();
	}

	public String getType() {
		return type;
	}

	public String getContainer() {
		return container;
	}

	public String getNode() {
		return node;
	}

	@Override
	public int hashCode() {
		// Hashing on type alone stays consistent with equals, which never looks beyond type and
		// container.
		return type.hashCode();
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		if (!(obj instanceof ModuleName)) {
			return false;
		}

		ModuleName m = (ModuleName) obj;

		// Node takes no part in equality, so names that differ only in node are equal; a null
		// container matches only another null container.
		if (!type.equals(m.type)) {
			return false;
		}

		if ((container == null) && (m.container != null)) {
			return false;
		}

		if ((container != null) && (!container.equals(m.container))) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return toStringValue;
	}

}
