package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;

/**
 * Immutable pair of file offset and line position, both at least 0. No equals or hashCode, so
 * positions match by reference in maps and comparisons.
 */
public class ParsePosition {
	private final long fpos;
	private final long lpos;

	public ParsePosition(long fpos, long lpos) {
		Assert.notLessThan(0.0, fpos, "File Position");
		Assert.notLessThan(0.0, lpos, "Line Position");
		this.fpos = fpos;
		this.lpos = lpos;
	}

	public long getFilePosition() {
		return fpos;
	}

	public long getLinePosition() {
		return lpos;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[F: ");
		buf.append("" + fpos);
		buf.append("(0x");
		buf.append("" + Long.toHexString(fpos));
		buf.append(")");
		buf.append(", L: ");
		buf.append("" + lpos);
		buf.append("]");
		return buf.toString();
	}
}
