/*
 * Lists DB2 tables and views as schema-qualified names by first reading every schema from JDBC
 * metadata and then querying each schema in turn. The inherited limit caps how many names are
 * taken from each schema, not the overall total. For example, with a limit of 2, schema A holding
 * T1, T2 and T3, and schema B holding T1, the result is A.T1, A.T2, B.T1.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetTableNames;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class GetTableNamesAction extends DefaultGetTableNames {
	
	public GetTableNamesAction(int tableLimit) {
		super(tableLimit);
	}

	public String[] run(ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception{
		ResultSet schemaNameResultSet = null;
		ResultSet tableResultSet = null;
		
		try{
			DatabaseMetaData dbmd = con.getMetaData();
			String[] types = { "TABLE", "VIEW" };
			int numOfTableAdded = 0;
			String tempTableName;
			int tableLimit = getLimit();
			List<String> tablenameList = new ArrayList<String>();
			String schemaName;
			List<String> schemaNameList;
			
			// A limit of 0 returns an empty array without touching the metadata; a negative limit
			// never triggers the break below, so every table is listed.
			if( tableLimit == 0){
				return new String[0];	
			}
			
			schemaNameResultSet = dbmd.getSchemas();
			schemaNameList = new ArrayList<String>();
			String KEY_SCHEMA_NAME = "TABLE_SCHEM";
			String KEY_TABLE_NAME = "TABLE_NAME";
			while( schemaNameResultSet.next() ){
					schemaNameList.add( schemaNameResultSet.getString(KEY_SCHEMA_NAME) );
			}
			
			for( int i=0; i<schemaNameList.size(); i++ ){
				schemaName = schemaNameList.get(i);
				try{
					tableResultSet = dbmd.getTables( null, 
							schemaName, "%",
							types );
			
					// The counter is reset for each schema, which is why the limit applies per
					// schema.
					numOfTableAdded = 0;
					while ( tableResultSet.next() ){
						tempTableName = tableResultSet.getString(KEY_TABLE_NAME);
						// Blank or null names are skipped and do not count toward the limit.
						if(tempTableName == null || tempTableName.trim().equalsIgnoreCase("")){
							continue;
						}
						tablenameList.add(schemaName + "." + tempTableName);
						numOfTableAdded++;
						if(numOfTableAdded >= tableLimit && tableLimit > 0 )
						{
							break;
						}
					}
				}finally{
					// Each schema's table result set is closed before the next schema is queried,
					// so only one is open at a time.
					if( tableResultSet != null )
						tableResultSet.close();
				}
			}
			return tablenameList.toArray( new String[tablenameList.size()]);
		}finally{
			// The nested finally makes sure the table result set is still closed when closing the
			// schema result set throws.
			try{
				if( schemaNameResultSet != null )
					schemaNameResultSet.close();
			}finally{
				if( tableResultSet != null )
					tableResultSet.close();
			}
		}
	}
}
