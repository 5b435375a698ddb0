/*
 * A fixed set of three named tier constants with a private constructor. It does not override
 * equals, so it compares by identity when used as a map key in FormatParser.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;

public class ParserType {

	private final String name;
	public static final ParserType TRANSACTION = new ParserType("transaction");
	public static final ParserType GROUP = new ParserType("group");
	public static final ParserType RECORD = new ParserType("record");

	@Override
	public String toString() {
		return name;
	}

	private ParserType(String name) {
		Assert.notNullNorBlank(name, "name");
		this.name = name;
	}
}
