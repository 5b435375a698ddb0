/*
 * Lists the tables and views in the database through JDBC metadata, up to the limit given to the
 * constructor. A limit of 0 returns nothing, a positive limit caps the count, and a negative limit
 * lists everything.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetTableNamesAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBTableName;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AccessGetTableNamesAction extends DefaultGetTableNamesAction{

    public AccessGetTableNamesAction(int tableLimit) {
        super(tableLimit);
    }

    public DBTableName[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
        ResultSet tableResultSet = null;
        try{
            Assert.notNull(resource, "resource");
            DatabaseMetaData dbMetaData = con.getMetaData();

            // テーブル数の上限値を取得
            int tableLimit = getLimit();
            // A limit of 0 returns an empty array without calling getTables.
            if (tableLimit == 0)
                return new DBTableName[0];

            String[] types = new String[]{"TABLE", "VIEW"}; //$NON-NLS-1$ //$NON-NLS-2$
            // A null catalog and schema with the pattern % match every table and view visible to
            // the connection.
            tableResultSet = dbMetaData.getTables(null, null, "%", types); //$NON-NLS-1$
            List<DBTableName> tablenameList = new ArrayList<DBTableName>();

            // Retrieves the following information about the tables in the given schema:
            // TABLE_NAME String => table name
            // TABLE_TYPE String => table type. Typical types are "TABLE", "VIEW", "SYSTEM TABLE", "GLOBAL TEMPORARY", "LOCAL TEMPORARY", "ALIAS", "SYNONYM".
            String KEY_TABLE_NAME = "TABLE_NAME";

            int numOfTableAdded = 0;
            while (tableResultSet.next()) {
                // Stops once the count reaches a positive limit: with a limit of 3 and five
                // tables, three names are returned. A negative limit never stops early.
                if (numOfTableAdded >= tableLimit && tableLimit > 0) break;
                String tableName = tableResultSet.getString(KEY_TABLE_NAME);
                tablenameList.add(new DBTableName(null, tableName));
                numOfTableAdded++;
            }
            return tablenameList.toArray(new DBTableName[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (tableResultSet != null)
                tableResultSet.close();
        }
    }
}
