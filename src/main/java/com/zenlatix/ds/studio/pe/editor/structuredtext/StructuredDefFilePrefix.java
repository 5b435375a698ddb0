/*
 * Names the three row kinds of a definition file, each pairing the prefix written on export with a
 * shortcut also accepted on import.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public enum StructuredDefFilePrefix {
	GROUP("GROUP", "G"), RECORD("RECORD", "R"), FIELD("FIELD", "F");
	
	private final String prefix;
	private final String shortCut;

	
	StructuredDefFilePrefix(String prefix, String shortCut) {
		this.prefix = prefix;
		this.shortCut = shortCut;
	}
	
	public String toString() {
		return prefix + ", " + shortCut;
	}
	
	public String getShortCut() {
		return shortCut;
	}
	
	public String getPrefix() {
		return prefix;
	}
}
