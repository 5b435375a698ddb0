package com.zenlatix.ds.common.fw.memento;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The saved state of an object: a tree of {@link Attributes} written to and read
 * from one XML element (by default &lt;memento&gt;).
 */
public class MementoObject implements Serializable {

	private static final long serialVersionUID = -2871065332148903615L;

	public static final String DEFAULT_TAG_NAME = "memento";

	private final String tagName;

	private final Attributes attributes;

	public MementoObject() {
		this(DEFAULT_TAG_NAME);
	}

	/**
	 * The tag name also names the root Attributes. A blank name is refused here because it could
	 * not name an XML element when serialized.
	 */
	public MementoObject(String tagName) {
		if (tagName == null || tagName.trim().length() == 0) {
			throw new IllegalArgumentException("tagName cannot be null nor blank.");
		}
		this.tagName = tagName;
		this.attributes = new Attributes(tagName);
	}

	public Attributes getAttributes() {
		return attributes;
	}

	/**
	 * @return a new element of the tag name holding the attributes; not appended to doc
	 */
	public Element serialize(Document doc) {
		// Each call builds a fresh element owned by doc, and the caller decides where to append
		// it.
		Element elem = doc.createElement(tagName);
		attributes.serializeContent(doc, elem);
		return elem;
	}

	/**
	 * Reads the child elements of elem into the attributes; keys already held are
	 * replaced, others kept.
	 */
	public void deserialize(Element elem) {
		attributes.deserializeContent(elem);
	}

	public String toString() {
		return attributes.toString();
	}
}
