/*
 * Holds one log entry as it is built during parsing: the element name, the attribute map passed
 * in, the element's own text appended chunk by chunk, and child texts keyed by element name. The
 * package-private appendText and putChild fill it; players read it through getters that return
 * unmodifiable views.
 */
package com.zenlatix.ds.client.common.log.trace;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 実行 XML ログの1エントリ(ルート直下の要素: executionStart, scriptStart, start, end, var, log,
 * scriptEnd, executionEnd など)です。属性、要素自身のテキスト(var の値など)、子要素のテキスト
 * (log の msg、failure の type/message/detail)を持ちます。
 */
public class ScriptExecutionTraceEvent {

	private final String name;
	private final Map<String, String> attributes;
	/**
	 * For a repeated child name, the last text wins but the name keeps the position of its first
	 * occurrence.
	 */
	private final Map<String, String> children = new LinkedHashMap<String, String>();
	private final StringBuilder text = new StringBuilder();

	ScriptExecutionTraceEvent(String name, Map<String, String> attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * @return 属性(ログに書かれた順)
	 */
	public Map<String, String> getAttributes() {
		// The view is backed by the map passed to the constructor, not by a copy.
		return Collections.unmodifiableMap(attributes);
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * @return 子要素名ごとのテキスト(ログに書かれた順)
	 */
	public Map<String, String> getChildren() {
		return Collections.unmodifiableMap(children);
	}

	/**
	 * @return time 属性(ミリ秒)。持たないエントリは -1
	 */
	public long getTime() {
		String time = getAttribute("time");
		// For example, time="1704157200123" gives 1704157200123; a non-numeric value throws
		// NumberFormatException.
		return time == null ? -1L : Long.parseLong(time);
	}

	void appendText(String s) {
		text.append(s);
	}

	void putChild(String childName, String childText) {
		children.put(childName, childText);
	}
}
