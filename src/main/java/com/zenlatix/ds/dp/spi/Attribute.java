/*
 * Describes one xsd:attribute whose constructor maps an int type code to an XSD type name.
 * appendXMLSchema writes it as a self-closing tag, and Element uses getName to keep attribute
 * names unique within one element.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.Assert;

public class Attribute extends AbstractNode implements Typifiable
{
	private static final String XSD_ATTRIBUTE = "xsd:attribute";
	private static final String NAME = "name";
	private static final String TYPE = "type";

	private final String name;
	private final String type;

	public Attribute( final String name, final int type )
	{
		Assert.notNullNorBlank( name, "name" );

		this.name = name;
		// Codes 0 to 7 and 9 to 11 are accepted; 8 and any other value throw
		// IllegalArgumentException. For example, 2 gives xsd:int and 11 gives xsd:base64Binary.
		switch ( type )
		{
			case 0:
				this.type = "xsd:byte";
				break;
			case 1:
				this.type = "xsd:short";
				break;
			case 2:
				this.type = "xsd:int";
				break;
			case 3:
				this.type = "xsd:long";
				break;
			case 4:
				this.type = "xsd:float";
				break;
			case 5:
				this.type = "xsd:double";
				break;
			case 6:
				this.type = "xsd:decimal";
				break;
			case 7:
				this.type = "xsd:boolean";
				break;
			case 9:
				this.type = "xsd:string";
				break;
			case 10:
				this.type = "xsd:date";
				break;
			case 11:
				this.type = "xsd:base64Binary";
				break;
			default:
				throw new IllegalArgumentException( "type[" + type + "] is undefined." );
		}
	}

	String getName()
	{
		return name;
	}

	void appendXMLSchema( final StringBuilder buf )
	{
		// For example, name "id" with type code 2 produces <xsd:attribute name="id"
		// type="xsd:int"/>; the name is written without escaping.
		buf.append( LEFTANGLE ).append( XSD_ATTRIBUTE ).append( SPACE );
		appendKeyValue( buf, NAME, name );
		buf.append( SPACE );
		appendKeyValue( buf, TYPE, type );
		buf.append( SLASH ).append( RIGHTANGLE );
	}

	private void appendKeyValue( final StringBuilder buf, final String key, final String value )
	{
		buf.append( key ).append( EQUAL ).append( DOUBLEQUATE ).append( value ).append( DOUBLEQUATE );
	}
}
