/*
 * Keeps an insertion-ordered map from key to one of four value kinds: string, nested Attributes,
 * ListAttribute or Properties. Every access to the map is synchronized on the instance. Numbers
 * and booleans are stored as their text, and nested containers are created on first get.
 * copyAttributes merges a deep copy of another instance. serializeContent and deserializeContent
 * turn the map into DOM children and back, choosing each value's kind from the element name.
 */
package com.zenlatix.ds.common.fw.memento;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Named values of a memento: strings, nested attributes, string lists and properties.
 * <p>
 * XML form (each entry is a child element with a <code>key</code> attribute):
 * <pre>
 * &lt;value key="k"&gt;text&lt;/value&gt;
 * &lt;list key="k"&gt;&lt;item&gt;text&lt;/item&gt;...&lt;/list&gt;
 * &lt;properties key="k"&gt;&lt;property name="n"&gt;text&lt;/property&gt;...&lt;/properties&gt;
 * &lt;<i>tagName</i> key="k"&gt;...nested attributes...&lt;/<i>tagName</i>&gt;
 * </pre>
 * </p>
 */
public class Attributes implements Serializable {

	private static final long serialVersionUID = 3390514727408125846L;

	public static final String DEFAULT_TAG_NAME = "attributes";

	private static final String ATTR_KEY = "key";
	private static final String ATTR_NAME = "name";
	private static final String ELEM_VALUE = "value";
	private static final String ELEM_LIST = "list";
	private static final String ELEM_ITEM = "item";
	private static final String ELEM_PROPERTIES = "properties";
	private static final String ELEM_PROPERTY = "property";

	/**
	 * Never null or blank once constructed, since both constructors go through setTagName.
	 */
	private String tagName;

	/** key -> String, Attributes, ListAttribute or Properties, in insertion order */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Attributes() {
		this(DEFAULT_TAG_NAME);
	}

	public Attributes(String tagName) {
		setTagName(tagName);
	}

	public String getTagName() {
		return tagName;
	}

	/**
	 * The element name this attributes is written under when nested.
	 */
	public void setTagName(String tagName) {
		// The trim rejects names made only of spaces, such as "  ".
		if (tagName == null || tagName.trim().length() == 0) {
			throw new IllegalArgumentException("tagName cannot be null nor blank.");
		}
		// These names are reserved because deserializeContent chooses the value kind by element
		// name, so a nested Attributes tagged value would read back as a plain string.
		if (tagName.equals(ELEM_VALUE) || tagName.equals(ELEM_LIST) || tagName.equals(ELEM_PROPERTIES)) {
			throw new IllegalArgumentException("tagName is reserved: " + tagName);
		}
		this.tagName = tagName;
	}

	/**
	 * @return a copy of the keys, in insertion order
	 */
	public synchronized Set<String> keySet() {
		// The copy lets callers iterate while other threads change this map.
		return new LinkedHashSet<String>(values.keySet());
	}

	public synchronized boolean isAttributes(String key) {
		// False for absent keys as well as for other kinds.
		return values.get(key) instanceof Attributes;
	}

	public synchronized boolean isListAttribute(String key) {
		return values.get(key) instanceof ListAttribute;
	}

	public synchronized void setNull(String key) {
		// Removes whatever kind of value the key holds.
		values.remove(key);
	}

	/**
	 * @return the string value, or null if the key holds none
	 */
	public synchronized String getString(String key) {
		Object o = values.get(key);
		// A key holding a list, nested attributes or properties also gives null, so null alone
		// does not mean the key is absent.
		return (o instanceof String) ? (String) o : null;
	}

	public String getString(String key, String defaultValue) {
		String s = getString(key);
		return s == null ? defaultValue : s;
	}

	/**
	 * null removes the key.
	 */
	public synchronized void setString(String key, String value) {
		// Checked even when value is null, so setString(null, null) still throws.
		checkKey(key);
		if (value == null) {
			values.remove(key);
		} else {
			// Replaces any earlier value of any kind under the key.
			values.put(key, value);
		}
	}

