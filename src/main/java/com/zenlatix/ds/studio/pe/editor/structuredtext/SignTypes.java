/*
 * Enumerates the sign placements a numeric field can take, each with a storage key, a display name
 * and a short code. getSignType resolves a key, short code or display name to a constant, and
 * toString returns the display name so that combo boxes show it.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public enum SignTypes implements StructuredTextConstants {

	NONE("none", SIGN_TYPE_NONE_DISPNAME, "N"), //$NON-NLS-1$ //$NON-NLS-2$
	LEADING("leading", SIGN_TYPE_LEADING_DISPNAME, "L"), //$NON-NLS-1$ //$NON-NLS-2$
	LEADING_SEPARATE("leading.separate", SIGN_TYPE_LEADING_SEPARATE_DISPNAME, "LS"), //$NON-NLS-1$ //$NON-NLS-2$
	TRAILING("trailing", SIGN_TYPE_TRAILING_DISPNAME, "T"), //$NON-NLS-1$ //$NON-NLS-2$
	TRAILING_SEPARATE("trailing.separate", SIGN_TYPE_TRAILING_SEPARATE_DISPNAME, "TS"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String key;
	private final String dispName;
	private final String shortCut;
	
	private SignTypes(String key, String dispName, String shortCut) {
		this.key = key;
		this.dispName = dispName;
		this.shortCut = shortCut;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getShortCut() {
		return shortCut;
	}
	
	public String getDispName() {
		return dispName;
	}
	
	/**
	 * Returns the none key for any text that matches no display name, including null, because NONE
	 * is never tested explicitly.
	 */
	public static String toKey(String dispName) {
		if (LEADING.getDispName().equals(dispName)) {
			return LEADING.getKey();
		}
		if (LEADING_SEPARATE.getDispName().equals(dispName)) {
			return LEADING_SEPARATE.getKey();
		}
		if (TRAILING.getDispName().equals(dispName)) {
			return TRAILING.getKey();
		}
		if (TRAILING_SEPARATE.getDispName().equals(dispName)) {
			return TRAILING_SEPARATE.getKey();
		}
		return NONE.getKey();
	}
	
	/**
	 * Keys and short codes match without regard to case; for example ls or LEADING.SEPARATE gives
	 * LEADING_SEPARATE. Any other input goes through toKey, which always returns one of the known
	 * keys, so the recursive call matches on its first pass and unknown or null input ends as
	 * NONE.
	 */
	protected static SignTypes getSignType(String key) {
		if (NONE.getKey().equalsIgnoreCase(key) || NONE.getShortCut().equalsIgnoreCase(key)) {
			return NONE;
		} else if (LEADING.getKey().equalsIgnoreCase(key) || LEADING.getShortCut().equalsIgnoreCase(key)) {
			return LEADING;
		} else if (LEADING_SEPARATE.getKey().equalsIgnoreCase(key) || LEADING_SEPARATE.getShortCut().equalsIgnoreCase(key)) {
			return LEADING_SEPARATE;
		} else if (TRAILING.getKey().equalsIgnoreCase(key) || TRAILING.getShortCut().equalsIgnoreCase(key)) {
			return TRAILING;
		} else if (TRAILING_SEPARATE.getKey().equalsIgnoreCase(key)||TRAILING_SEPARATE.getShortCut().equalsIgnoreCase(key)) {
			return TRAILING_SEPARATE;
		} else {
			// not a key or shortcut: treat it as a display name
			return getSignType(toKey(key));
		}
	}
	
	public String toString() {
		return getDispName();
	}
}
