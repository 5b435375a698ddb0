package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

public class Db2udbToConnectionURLAction
implements Actions.ToConnectionURL {

	public String run(ResourceConfiguration conf, ResourceContext context
			        , JDBCConnectionResourceFactory rf) {
		
		StringBuilder sb = new StringBuilder("jdbc:db2://");
		
		String host = conf.getValue("HOST").toString();
		if ( host != null && !("".equals(host)) ) {
			sb.append(host);
		}
		
		String port = conf.getValue("PORT").toString();
		if ( port != null && !("".equals(port)) ) {
			sb.append(":").append(port);
		}
		
		String dataSource = conf.getValue("DB_SERVICE").toString();
		if ( dataSource != null && !("".equals(dataSource)) ) {
			sb.append("/").append(dataSource);
		} else {
			// The service name is the only part that is mandatory; if it is empty, no URL is
			// returned.
			throw new IllegalArgumentException("required datasource:" + dataSource);
		}
		return sb.toString();
	}
}
