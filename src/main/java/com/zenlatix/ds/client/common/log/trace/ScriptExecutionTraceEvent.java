package com.zenlatix.ds.client.common.log.trace;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a script execution's XML log (an element under the log's root, such as
 * scriptStart, start, end, var, log or failure), with its attributes, its own text and the texts
 * of its child elements (for example msg of log, or type, message and detail of failure).
 */
public class ScriptExecutionTraceEvent {

	private final String name;
	private final Map attributes;
	private final Map children = new LinkedHashMap();
	private final StringBuffer text = new StringBuffer();

	ScriptExecutionTraceEvent(String name, Map attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public String getAttribute(String key) {
		return (String) attributes.get(key);
	}

	/**
	 * @return the attributes in document order
	 */
	public Map getAttributes() {
		return Collections.unmodifiableMap(attributes);
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * @return the texts of the child elements by element name, in document order
	 */
	public Map getChildren() {
		return Collections.unmodifiableMap(children);
	}

	/**
	 * @return the time attribute in milliseconds, or -1 when the entry has none
	 */
	public long getTime() {
		String time = getAttribute("time");
		return time == null ? -1L : Long.parseLong(time);
	}

	void appendText(String s) {
		text.append(s);
	}

	void putChild(String childName, String childText) {
		children.put(childName, childText);
	}
}
