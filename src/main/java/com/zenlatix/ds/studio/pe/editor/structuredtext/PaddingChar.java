/*
 * Padding options. Each constant pairs the padding string, which toString returns, with a display
 * name. The static helpers translate between the padding and its display name, and text that
 * matches none of the known paddings or names passes through or falls back to single-byte space.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public enum PaddingChar implements StructuredTextConstants {

	/**
	 * EMPTY_STRING shares the single-byte space display name, and no helper tests it. Looking up
	 * that name therefore yields SINGLE_BYTE_SPACE's padding.
	 */
	EMPTY_STRING("",PADDING_SINGLE_BYTE_SPACE_DISPNAME),
	SINGLE_BYTE_SPACE(" ", PADDING_SINGLE_BYTE_SPACE_DISPNAME),
	SINGLE_BYTE_ZERO("0", PADDING_SINGLE_BYTE_ZERO_DISPNAME),
 	DOUBLE_BYTE_SPACE("\u3000", PADDING_DOUBLE_BYTE_SPACE_DISPNAME),
	DOUBLE_BYTE_ZERO("\uFF10", PADDING_DOUBLE_BYTE_ZERO_DISPNAME);
	
	private final String padding;	//パディング文字
	private final String dispName;	//デフォルトの表示名
		
	private PaddingChar(String padding, String dispName) {
		this.padding = padding;
		this.dispName = dispName;
		
	}
	
	public String toString() {
		return padding;
	}
	
	String getDispName() {
		return this.dispName;
		
	}
	
	/**
	 * True only for the four paddings other than EMPTY_STRING. Null or any other text gives false;
	 * for example, "*" gives false.
	 */
	static boolean isListMode(String paddingChar) {
		if (paddingChar != null) {
			if (SINGLE_BYTE_SPACE.toString().equals(paddingChar)) return true;
			if (SINGLE_BYTE_ZERO.toString().equals(paddingChar)) return true;
			if (DOUBLE_BYTE_SPACE.toString().equals(paddingChar)) return true;
			if (DOUBLE_BYTE_ZERO.toString().equals(paddingChar)) return true;
		}
		
		return false;
	}
	
	static String getPaddingDispName(String paddingChar) {
		if (SINGLE_BYTE_SPACE.toString().equals(paddingChar))  return SINGLE_BYTE_SPACE.getDispName(); 
		if (SINGLE_BYTE_ZERO.toString().equals(paddingChar)) return SINGLE_BYTE_ZERO.getDispName();
		if (DOUBLE_BYTE_SPACE.toString().equals(paddingChar)) return DOUBLE_BYTE_SPACE.getDispName();
		if (DOUBLE_BYTE_ZERO.toString().equals(paddingChar)) return DOUBLE_BYTE_ZERO.getDispName();
		
		// Null or an unknown padding maps to the single-byte space display name.
		return SINGLE_BYTE_SPACE.getDispName(); //その他のケースでも, デフォルトとして"半角スペース"を返却する.
	}	
	
	static String getPaddingChar(String dispName) {
		
		if (SINGLE_BYTE_SPACE.getDispName().equals(dispName))  return SINGLE_BYTE_SPACE.toString(); 
		if (SINGLE_BYTE_ZERO.getDispName().equals(dispName)) return SINGLE_BYTE_ZERO.toString();
		if (DOUBLE_BYTE_SPACE.getDispName().equals(dispName)) return DOUBLE_BYTE_SPACE.toString();
		if (DOUBLE_BYTE_ZERO.getDispName().equals(dispName)) return DOUBLE_BYTE_ZERO.toString();
		
		// An unknown display name comes back unchanged, so "*" yields "*" as the padding; null
		// yields null.
		return dispName; //その他のケースは, 渡された文字列をそのまま返却する.
	}

}
