/*
 * Supplies the schedule description text shown on a wizard page.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.schedule;

public interface DescriptionMessage {
	public String getDescriptionMessage();
}
