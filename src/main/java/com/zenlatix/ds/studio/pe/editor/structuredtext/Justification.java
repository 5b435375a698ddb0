/*
 * Left and right justification. Each constant carries a stored key, a display name that toString
 * returns and a one-letter shortcut. Static helpers convert strings and booleans to constants or
 * display names; parsing falls back to RIGHT.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public enum Justification implements StructuredTextConstants {
	LEFT("left", JUSTIFICATION_LEFT_DISPNAME, "L"),
	RIGHT("right", JUSTIFICATION_RIGHT_DISPNAME, "R");
	
	private final String key;
	private final String dispName;
	private final String shortCut;
	
	public String toString() {
		return dispName;
	}
	
	public String getKey() {
		return key;
	}

	public String getShortCut() {
		return shortCut;
	}

	public static Justification toJustification(String value) {
		// Null or blank gives RIGHT. "left" or "L" in any case gives LEFT; for example, "l" gives
		// LEFT and "x" gives RIGHT.
		if (value == null || value.trim().equals("")) return RIGHT;
		
		if (value.equalsIgnoreCase(LEFT.getKey()) || value.equalsIgnoreCase(LEFT.getShortCut())) {
			return LEFT;
		}
		return RIGHT;
	}
	
	public static boolean isRight(String value) {
		// True for the exact display name, or for the key or shortcut in any case; null gives
		// false. Unlike toJustification, unknown text such as "x" is not treated as right.
		return RIGHT.toString().equals(value) || RIGHT.getKey().equalsIgnoreCase(value) || RIGHT.getShortCut().equalsIgnoreCase(value);     
	}
	
	public static Justification toJustification(boolean isRight) {
		return (isRight) ? Justification.RIGHT : Justification.LEFT;
	}
	
	public static String toDispName(boolean isRight) {
		return (isRight) ? Justification.RIGHT.toString(): Justification.LEFT.toString();
	}
	
	Justification(String key, String dispName, String shortCut) {
		this.key = key;
		this.dispName = dispName;
		this.shortCut = shortCut;
	}

}
