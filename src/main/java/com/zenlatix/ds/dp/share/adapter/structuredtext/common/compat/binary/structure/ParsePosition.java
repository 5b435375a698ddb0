package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;

/**
 * Data Parsing Position class.
 */
public class ParsePosition {

	/**
	 * File position.
	 */
	private final long fpos;
	
	/**
	 * Line position.
	 */
	private final long lpos;

	/**
	 * Constructor with data parsing position.
	 * @param fpos File position.
	 * @param lpos Line position.
	 */
	public ParsePosition(long fpos, long lpos) {
		// Both coordinates must be zero or greater. The long values are compared against a double
		// bound.
		Assert.notLessThan(0.0, fpos, "File Position");
		Assert.notLessThan(0.0, lpos, "Line Position");
		
		this.fpos = fpos;
		this.lpos = lpos;
	}
	
	/**
	 * @return File Position.
	 */
	public long getFilePosition() {
		return fpos;
	}
	
	/**
	 * @return Line Position.
	 */
	public long getLinePosition() {
		return lpos;
	}
	
    /**
     * @return File Position and Line Position.
     */
    public String toString() {
        // Example: file position 255 at line 3 prints as [F: 255(0xff), L: 3].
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
