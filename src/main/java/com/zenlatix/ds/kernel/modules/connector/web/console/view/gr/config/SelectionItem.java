/*
 * Holds one choice for a selection element: the submitted value, the text shown to the user and an
 * enabled flag. Both strings pass through Assert.notNull in their setters.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

import com.zenlatix.ds.common.fw.Assert;

public class SelectionItem {

	private String value;
	private String displayString;
	private boolean enabled = true;
	
	/**
	 * Passes an empty string rather than null, so the value fallback in the other constructor does
	 * not apply.
	 */
	public SelectionItem(String value) {
		this(value, "");
	}

	/**
	 * A null display string falls back to the value, so new SelectionItem("A", null) shows "A".
	 */
	public SelectionItem(String value, String displayString) {
		setValue(value);
		setDisplayString(displayString == null ? value : displayString);
	}
	
	public String getDisplayString() {
		return displayString;
	}
	public void setDisplayString(String displayString) {
		Assert.notNull(displayString, "displayString");
		this.displayString = displayString;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		Assert.notNull(value, "value");
		this.value = value;
	}
}
