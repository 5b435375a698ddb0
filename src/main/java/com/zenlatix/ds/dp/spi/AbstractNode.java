/*
 * Base for nodes of an XML Schema document, each of which writes its own markup into a shared
 * StringBuilder through appendXMLSchema, using the token constants defined here.
 */
package com.zenlatix.ds.dp.spi;

abstract class AbstractNode
{
	static final String LINE_SEPARATER = System.getProperty( "line.separator" );
	static final String EQUAL = "=";
	static final String DOUBLEQUATE = "\"";
	static final String LEFTANGLE = "<";
	static final String RIGHTANGLE = ">";
	static final String SLASH = "/";
	static final String SPACE = " ";

	abstract void appendXMLSchema( final StringBuilder buf );
}
