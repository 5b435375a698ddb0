package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;

/**
 * Enumeration class of Parser types.
 */
public class ParserType {

	/** Transaction Type. */
	public static final ParserType TRANSACTION = new ParserType("transaction");
	
	/** Group Type. */
	public static final ParserType GROUP = new ParserType("group");
	
	/** Record Type. */
	public static final ParserType RECORD = new ParserType("record");
	
	/**
	 * Type name.
	 */
	private final String name;
	
	/**
	 * Type name.
	 * @return Type name.
	 */
	public String toString() {
		// The types are fixed singletons from a private constructor, so they are compared by
		// identity and this name is only for display.
		return name;
	}
	
	/**
	 * @param name Type name.
	 */
	private ParserType(String name) {
		Assert.notNullNorBlank(name, "name");
		this.name = name;
	}
}
