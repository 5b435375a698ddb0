package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableStructureQueryAction;

/**
 * Builds a probe query that returns at most one row of the named table, with the name inserted as
 * given.
 */
public class Db2udbiSeriesGetTableStructureQueryAction extends DefaultGetTableStructureQueryAction {

	public String run(String tableName) throws Exception {
		return "SELECT * FROM "+ tableName +" FETCH FIRST 1 ROWS ONLY";	
	}
}
