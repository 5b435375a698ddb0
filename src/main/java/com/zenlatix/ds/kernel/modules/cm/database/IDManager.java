/*
 * Hands out unique integer ids from the half-open range [minimumID, maximumID) and records each
 * issued id in a shared set until it is removed. Allocation always returns the lowest id not in
 * that set, so removed ids are reused first.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import java.util.HashSet;
import java.util.Set;

public class IDManager {

	public static final int DEFAULT_MINIMUM_ID = 1000;
	public static final int MAXIMUM_ID_NUMBER = 10000;
	private final Set<Integer> idDB = new HashSet<Integer>();
	private int minimumID = DEFAULT_MINIMUM_ID;
	/**
	 * The upper bound is exclusive, so the default range 1000 to 10999 holds 10000 ids.
	 */
	private int maximumID = minimumID + MAXIMUM_ID_NUMBER;

	public void setMinimumID(int minimumID) {
		this.minimumID = minimumID;
		// This resets the maximum to minimum plus 10000, so setMaximunID must be called after it
		// to set a different bound.
		this.maximumID = minimumID + MAXIMUM_ID_NUMBER;
	}

	public void setMaximunID(int maximumID) {
		this.maximumID = maximumID;
	}

	public int getMinimumID() {
		return minimumID;
	}

	public int getMaximumID() {
		return maximumID;
	}

	public synchronized int newID() throws TooManyIDException {
		// With 1000 to 1005 issued and 1002 removed, the scan returns 1002 and then 1006.
		for (int i = minimumID; i < maximumID; i++) {
			if (!idDB.contains(i)) {
				idDB.add(i);
				return i;
			}
		}
		throw new TooManyIDException();
	}

	public synchronized int[] newIDs() throws TooManyIDException {

		// If the third call throws, the first two ids stay reserved.
		return new int[] { newID(), newID(), newID() };
	}

	public synchronized void removeID(int id) {
		idDB.remove(id);
	}

	public synchronized void removeIDs(int... ids) {
		for (int id : ids) {
			idDB.remove(id);
		}
	}

	public synchronized Integer[] getIDs() {
		// The array is in hash-set order, not sorted.
		return idDB.toArray(new Integer[0]);
	}

	public static void main(String[] args) throws TooManyIDException {
		int[] names = null;
		IDManager manager = null;
		System.out.println("* test1");
		manager = new IDManager();
		System.out.println(manager.newID());
		System.out.println(manager.newID());
		System.out.println(manager.newID());
		System.out.println(manager.newID());
		System.out.println(manager.newID());
		System.out.println(manager.newID());

		manager.removeID(1002);
		System.out.println(manager.newID());
		System.out.println(manager.newID());
	}

}
