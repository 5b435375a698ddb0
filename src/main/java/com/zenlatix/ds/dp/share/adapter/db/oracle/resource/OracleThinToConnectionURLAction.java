/*
 * Builds the JDBC URL for an Oracle thin connection from a resource configuration. When the
 * edit-URL flag is exactly "true", it returns the stored URL as typed; otherwise it joins host,
 * port and SID into a thin-driver URL. The factory argument is not used.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

/**
 * creates an connection database url
 * 
 * Returns the edited URL when URL editing is on, otherwise
 * jdbc:oracle:thin:@HOST:PORT:SID
 * 
 */
public class OracleThinToConnectionURLAction implements Actions.ToConnectionURL {

	public String run(ResourceConfiguration resourceConfiguration,
			ResourceContext resourceContext, JDBCConnectionResourceFactory factory) {

		// An absent flag falls back to "false", so URLs are assembled from parts by default.
		String useEditUrl =  resourceConfiguration.getValue(OracleThinConnectionResourceFactory.KEY_EDIT_URL)
				.toString(Boolean.FALSE.toString());

		String url = null;

		if (Boolean.TRUE.toString().equals(useEditUrl)) {

			url = resourceConfiguration.getValue(OracleThinConnectionResourceFactory.KEY_URL).toString();

		} else {

			StringBuffer retvalue = new StringBuffer("jdbc:oracle:thin:@"); //$NON-NLS-1$

			String host = resourceConfiguration.getValue("HOST").toString(); //$NON-NLS-1$

			if (!host.equals("")) { //$NON-NLS-1$ 
				retvalue.append(host);
			}

			// Both colons are appended even when a part is empty: host "db1", port "1521", SID
			// "ORCL" gives jdbc:oracle:thin:@db1:1521:ORCL, while an empty host gives
			// jdbc:oracle:thin:@:1521:ORCL.
			retvalue.append(":"); //$NON-NLS-1$

			String port = resourceConfiguration.getValue("PORT").toString(); //$NON-NLS-1$

			if (!port.equals("")) { //$NON-NLS-1$ 
				retvalue.append(port);
			}

			retvalue.append(":"); //$NON-NLS-1$

			String sid = resourceConfiguration.getValue(OracleThinConnectionResourceFactory.KEY_SID).toString();

			if (!sid.equals("")) { //$NON-NLS-1$
				retvalue.append(sid);
			}

			url = retvalue.toString();
		}
		return url;
	}
}
