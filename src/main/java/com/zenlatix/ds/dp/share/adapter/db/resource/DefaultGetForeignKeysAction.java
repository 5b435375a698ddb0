/*
 * Lists a table's imported foreign keys via getImportedKeys. The schema comes from the factory's
 * GetSchema action, and the table name is stripped of any schema prefix.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.common.dbmodel.ForeignKeys;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;

/** 外部キーを DatabaseMetaData#getImportedKeys から読みます。 */
public class DefaultGetForeignKeysAction implements Actions.GetForeignKeys {

	public ForeignKeys run(Connection con, DBResourceImpl resource, ResourceConfiguration conf, String tableName) throws Exception {
		String schema = getSchemaName(resource.getFactory(), con, resource, conf, tableName);
		String table = tableName;
		int dot = table.indexOf('.');
		// A qualified name such as "sales.orders" becomes "orders". A name with no dot, or with a
		// dot at position 0, is used whole.
		if (dot > 0) {
			table = table.substring(dot + 1);
		}
		ForeignKeys keys = new ForeignKeys();
		// With a null catalog, the catalog does not narrow the search.
		ResultSet rs = con.getMetaData().getImportedKeys(null, schema, table);
		try {
			while (rs.next()) {
				keys.add(rs.getString("FK_NAME"), rs.getString("FKCOLUMN_NAME"), rs.getString("FKTABLE_NAME"),
						rs.getString("PK_NAME"), rs.getString("PKCOLUMN_NAME"), rs.getString("PKTABLE_NAME"),
						rs.getString("PKTABLE_SCHEM"));
			}
		} finally {
			rs.close();
		}
		return keys;
	}

	/**
	 * Overridable schema lookup; by default it delegates to the factory's GetSchema action.
	 */
	protected String getSchemaName(DBResourceFactoryImpl holder, Connection con, DBResourceImpl resource,
			ResourceConfiguration conf, String tableName) throws Exception {
		return holder.getGetSchemaAction().run(con, resource, conf, tableName);
	}
}
