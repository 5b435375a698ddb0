/*
 * Lists the tables and views of each schema whose name matches the configured DB_SERVICE value,
 * ignoring case, as DBTableName entries. All schema names are read from JDBC metadata first, and
 * tables are fetched only for the matching schemas. The limit from the parent action caps the
 * entries taken per matching schema: zero returns an empty array and a negative value means no
 * cap.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableNamesAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Db2udbiSeriesGetTableNamesAction extends DefaultGetTableNamesAction {

	private static final String KEY_SCHEMA_NAME ="TABLE_SCHEM";
	private static final String KEY_TABLE_NAME = "TABLE_NAME";

	public Db2udbiSeriesGetTableNamesAction(int tableLimit) {
		super(tableLimit);
	}

	@Override
	public DBTableName[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		ResultSet tableResultSet = null;
		ResultSet schemaNameResultSet =null;

		try {
			DatabaseMetaData dbmd = con.getMetaData();
			String[] types = {"TABLE","VIEW"};
			int numOfTableAdded = 0; /*count to the limitation of the added tables */
			int tableLimit = getLimit();
			List<DBTableName> tablenameList = new ArrayList<DBTableName>();

			// Returning here skips every metadata query when no tables may be returned.
			if(tableLimit == 0) {
				return new DBTableName[0];
			}

			// get schema name.
			schemaNameResultSet = dbmd.getSchemas();
			List<String> schemaNameList = new ArrayList<String>();
			while(schemaNameResultSet.next()) {
				schemaNameList.add(schemaNameResultSet.getString(KEY_SCHEMA_NAME));
			}
			
			for (int i = 0; i < schemaNameList.size(); i++) {
				String dbService = conf.getValue("DB_SERVICE").toString();
				String schemaName = schemaNameList.get(i);
				if (dbService != null && dbService.equalsIgnoreCase(schemaName)) {
					tableResultSet = dbmd.getTables(null, schemaName, "%", null);
					// The count restarts for each matching schema, so the limit applies per schema
					// and not to the combined result.
					numOfTableAdded = 0;
					// The limit is checked before each row is filtered, so with a limit of 2 the
					// loop breaks on the first row read after two entries were added.
					while (tableResultSet.next()) {
						String tempTableName = tableResultSet.getString(KEY_TABLE_NAME);
						// Column 4 of a JDBC getTables result is TABLE_TYPE, and this filter is
						// needed because getTables is called with a null type list.
						String type = tableResultSet.getString(4);

						/* negative tableLimit : unlimited */
						if ((numOfTableAdded >= tableLimit) && (tableLimit > 0)) break;
						if (tempTableName != null && !tempTableName.trim().equalsIgnoreCase("")
								&& (type.equalsIgnoreCase("TABLE") || type.equalsIgnoreCase("VIEW"))){ 
							tablenameList.add(new DBTableName(schemaName, tempTableName));
							numOfTableAdded++;
						}
					}
				}
			}
			return tablenameList.toArray(new DBTableName[0]);
		}finally {
			// Closing happens in finally, so the result sets are closed even when a metadata call
			// throws.
			if(schemaNameResultSet != null) {schemaNameResultSet.close();}
			if(tableResultSet != null) {tableResultSet.close();}
		}
	}
}
