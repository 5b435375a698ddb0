/*
 * Stores values in a HashMap under a new KeyObject made by each add; remove with that key returns
 * the value and drops it.
 */
package com.zenlatix.ds.common.fw.util;

import java.util.HashMap;
import java.util.Map;

public class ObjectReference<T> {

	private Map<KeyObject, T> map = new HashMap<KeyObject, T>();

	public KeyObject add(T t) {
		KeyObject id = new KeyObject();
		map.put(id, t);
		return id;
	};

	public T remove(KeyObject key) {
		return map.remove(key);
	};
}
