/*
 * Returns the column names of the primary-key constraint on one table, read from the current
 * user's constraint views. The table name is placed into a `MessageFormat` query, and each row's
 * `COLUMN_NAME` is collected. A table without a primary key yields an empty array.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetUniqueKeysAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OracleGetUniqueKeysAction extends DefaultGetUniqueKeysAction {
	
	/**
	 * In a `MessageFormat` pattern `''` produces one literal quote, so `''P''` becomes `'P'` and
	 * `{0}` ends up inside quotes. `UPPER` lets a lower-case name match a table name stored in
	 * upper case.
	 */
	private final static String QUERY = "SELECT B.COLUMN_NAME, A.CONSTRAINT_NAME, A.STATUS, A.TABLE_NAME " +
	                                    "FROM USER_CONSTRAINTS A, USER_CONS_COLUMNS B " + 
	                                    "WHERE A.CONSTRAINT_TYPE = ''P'' " +
	                                    "AND A.TABLE_NAME =UPPER(''{0}'') "+
	                                    "AND A.CONSTRAINT_NAME=B.CONSTRAINT_NAME";
	
	
	public String[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
		// All four arguments must be non-null, and the table name must also be non-blank, before
		// any statement is created.
		Assert.notNull(con, "con");
		Assert.notNull(resource, "resource");
		Assert.notNull(conf, "conf");
		Assert.notNullNorBlank(tableName, "tableName");
		
		Statement stmt = null;
		try {
			stmt = con.createStatement();
			ResultSet rs = null;
			try {
				// quotes in the table name are doubled so it stays inside the SQL literal
				String sql = MessageFormat.format(QUERY, new Object[]{tableName.replace("'", "''")});
				rs = stmt.executeQuery(sql);
				List<String> columnList = new ArrayList<String>();
				while(rs.next()){
				    columnList.add(rs.getString("COLUMN_NAME"));
				}
				return columnList.toArray(new String[0]);
			}finally{
				if(rs != null){
					rs.close();
				}
			}
		}finally{
			if(stmt != null){
				stmt.close();
			}
		}
			
	}
	
}