	public int getInt(String key, int defaultValue) {
		String s = getString(key);
		if (s == null) {
			return defaultValue;
		}
		try {
			// The text is trimmed first, so " 42 " gives 42; "4.2" or "3000000000" (past int
			// range) fail to parse and give defaultValue.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void setInt(String key, int value) {
		setString(key, Integer.toString(value));
	}

	public long getLong(String key, long defaultValue) {
		String s = getString(key);
		if (s == null) {
			return defaultValue;
		}
		try {
			// Same rule with long range; " -7 " gives -7.
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void setLong(String key, long value) {
		setString(key, Long.toString(value));
	}

	/**
	 * "true" (any case) gives true, any other stored text false.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		String s = getString(key);
		if (s == null) {
			return defaultValue;
		}
		// The text is trimmed first, so " TRUE " counts; a stored "yes" gives false rather than
		// defaultValue.
		return Boolean.valueOf(s.trim()).booleanValue();
	}

	public void setBoolean(String key, boolean value) {
		setString(key, String.valueOf(value));
	}

	/**
	 * @return a copy of the stored properties; empty if the key holds none
	 */
	public synchronized Properties getProperties(String key) {
		Properties ret = new Properties();
		Object o = values.get(key);
		if (o instanceof Properties) {
			// The copy keeps callers' changes from reaching the stored properties.
			ret.putAll((Properties) o);
		}
		return ret;
	}

	/**
	 * Stores a copy; null removes the key.
	 */
	public synchronized void setProperties(String key, Properties props) {
		checkKey(key);
		if (props == null) {
			values.remove(key);
			return;
		}
		Properties copy = new Properties();
		// propertyNames also walks the defaults chain, so defaults are flattened into the copy;
		// getProperty yields null for non-string values, which the null check drops.
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String value = props.getProperty(name);
			if (value != null) {
				copy.setProperty(name, value);
			}
		}
		values.put(key, copy);
	}

	/**
	 * The nested attributes under the key, created (and stored) if the key holds none.
	 */
	public synchronized Attributes getAttributes(String key) {
		checkKey(key);
		Object o = values.get(key);
		if (o instanceof Attributes) {
			return (Attributes) o;
		}
		// Any other kind under the key is silently replaced by an empty Attributes with the
		// default tag name. The returned object is live, so changes to it show in this map.
		Attributes attrs = new Attributes();
		values.put(key, attrs);
		return attrs;
	}

	/**
	 * The list under the key, created (and stored) if the key holds none.
	 */
	public synchronized ListAttribute getListAttribute(String key) {
		checkKey(key);
		Object o = values.get(key);
		if (o instanceof ListAttribute) {
			return (ListAttribute) o;
		}
		// Same creation rule as getAttributes, and the list returned is the stored one.
		ListAttribute list = new ListAttribute();
		values.put(key, list);
		return list;
	}

	/**
	 * Copies every entry of src into this (deep), replacing entries of the same key.
	 * The tag name of this attributes stays.
	 */
	public void copyAttributes(Attributes src) {
		// A null source is ignored, and copying into itself would change nothing.
		if (src == null || src == this) {
			return;
		}
		// src is copied under src's lock and merged under this lock, never holding both at once,
		// so two instances copying into each other concurrently do not deadlock.
		Map<String, Object> copied = src.copyValues();
		synchronized (this) {
			values.putAll(copied);
		}
	}

	private synchronized Map<String, Object> copyValues() {
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			ret.put(e.getKey(), copyValue(e.getValue()));
		}
		return ret;
	}

	private static Object copyValue(Object o) {
		if (o instanceof Attributes) {
			Attributes src = (Attributes) o;
			Attributes ret = new Attributes(src.getTagName());
			// ret is not yet shared, so its map is filled without taking its lock; src.copyValues
			// locks each nested level in turn, parent before child.
			ret.values.putAll(src.copyValues());
			return ret;
		} else if (o instanceof ListAttribute) {
			return ((ListAttribute) o).copy();
		} else if (o instanceof Properties) {
			Properties ret = new Properties();
			ret.putAll((Properties) o);
			return ret;
		}
		// Strings are immutable and shared as they are.
		return o;
	}

	private static void checkKey(String key) {
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("key cannot be null nor empty.");
		}
	}

