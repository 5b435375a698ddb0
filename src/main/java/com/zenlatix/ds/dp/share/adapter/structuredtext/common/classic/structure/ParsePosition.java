/*
 * Immutable pair of a file byte position and a line position, both asserted non-negative; with no
 * equals override, two instances match only by identity.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;

class ParsePosition {

	private final long fpos;

	private final long lpos;

	ParsePosition(final long fpos, final long lpos) {

		Assert.notLessThan(0.0, fpos, "File Position");
		Assert.notLessThan(0.0, lpos, "Line Position");

		this.fpos = fpos;
		this.lpos = lpos;
	}

	long getFilePosition() {
		return fpos;
	}

	long getLinePosition() {
		return lpos;
	}

	@Override
	public String toString() {
		return "[FilePos] : " + fpos + ", [LinePos] : " + lpos;
	}
}
