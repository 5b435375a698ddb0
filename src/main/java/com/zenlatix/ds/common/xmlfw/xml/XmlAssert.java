/*
 * Compares DOM trees for test assertions, failing through the Assert helpers when they differ.
 * String inputs are first parsed into namespace-aware Documents, and every overload ends in the
 * recursive Node comparison. That comparison checks the node itself, then an element's attributes
 * by name, then the filtered child lists pair by pair. Strict mode requires type, name and raw
 * value to match and counts every child; the default lenient mode drops whitespace-only text,
 * compares values trimmed and treats text and CDATA alike. assertNotEquals inverts the result.
 */
package com.zenlatix.ds.common.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlAssert {
	
	public static void assertNotEquals(Document expected, Document actual)
		throws Exception {
		
		assertNotEquals(expected, actual, false);
		
	}
	
	/**
	 * Passes only when the comparison fails with an AssertionException; any other exception from
	 * the comparison propagates unchanged.
	 */
	public static void assertNotEquals(
		Document expected,
		Document actual,
		boolean strict)
		throws Exception {
		
		boolean succeeded = false;
		
		try {
			assertEquals(expected, actual, strict);
			succeeded = true;
		} catch (AssertionException e) {
			// Do nothing
		}
		
		if (succeeded) {
			throw new AssertionException("succeeded");
		}
		
	}
	
	public static void assertEquals(String expected, String actual) throws Exception {
		
		assertEquals(expected, actual, false);
		
	}
	
	public static void assertEquals(
		String expected,
		String actual,
		boolean strict)
		throws Exception {
		
		Document expectedDocument = parse(expected);
		Document actualDocument = parse(actual);
		
		assertEquals(expectedDocument, actualDocument, strict);
		
	}
	
	public static void assertEquals(String expected, Document actual) throws Exception {
		
		assertEquals(expected, actual, false);
		
	}
	
	public static void assertEquals(
		String expected,
		Document actual,
		boolean strict)
		throws Exception {
		
		Document expectedDocument = parse(expected);
		
		assertEquals(expectedDocument, actual, strict);
		
	}
	
	public static void assertEquals(Node expected, Node actual) {
		
		assertEquals(expected, actual, false);
		
	}
	
	/**
	 * Expected and actual are walked in lockstep, so each failure message names the expected node
	 * at which the first difference was found.
	 */
	public static void assertEquals(
		Node expected,
		Node actual,
		boolean strict) {
		
		Assert.notNull(expected, "expected");
		Assert.notNull(actual, "actual");
		
		if (strict) {
			Assert.equals(
				expected.getNodeType(), actual.getNodeType(),
				"node type of " + expected.getNodeName());
			Assert.equals(
				expected.getNodeName(), actual.getNodeName(),
				"node type of " + expected.getNodeName());
			Assert.equals(
				expected.getNodeValue(), actual.getNodeValue(),
				"node value");
		} else {
			// When the expected node is text or CDATA, its name and namespace are not compared, so
			// a text node and a CDATA section with the same trimmed value match.
			int type = expected.getNodeType();
			if (type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE) {
				Assert.isTrue(
					type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE,
					"node type of " + expected.getNodeName());
			} else {
				Assert.equals(
					expected.getNodeType(), actual.getNodeType(),
					"node type of " + expected.getNodeName());
				Assert.equals(
					expected.getNodeName(), actual.getNodeName(),
					"node name");
				Assert.equals(
					expected.getNamespaceURI(), actual.getNamespaceURI(),
					"namescape uri of " + expected.getNodeName());
			}	
				
			// getNodeValue returns null for elements and documents, so the trims are guarded.
			String expectedValue = expected.getNodeValue();
			String actualValue = actual.getNodeValue();
			if (expectedValue != null) {
				expectedValue = expectedValue.trim();
			}
			if (actualValue != null) {
				actualValue = actualValue.trim();
			}
			Assert.equals(expectedValue, actualValue,
					"node of " + expected.getNodeName());
		}
		
		// Attributes are looked up in the actual node by qualified name, so their order does not
		// matter; with a namespace-aware parse, xmlns declarations are attributes too and count
		// toward the length check.
		if (expected.getNodeType() == Node.ELEMENT_NODE) {
			NamedNodeMap expectedAttrMap = expected.getAttributes();
			NamedNodeMap actualAttrMap = actual.getAttributes();
			if (expectedAttrMap != null) {
				Assert.notNull(actualAttrMap,
					"actualAttrMap of " + expected.getNodeName());
				Assert.equals(
					expectedAttrMap.getLength(),
					actualAttrMap.getLength(),
					"map length of " + expected.getNodeName());
				
				int length = expectedAttrMap.getLength();
				for (int i = 0; i < length; i++) {
					Node expectedAttr = expectedAttrMap.item(i);
					String name = expectedAttr.getNodeName();
					Node actualAttr = actualAttrMap.getNamedItem(name);
					// Attributes are always compared leniently, whatever strict is; a missing
					// attribute arrives here as null and meets the null check at the top of the
					// recursive call.
					assertEquals(expectedAttr, actualAttr);
				}
			}
		}
		
		// Children are filtered before counting, so in lenient mode both <a> <b/> </a> and
		// <a><b/></a> have exactly one child, b.
		Node[] filteredExpectedChildren = filterNodeList(expected.getChildNodes(), strict);
		Node[] filteredActualChildren = filterNodeList(actual.getChildNodes(), strict);
		
		Assert.equals(
			filteredExpectedChildren.length, filteredActualChildren.length,
			"children length of " + expected.getNodeName());
		
		int length = filteredExpectedChildren.length;
		for (int i = 0; i < length; i++) {
			assertEquals(filteredExpectedChildren[i],
					filteredActualChildren[i], strict);
		}
		
	}
	
	private static Node[] filterNodeList(NodeList nodeList, boolean strict) {
		
		List filteredNodeList = new ArrayList();
		
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodeList.item(i);
			if (strict) {
				filteredNodeList.add(node);
			} else {
				int type = node.getNodeType();
				if (type == Node.CDATA_SECTION_NODE || type == Node.TEXT_NODE) {
					// Text and CDATA nodes always carry a non-null value, so this trim cannot meet
					// null.
					if (!node.getNodeValue().trim().equals("")) {
						filteredNodeList.add(node);
					}
				} else {
					filteredNodeList.add(node);
				}
			}
		}
		
		Node[] nodes = (Node[]) filteredNodeList.toArray(new Node[0]);
		// Merging runs in both modes, so even in strict mode a text node followed by a CDATA
		// section is compared as one node.
		nodes = normalizeNode(nodes);
		
		return nodes;
		
	}
	
	/**
	 * setNodeValue writes the merged text into the earlier node itself, so the documents being
	 * compared are changed by the assertion.
	 */
	private static Node[] normalizeNode(Node[] nodes) {
		
		// Merge adjacent text/CDATA nodes into the earlier one
		for (int i = nodes.length - 1; i >= 0; i--) {
			// Walking backward lets a run of any length collapse: for text a, b, c, i=2 makes b
			// hold bc, then i=1 makes a hold abc, and the nulls left behind are dropped below.
			if (i != 0 && isTextNode(nodes[i]) && isTextNode(nodes[i - 1])) {
				nodes[i - 1].setNodeValue(
					nodes[i - 1].getNodeValue() + nodes[i].getNodeValue());
				nodes[i] = null;
			}
		}
		
		List nodeList = new ArrayList();
		
		int length = nodes.length;
		for (int i = 0; i < length; i++) {
			if (nodes[i] != null) {
				nodeList.add(nodes[i]);
			}
		}
		
		return (Node[]) nodeList.toArray(new Node[0]);
		
	}
	
	private static boolean isTextNode(Node node) {
		
		switch (node.getNodeType()) {
			case Node.CDATA_SECTION_NODE:
			case Node.TEXT_NODE:
				return true;
			default:
				return false;
		}
		
	}
	
	/**
	 * Namespace awareness supplies the namespace URIs compared above; the two features stop the
	 * parser from loading external general and parameter entities.
	 */
	private static Document parse(String xml) throws Exception {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		// The string is read as XML text.
		return builder.parse(new InputSource(new StringReader(xml)));
		
	}
	
}
