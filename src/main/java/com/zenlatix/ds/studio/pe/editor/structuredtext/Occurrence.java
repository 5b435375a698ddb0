/*
 * Occurrence values with a single constant, UNLIMITED. It has a stored key and a localized display
 * name, and the helpers test text against either form.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public enum Occurrence {

	UNLIMITED("key.unlimited", Messages.getString("Occurrence.1"));
	
	private final String dispName;				//表示名
	private final String key;					//キー
		
	public String getDispName() {
		return dispName;
	}
	
	public String getKey() {
		return key;
	}
	
	static boolean isUnlimitedKey(String key) {
		// Either form counts, so an occurrence stored by key or typed as the display name is
		// recognized as unlimited.
		if (UNLIMITED.getKey().equals(key)) return true; 
		return isUnlimited(key);
	}
	
	static boolean isUnlimited(String dispName) {
		return UNLIMITED.getDispName().equals(dispName);
	}
		
	Occurrence(String key, String dispName) {
		this.key = key;
		this.dispName = dispName;
		
	}
}
