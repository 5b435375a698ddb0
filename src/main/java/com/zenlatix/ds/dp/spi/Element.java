/*
 * Node of an XML Schema element tree holding a name, an optional display name, an optional Text,
 * and lists of attributes and child elements. appendXMLSchema writes the element recursively into
 * one shared buffer. Child and attribute names must be unique within one element, and both lists
 * are written in the order they were added.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

public class Element extends AbstractNode
{
	private static final String XSD_ELEMENT = "xsd:element";
	private static final String XSD_COMPLEXTYPE = "xsd:complexType";
	private static final String XSD_SEQUENCE = "xsd:sequence";
	private static final String DS_COMMENT = "ds:comment";

	private static final String NAME = "name";

	private final String name;
	private String displayName;
	private Text text;
	private List<Attribute> attributeList;
	private List<Element> childElementList;

	public Element( final String name )
	{
		Assert.notNullNorBlank( name, "name" );
		this.name = name;

		attributeList = new ArrayList<Attribute>();
		childElementList = new ArrayList<Element>();
	}

	public void addChild( final Element element )
	{
		// A linear scan by name rejects duplicates before anything is added, so a failed add
		// leaves the list unchanged.
		for ( final Element e : childElementList )
		{
			if ( e.getName().equals( element.getName() ) )
				throw new IllegalArgumentException( "Element[name:" + element.getName() + "] is already added." );
		}
		childElementList.add( element );
	}

	public void addAttribute( final Attribute attribute )
	{
		for ( final Attribute att : attributeList )
		{
			if ( att.getName().equals( attribute.getName() ) )
				throw new IllegalArgumentException( "Attribute[name:" + attribute.getName() + "] is already added." );
		}

		attributeList.add( attribute );
	}

	public void setText( final Text text )
	{
		this.text = text;
	}

	public void setDisplayName( final String displayName )
	{
		this.displayName = displayName;
	}

	String getName()
	{
		return name;
	}

	/**
	 * For example, "root" with child "item" and an int attribute "id" produces <xsd:element
	 * name="root"><xsd:complexType><xsd:sequence><xsd:element
	 * name="item"/></xsd:sequence><xsd:attribute name="id"
	 * type="xsd:int"/></xsd:complexType></xsd:element>.
	 */
	void appendXMLSchema( final StringBuilder buf )
	{
		buf.append( LEFTANGLE ).append( XSD_ELEMENT ).append( SPACE );

		appendKeyValue( buf, NAME, name );

		// Display name is written as a ds:comment attribute, with XML special characters escaped.
		if ( displayName != null )
		{
			buf.append( SPACE );
			appendKeyValue( buf, DS_COMMENT, escapeAttribute( displayName ) );
		}

		// Text's output is appended inside the still-open start tag, after a space, before the tag
		// is closed.
		if ( text != null )
		{
			buf.append( SPACE );
			text.appendXMLSchema( buf );
		}

		// An element with children or attributes gets a nested complexType with the children's
		// sequence first and the attributes after it; otherwise the tag closes itself with "/>".
		if ( childElementList.isEmpty() == false || attributeList.isEmpty() == false )
		{
			buf.append( RIGHTANGLE ).append( LEFTANGLE ).append( XSD_COMPLEXTYPE ).append( RIGHTANGLE );

			if ( childElementList.isEmpty() == false )
			{
				buf.append( LEFTANGLE ).append( XSD_SEQUENCE ).append( RIGHTANGLE );
				for ( final Element e : childElementList )
					e.appendXMLSchema( buf );
				buf.append( LEFTANGLE ).append( SLASH ).append( XSD_SEQUENCE ).append( RIGHTANGLE );
			}

			if ( attributeList.isEmpty() == false )
			{
				for ( final Attribute att : attributeList )
					att.appendXMLSchema( buf );
			}

			buf.append( LEFTANGLE ).append( SLASH ).append( XSD_COMPLEXTYPE ).append( RIGHTANGLE ).append( LEFTANGLE )
					.append( SLASH ).append( XSD_ELEMENT ).append( RIGHTANGLE );
		}
		else
		{
			buf.append( SLASH ).append( RIGHTANGLE );
		}
	}

	private void appendKeyValue( final StringBuilder buf, final String key, final String value )
	{
		buf.append( key ).append( EQUAL ).append( DOUBLEQUATE ).append( value ).append( DOUBLEQUATE );
	}

	/**
	 * Works one character at a time, so an existing "&amp;" becomes "&amp;amp;" rather than being
	 * skipped. For example, A & <B> becomes A &amp; &lt;B&gt;. Single quotes pass through, since
	 * the value sits in double quotes.
	 */
	private static String escapeAttribute( final String value )
	{
		final StringBuilder sb = new StringBuilder( value.length() );
		for ( int i = 0; i < value.length(); i++ )
		{
			final char c = value.charAt( i );
			switch ( c )
			{
				case '&':
					sb.append( "&amp;" );
					break;
				case '<':
					sb.append( "&lt;" );
					break;
				case '>':
					sb.append( "&gt;" );
					break;
				case '"':
					sb.append( "&quot;" );
					break;
				default:
					sb.append( c );
			}
		}
		return sb.toString();
	}
}
