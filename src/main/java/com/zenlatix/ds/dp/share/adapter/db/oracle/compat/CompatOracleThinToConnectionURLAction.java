/*
 * Builds a thin JDBC URL from the HOST, PORT and SID values, adding each part only when it is
 * non-empty. HOST db1, PORT 1521 and SID ORCL give "jdbc:oracle:thin:@db1:1521:ORCL".
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatOracleThinToConnectionURLAction implements Actions.GetToConnectionURL {

	public CompatOracleThinToConnectionURLAction() {
	}

	public String run(ActionHolder holder, ResourceConfiguration conf)  throws Exception {
		StringBuffer sb = new StringBuffer("jdbc:oracle:thin:@"); //$NON-NLS-1$
		String host = conf.getValue("HOST").toString();
		if(!host.equals("")) { //$NON-NLS-1$
			sb.append(host);
		}
		String port = conf.getValue("PORT").toString();
		// An empty port drops its colon too, so db1 with SID ORCL gives
		// "jdbc:oracle:thin:@db1:ORCL".
		if(!port.equals("")) { //$NON-NLS-1$
			sb.append(":").append(port); //$NON-NLS-1$
		}
		String sid = conf.getValue(CompatOracleThinConnectionResourceFactory.KEY_SID).toString();
		if(!sid.equals("")) { //$NON-NLS-1$
			sb.append(":").append(sid); //$NON-NLS-1$
		}
		return sb.toString();
	}

}
