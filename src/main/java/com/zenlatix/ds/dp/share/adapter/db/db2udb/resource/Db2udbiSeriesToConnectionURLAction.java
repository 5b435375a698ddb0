package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

public class Db2udbiSeriesToConnectionURLAction implements Actions.ToConnectionURL {
	@Override
	public String run(ResourceConfiguration conf, ResourceContext context,
			JDBCConnectionResourceFactory factory) {
		StringBuilder sb = new StringBuilder("jdbc:as400://");
		String host = conf.getValue("HOST").toString();
		if (host != null && !host.equals("")) {
			sb.append(host);
		}
		String port = conf.getValue("PORT").toString();
		if (port != null && !port.equals("")) {
			sb.append(":").append(port);
		}
		String dataSource = conf.getValue("DB_SERVICE").toString();
		if (dataSource != null && !"".equals(dataSource)) {
			sb.append("/").append(dataSource);
		}

		// These JTOpen driver properties turn off the interactive sign-on prompt and select ISO
		// date formatting.
		sb.append(";prompt=false;date format=iso;");
		return sb.toString();
	}
}
