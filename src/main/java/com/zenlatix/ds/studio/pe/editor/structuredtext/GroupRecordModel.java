/*
 * Abstract base for group and record models. getColumnKeys lists name, required and occurrence;
 * the unlimited key is defined but left out of that array.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public abstract class GroupRecordModel extends StructuredModel {

	public static final String GROUP_RECORD_NAME = "name";
	public static final String GROUP_RECORD_REQUIRED = "required";
	public static final String GROUP_RECORD_OCCURRENCE = "occurrence";
	public static final String GROUP_RECORD_UNLIMITED = "unlimited";

	String[] getColumnKeys() {
		return new String[] { GROUP_RECORD_NAME, GROUP_RECORD_REQUIRED,
				GROUP_RECORD_OCCURRENCE };
	}

}
