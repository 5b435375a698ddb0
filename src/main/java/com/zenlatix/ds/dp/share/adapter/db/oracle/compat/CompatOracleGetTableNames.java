/*
 * Lists table and view names through JDBC metadata, up to a limit, and leaves out recycle-bin
 * names containing "BIN$". The catalog and schema come from the actions held in the ActionHolder.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;

public class CompatOracleGetTableNames implements Actions.GetTableNames {
	/** default limit value */
	protected static final int LIMIT = 500;
	
	private int limit = LIMIT;

	public CompatOracleGetTableNames(int limit) {
		setLimit(limit);
	}
	
	/**
	 * Values below 1 are ignored and the field keeps its previous value, so a constructor argument
	 * of 0 leaves the default of 500.
	 */
	public void setLimit(int limit) {
		if(limit < 1) {
			return;
		}
		this.limit = limit;
	}

	public int getLimit() {
		return this.limit;
	}
	
	public String[] run(ActionHolder holder, ResourceConfiguration conf,
			Connection connection) throws Exception  {
        ResultSet rset = null;
        try {
   		 	final DatabaseMetaData dmd = connection.getMetaData();
   		 	final String[] table_types = new String[] {"TABLE", "VIEW"};
   		 	final int limit = getLimit();
    		if(limit == 0){
    			return new String[0];
    		}
   		 	rset = dmd.getTables(holder.getGetDatabaseCatlog().run(holder, conf, connection), 
   		 			holder.getGetSchema().run(holder, conf, connection, null), "%", table_types);
   		 	ArrayList<String> list = new ArrayList<String>();
   		 	int i = 0;
   		 	final String key = "TABLE_NAME";
			while(rset.next()) {
				// i counts every row read, skipped "BIN$" rows included. With limit 2 and rows A,
				// BIN$x, B, the third row breaks the loop and only A is returned.
				if(++i > limit && limit > 0) {
					break;
				}
				String tn = rset.getString(key);
				//oracle dropped table name has "BIN$"
				if(tn.indexOf("BIN$") >= 0) {
					continue;
				}
				list.add(tn);
			}
			return list.toArray(new String[list.size()]);
		} finally {
			if(rset != null) {
				rset.close();
			}
		}
	}
}