	synchronized void serializeContent(Document doc, Element parent) {
		// One child element per entry, in insertion order; nested Attributes recurse under their
		// own tag name.
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object o = e.getValue();
			Element elem;
			if (o instanceof Attributes) {
				Attributes attrs = (Attributes) o;
				elem = doc.createElement(attrs.getTagName());
				attrs.serializeContent(doc, elem);
			} else if (o instanceof ListAttribute) {
				elem = doc.createElement(ELEM_LIST);
				String[] items = ((ListAttribute) o).toArray();
				for (int i = 0; i < items.length; i++) {
					Element item = doc.createElement(ELEM_ITEM);
					if (items[i] != null) {
						item.appendChild(doc.createTextNode(items[i]));
					} else {
						// A null item carries null="true" and no text, so it reads back as null,
						// while an item with empty text reads back as an empty string.
						item.setAttribute("null", "true");
					}
					elem.appendChild(item);
				}
			} else if (o instanceof Properties) {
				elem = doc.createElement(ELEM_PROPERTIES);
				Properties props = (Properties) o;
				// Names are sorted so the output does not depend on hash order.
				for (Iterator i = new java.util.TreeSet(props.keySet()).iterator(); i.hasNext();) {
					String name = (String) i.next();
					Element prop = doc.createElement(ELEM_PROPERTY);
					prop.setAttribute(ATTR_NAME, name);
					prop.appendChild(doc.createTextNode(props.getProperty(name)));
					elem.appendChild(prop);
				}
			} else {
				elem = doc.createElement(ELEM_VALUE);
				// Only strings are left here, since the setters store nothing but the four kinds.
				elem.appendChild(doc.createTextNode((String) o));
			}
			// The key is set before the content so it comes first when printed.
			elem.setAttribute(ATTR_KEY, e.getKey());
			parent.appendChild(elem);
		}
	}

	synchronized void deserializeContent(Element parent) {
		// Entries are added to the current map, not to a cleared one: keys missing from the XML
		// keep their values, and a repeated key keeps its last element.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elem = (Element) node;
			// Elements without a key, or with an empty one, are skipped, matching the checkKey
			// rule.
			if (!elem.hasAttribute(ATTR_KEY)) {
				continue;
			}
			String key = elem.getAttribute(ATTR_KEY);
			if (key.length() == 0) {
				continue;
			}
			String tag = elem.getTagName();
			if (tag.equals(ELEM_VALUE)) {
				values.put(key, getText(elem));
			} else if (tag.equals(ELEM_LIST)) {
				ListAttribute list = new ListAttribute();
				for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(ELEM_ITEM)) {
						Element item = (Element) n;
						// An item without null="true" gives its text, which may be empty.
						list.values.add("true".equals(item.getAttribute("null")) ? null : getText(item));
					}
				}
				values.put(key, list);
			} else if (tag.equals(ELEM_PROPERTIES)) {
				Properties props = new Properties();
				for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(ELEM_PROPERTY)) {
						Element prop = (Element) n;
						props.setProperty(prop.getAttribute(ATTR_NAME), getText(prop));
					}
				}
				values.put(key, props);
			} else {
				// Any other tag name, known or not, is read as nested attributes under that name;
				// the reserved names were handled above, so the constructor does not reject it.
				Attributes attrs = new Attributes(tag);
				attrs.deserializeContent(elem);
				values.put(key, attrs);
			}
		}
	}

	/**
	 * Joins text and CDATA children only, e.g. text "a" then CDATA "b" gives "ab"; nested elements
	 * and comments are ignored.
	 */
	private static String getText(Element elem) {
		StringBuffer sb = new StringBuffer();
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		return sb.toString();
	}

	public synchronized String toString() {
		// Prints the tag name before the map, e.g. attributes{k=v}.
		return tagName + values;
	}
}
