package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

/**
 * XA thin entry; it names the Oracle XA data source class rather than a Driver.
 */
public class CompatOracleXAGetDriverAction implements Actions.GetDriverName {
	public static final String DRIVER_CLASS_NAME = "oracle.jdbc.xa.client.OracleXADataSource";

	public CompatOracleXAGetDriverAction() {
	}
	
	public String run(ActionHolder holder, ResourceConfiguration conf) {
		return DRIVER_CLASS_NAME;
	}

}
