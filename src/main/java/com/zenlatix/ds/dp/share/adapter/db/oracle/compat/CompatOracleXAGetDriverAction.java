package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

/**
 * Returns the same driver class as CompatOracleGetDriverAction, not an XA data source class.
 */
public class CompatOracleXAGetDriverAction implements Actions.GetDriverName {
	public static final String DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";

	public CompatOracleXAGetDriverAction() {
	}
	
	public String run(ActionHolder holder, ResourceConfiguration conf) {
		return DRIVER_CLASS_NAME;
	}

}
