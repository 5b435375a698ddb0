package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultUppercaseTableNameIfNecessaryAction;

public class OracleUppercaseTableNameIfNecessary extends
		DefaultUppercaseTableNameIfNecessaryAction {

	/**
	 * Returns the table name unchanged, without converting it to upper case.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.share.adapter.db.resource.DefaultUppercaseTableNameIfNecessaryAction#run(java.lang.String)
	 */
	public String run(String tableName) throws Exception {
		// Names pass through unchanged, so case follows what the caller supplied, and null stays
		// null.
		if (tableName == null) {
			return null;
		}

		return tableName;
	}

}
