/*
 * Immutable pair of a file byte offset and a line count, both asserted non-negative; rollback in
 * the context compares only the file offsets.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;

class ParsePosition {
	private final long fpos;
	private final long lpos;
	
	ParsePosition( long fpos, long lpos){
		Assert.notLessThan( 0, fpos, "File Position" );
		Assert.notLessThan( 0, lpos, "Line Position" );
		this.fpos = fpos;
		this.lpos = lpos;
	}
	
	long getFilePosition(){
		return this.fpos;
	}
	
	long getLinePosition(){
		return this.lpos;
	}
}
