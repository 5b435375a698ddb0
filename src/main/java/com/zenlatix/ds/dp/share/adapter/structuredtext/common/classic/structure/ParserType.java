/*
 * Fixed set of three parser levels with a private constructor, so instances compare and hash by
 * identity; toString gives the lowercase level name.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;

public class ParserType {
	public static final ParserType TRANSACTION  = new ParserType("transaction");
	public static final ParserType GROUP        = new ParserType("group");
	public static final ParserType RECORD       = new ParserType("record");

	private final String name;

	@Override
	public String toString() {
		return this.name;
	}

	private ParserType(final String name) {
		Assert.notNullNorBlank(name, "name");
		this.name = name;
	}


}
