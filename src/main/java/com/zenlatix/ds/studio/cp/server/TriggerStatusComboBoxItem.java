/*
 * Wraps a TriggerStatusOption with its localized label so a combo box can display the label
 * through toString, while callers read the option back with getOption. ENABLE and DISABLE are the
 * two shared instances.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.ie.ImportExportInfo.TriggerStatusOption;

class TriggerStatusComboBoxItem {
	static final TriggerStatusComboBoxItem ENABLE = new TriggerStatusComboBoxItem(ResourceManager.getString( Res.TRIGGER_STATUS_OPTION_ENABLE ), TriggerStatusOption.ENABLE);
	static final TriggerStatusComboBoxItem DISABLE = new TriggerStatusComboBoxItem(ResourceManager.getString( Res.TRIGGER_STATUS_OPTION_DISABLE ), TriggerStatusOption.DISABLE);
	private final String displayString;
	private final TriggerStatusOption option;
	
	/**
	 * Rejects a null or blank label and a null option.
	 */
	TriggerStatusComboBoxItem( final String displayString, final TriggerStatusOption option ){
		Assert.notNullNorBlank( displayString, "displayString" );
		Assert.notNull( option, "TriggerStatusOption" );
		this.displayString = displayString;
		this.option = option;
	}

	@Override
	public String toString() {
		return displayString;
	}
	
	TriggerStatusOption getOption(){
		return option;
	}

}
