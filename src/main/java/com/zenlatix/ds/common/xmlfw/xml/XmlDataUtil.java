/*
 * Static helpers for building XML. They check names, text and attribute values against XMLUtil's
 * character rules, strip characters that fail them, convert between the SAX and DOM conventions
 * for absent names and namespaces, and unwrap nested exceptions. The validate methods throw at the
 * first bad character; the cleanse methods drop each bad one, log a warning with its 1-based
 * position and hex code, and return the rest. Debug logging of each checked value hangs on a flag
 * read once when the class loads.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.StringUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.lang.reflect.InvocationTargetException;

import org.apache.xml.utils.WrappedRuntimeException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlDataUtil {
	
	private static final boolean DEBUG = Res.xmlfw().isDebugEnabled();
	
	public static final String DEFAULT_ATTR_TYPE = "CDATA";
	/**
	 * Namespace URI that the W3C DOM assigns to xmlns declaration attributes.
	 */
	public static final String XMLNS_NAMESPACE_URI = "http://www.w3.org/2000/xmlns/";
	
	public static Document createDocument() throws Exception {
		
		return strictDocument(XMLUtil.createDocument());
		
	}
	
	public static Document strictDocument(Document doc) {
		
		return doc;
		
	}
	
	/**
	 * True for the default declaration xmlns and for prefixed ones such as xmlns:p; null yields
	 * false.
	 */
	public static boolean isNamespaceDeclarationAttribute(String qName) {
		
		if (qName == null || !(qName.equals("xmlns") || qName.startsWith("xmlns:"))) {
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 * For the default declaration xmlns the declared prefix is the empty string; otherwise, as
	 * with xmlns:p and localName p, the local name is the declared prefix. qName must not be null.
	 */
	public static String getNamespacePrefix(String qName, String localName) {
		
		Assert.notNull(qName, "qName");
		
		if (qName.equals("xmlns")) {
			return "";
		} else {
			return localName;
		}
		
	}
	
	public static void validateName(String name) throws InvalidXMLNameException {
		
		if (DEBUG) {
			Res.xmlfw().debug(Res.getString(Res.BUILDER_CHECK_NAME, StringUtil.toDetailString(name)));
		}
		
		if (!XMLUtil.isValidName(name)) {
			throw new InvalidXMLNameException(name);
		}
		
	}
	
	/**
	 * content must not be null, since toCharArray on null throws NullPointerException.
	 */
	public static void validateContent(String content)
		throws InvalidXMLContentException {
		
		char[] ch = content.toCharArray();
		
		validateContent(ch, 0, ch.length);
		
	}
	
	/**
	 * start and length must lie within ch; an index past the array's end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void validateContent(char[] ch, int start, int length) throws InvalidXMLContentException {
		
		if (DEBUG) {
			Res.xmlfw().debug(Res.getString(Res.BUILDER_CHECK_CONTENT, StringUtil.toDetailString(ch, start, length)));
		}
		
		int i_length = start + length;
		for (int i = start; i < i_length; i++) {
			if (!XMLUtil.isValidCharacter(ch[i])) {
				throw new InvalidXMLContentException(ch[i]);
			}
		}
		
	}
	
	/**
	 * Applies the same character test as content, but reports failure as an attribute-value
	 * exception.
	 */
	public static void validateAttributeValue(String value)
		throws InvalidXMLAttributeValueException {
		
		if (DEBUG) {
			Res.xmlfw().debug(Res.getString(Res.BUILDER_CHECK_ATTRIBUTEVALUE, StringUtil.toDetailString(value)));
		}
		
		char[] ch = value.toCharArray();
		
		int length = ch.length;
		for (int i = 0; i < length; i++) {
			if (!XMLUtil.isValidCharacter(ch[i])) {
				throw new InvalidXMLAttributeValueException(ch[i]);
			}
		}
		
	}
	
	/**
	 * Leading characters are dropped until one passes isNameStart, and after that each character
	 * must pass isName. If the first two characters fail isNameStart, both are dropped with a
	 * warning each, and the third becomes the first character of the result when it passes.
	 */
	public static String cleanseName(String name) {
		
		if (DEBUG) {
			Res.xmlfw().debug(Res.getString(Res.BUILDER_CHECK_NAME, StringUtil.toDetailString(name)));
		}
		
		char[] ch = name.toCharArray();
		
		StringBuffer sb = new StringBuffer(ch.length);
		
		boolean isStartChar = true;
		int length = ch.length;
		for (int i = 0; i < length; i++) {
			if (isStartChar) {
				if (XMLUtil.isNameStart(ch[i])) {
					sb.append(ch[i]);
					isStartChar = false;
				} else {
					Res.xmlfw().warn(Res.getString(Res.UTIL_CLEANSE_INVALIDCHAR_IN_NAME, new Object[] {name, String.valueOf(i + 1), String.valueOf(ch[i]), Integer.toString(ch[i], 16)}));
				}
			} else if (XMLUtil.isName(ch[i])) {
				sb.append(ch[i]);
			} else {
				Res.xmlfw().warn(Res.getString(Res.UTIL_CLEANSE_INVALIDCHAR_IN_NAME, new Object[] {name, String.valueOf(i + 1), String.valueOf(ch[i]), Integer.toString(ch[i], 16)}));
			}
		}
		
		String cleansedName = sb.toString();
		
		// Reached when the input is empty or every character was removed, since an XML name cannot
		// be empty.
		if (cleansedName.equals("")) {
			throw new InvalidXMLNameException(
				"All characters are removed by cleanseName().");
		}
		
		return cleansedName;
		
	}
	
	public static String cleanseContent(String content) {
		
		if (DEBUG) {
			Res.xmlfw().debug(Res.getString(Res.BUILDER_CHECK_CONTENT, StringUtil.toDetailString(content)));
		}
		
		char[] ch = content.toCharArray();
		
		StringBuffer sb = new StringBuffer(ch.length);
		
		int length = ch.length;
		for (int i = 0; i < length; i++) {
			if (XMLUtil.isValidCharacter(ch[i])) {
				sb.append(ch[i]);
			} else {
				Res.xmlfw().warn(Res.getString(Res.UTIL_CLEANSE_INVALIDCHAR_IN_CONTENT, new Object[] {String.valueOf(i + 1), Integer.toString(ch[i], 16)}));
			}
		}
		
		return sb.toString();
		
	}
	
	/**
	 * Warnings give i+1 as the position, counted from the start of the array, not from start.
	 */
	public static String cleanseContent(char[] ch, int start, int length) {
		
		if (DEBUG) {
			Res.xmlfw().debug(Res.getString(Res.BUILDER_CHECK_CONTENT, StringUtil.toDetailString(ch, start, length)));
		}
		
		StringBuffer sb = new StringBuffer(length);
		
		for (int i = start; i < start + length; i++) {
			if (XMLUtil.isValidCharacter(ch[i])) {
				sb.append(ch[i]);
			} else {
				Res.xmlfw().warn(Res.getString(Res.UTIL_CLEANSE_INVALIDCHAR_IN_CONTENT, new Object[] {String.valueOf(i + 1), Integer.toString(ch[i], 16)}));
			}
		}
		
		return sb.toString();
		
	}
	
	/**
	 * Attribute values are cleansed with exactly the content rules.
	 */
	public static String cleanseAttributeValue(String value) {
		
		return cleanseContent(value);
		
	}
	
	/**
	 * SAX reports an absent local name as the empty string and DOM as null; this method and the
	 * three below convert between the two forms.
	 */
	public static String toDOMLocalName(String saxLocalName) {
		
		if ("".equals(saxLocalName)) {
			return null;
		} else {
			return saxLocalName;
		}
		
	}
	
	/**
	 * A DOM node created without namespace support has no local name, so its qualified name serves
	 * as the SAX local name.
	 */
	public static String toSAXLocalName(
		String domQName, String domLocalName) {
		if (domLocalName == null) {
			return domQName;
		} else {
			return domLocalName;
		}
		
	}
	
	public static String toDOMNamespaceURI(String saxNamespaceURI) {
		
		if ("".equals(saxNamespaceURI)) {
			return null;
		} else {
			return saxNamespaceURI;
		}
		
	}
	
	public static String toSAXNamespaceURI(String domNamespaceURI) {
		
		if (domNamespaceURI == null) {
			return "";
		} else {
			return domNamespaceURI;
		}
		
	}
	
	/**
	 * Never returns normally: it follows SAXException.getException,
	 * WrappedRuntimeException.getException or getCause down to the innermost cause and throws
	 * that. A SAXException wrapping an IOException, for example, ends by throwing the IOException.
	 * An InvocationTargetException met on the way is thrown as it is, without unwrapping its
	 * target.
	 */
	public static void throwDetailException(Throwable t) throws Exception {
		
		// Unwrap nested exceptions down to the innermost cause
		for (;;) {
			
			Throwable detail = null;
			
			if (t instanceof SAXException) {
				detail = ((SAXException) t).getException();
			} else if (t instanceof WrappedRuntimeException) {
				detail = ((WrappedRuntimeException) t).getException();
			} else if (t instanceof InvocationTargetException) {
				throw (InvocationTargetException) t;
			} else {
				detail = t.getCause();
			}
			
			if (detail != null) {
				t = detail;
			} else {
				break;
			}
			
		}
		
		if (t instanceof Exception) {
			throw (Exception) t;
		} else if (t instanceof Error) {
			throw (Error) t;
		} else {
			// A Throwable that is neither Exception nor Error is wrapped so it fits the throws
			// Exception signature.
			throw new Exception(t);
		}
		
	}
	
}
