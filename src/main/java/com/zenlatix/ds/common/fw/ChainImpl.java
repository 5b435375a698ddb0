/*
 * Singly linked chain that appends at the tail by recursing down the links; the first element
 * added stays in the head. An empty chain returns null from both get and next.
 */
package com.zenlatix.ds.common.fw;

public class ChainImpl<T> implements Chain<T> {
	T t;
	ChainImpl<T> next;
	public T get() {
		return t;
	}
	public Chain<T> next() {
		return next;
	}

	/**
	 * Null elements are dropped. Each call walks from this link to the tail before storing the
	 * element.
	 */
	public void add(T t) {
		if (t == null) {
			return;
		}

		if (this.t == null) {
			this.t = t;
		} else if (next == null) {
			next = new ChainImpl<T>();
			next.add(t);
		} else {
			next.add(t);
		}
	}

	/**
	 * Appends each element of another chain in order; a null chain adds nothing.
	 */
	public void add(Chain<T> chain) {
		for (
			Chain<T> c = chain;
			c != null;
			c = c.next()
		) {
			add(c.get());
		}
	}
}
