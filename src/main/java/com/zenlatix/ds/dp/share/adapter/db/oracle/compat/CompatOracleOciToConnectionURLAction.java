/*
 * Builds the OCI JDBC URL by appending the configured SERVICE value to "jdbc:oracle:oci:@".
 * SERVICE "orcl" gives "jdbc:oracle:oci:@orcl", and an empty service leaves just the prefix.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatOracleOciToConnectionURLAction implements Actions.GetToConnectionURL {

	public CompatOracleOciToConnectionURLAction() {
	}

	public String run(ActionHolder holder, ResourceConfiguration conf)  throws Exception {
		StringBuffer sb = new StringBuffer("jdbc:oracle:oci:@"); //$NON-NLS-1$
		String service = conf.getValue(CompatOracleOciConnectionResourceFactory.KEY_SERVICE).toString();
		if(!service.equals("")) { //$NON-NLS-1$
			sb.append(service);
		}
		return sb.toString();
	}

}
