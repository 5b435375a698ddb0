/*
 * Holds an ordered list of strings that may contain duplicates. The list can be replaced as a
 * whole, read out as a new array, or copied; a copy gets its own list holding the same string
 * references.
 */
package com.zenlatix.ds.common.fw.memento;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of strings held in {@link Attributes}.
 */
public class ListAttribute implements Serializable {

	private static final long serialVersionUID = 5228403517265920734L;

	/**
	 * Package-visible so that copy can fill another instance's list directly. Insertion order is
	 * kept, and null elements from setStrings are kept as well.
	 */
	final List<String> values = new ArrayList<String>();

	public ListAttribute() {
		super();
	}

	/**
	 * Replaces all values; null clears the list.
	 */
	public void setStrings(String[] newValues) {
		values.clear();
		if (newValues != null) {
			for (int i = 0; i < newValues.length; i++) {
				values.add(newValues[i]);
			}
		}
	}

	public String[] toArray() {
		return values.toArray(new String[values.size()]);
	}

	ListAttribute copy() {
		ListAttribute ret = new ListAttribute();
		ret.values.addAll(values);
		return ret;
	}

	public String toString() {
		return values.toString();
	}
}
