/*
 * Builds the OCI URL for the XA holder as "jdbc:oracle:oci:@" plus the SERVICE value, for example
 * "jdbc:oracle:oci:@orcl". An empty service returns null instead of the bare prefix the non-XA
 * action gives.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatOracleXAOciToConnectionURLAction implements Actions.GetToConnectionURL {
	public CompatOracleXAOciToConnectionURLAction() {
	}

	public String run(ActionHolder holder, ResourceConfiguration conf)  throws Exception {
		String service = conf.getValue(CompatOracleOciConnectionResourceFactory.KEY_SERVICE).toString();
		if(!service.equals("")) { //$NON-NLS-1$
			StringBuffer sb = new StringBuffer("jdbc:oracle:oci:@"); //$NON-NLS-1$
			sb.append(service);
			return sb.toString();
		}
		return null;
	}

}
