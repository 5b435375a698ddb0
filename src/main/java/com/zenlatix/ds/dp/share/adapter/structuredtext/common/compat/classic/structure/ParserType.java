/*
 * Fixed set of three parser levels, usable as type tags; the private constructor allows no others,
 * so the context compares instances by identity.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;

public class ParserType {
	private final String name;
	
	public static final ParserType TRANSACTION = new ParserType("transaction");
	
	public static final ParserType GROUP = new ParserType("group");
	
	public static final ParserType RECORD = new ParserType("record");
	
	public String toString(){
		return name;
	}
	
	private ParserType( String name ){
		Assert.notNullNorBlank( name, "name" );
		this.name = name;
	}
}
