/*
 * Base for an in-memory table of fixed-width string rows read through a forward cursor. The
 * constructor calls getColumnSize once and caches the result, and subclasses add rows through add.
 * Callers position the cursor with beforeFirst and next, and subclasses then read cells of the
 * current row with getString.
 */
package com.zenlatix.ds.common.dbmodel;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {

	private final List val = new ArrayList();

	private final int columnSize;

	private int currentIndex = -1;
	private String[] currentRow = null;

	protected DataSet() {
		columnSize = getColumnSize();
	}

	protected abstract int getColumnSize();

	protected void add(String[] data) {
		Assert.notNull(data, "data");
		Assert.equals(columnSize, data.length, "data");
		
		val.add(data);
	}

	public void clear() {
		val.clear();
	}

	public int size() {
		return val.size();
	}

	public int index() {
		return currentIndex;
	}

	public void beforeFirst() {
		currentIndex = -1;
	}

	/**
	 * Trace with two rows: starting from -1, next moves to 0 and then 1 and returns true each
	 * time. The third call moves to 2, clears the row and returns false, and later calls stay at
	 * 2. An empty set returns false on the first call.
	 */
	public boolean next() {
		if (currentIndex >= val.size()) {
			return false;
		}
		
		if (++currentIndex == val.size()) {
			currentRow = null;
			return false;
		} else {
			currentRow = (String[]) val.get(currentIndex);
			return true;
		}
	}

	protected String getString(int index) {
		if (currentIndex < 0) {
			throw new IllegalStateException("The cursor's postion is before the first ROW. Can to retrieve value.");
		}

		Assert.notNull(currentRow, "CurrentRow");
		Assert.notLessThan(0, index, "ColumnIndex");
		Assert.lessThan(columnSize, index, "ColumnIndex");
		
		return currentRow[index];
	}
}
