/*
 * Returns a fixed list of 23 native column type names. Each name is paired with a java.sql.Types
 * code and wrapped in a ColumnObject whose name comes from DBAdapterUtility.createDisplayName. The
 * connection, resource and configuration arguments are not consulted, so every call yields the
 * same entries.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetColumnObjectsAction;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class Db2udbGetColumnObjectsAction extends DefaultGetColumnObjectsAction{
    /**
     * Entries keep the order in which they are added below. Several native names share one JDBC
     * code: NUMERIC and DECIMAL both map to Types.DECIMAL, FLOAT and REAL both to Types.REAL. The
     * JDBC code alone therefore does not identify a native name.
     */
    @Override
    public ColumnObject[] run(Connection con, DBResourceImpl resource,
            ResourceConfiguration conf) throws Exception {

        List<ColumnObject> columnList = new ArrayList<ColumnObject>();
        columnList.add(createColumn("BLOB", java.sql.Types.BLOB));
        columnList.add(createColumn("CLOB", java.sql.Types.CLOB));        
        columnList.add(createColumn("LONG VARCHAR FOR BIT DATA", java.sql.Types.LONGVARBINARY));        
        columnList.add(createColumn("VARCHAR FOR BIT DATA", java.sql.Types.VARBINARY));        
        columnList.add(createColumn("CHAR FOR BIT DATA", java.sql.Types.BINARY));        
        columnList.add(createColumn("LONG VARCHAR", java.sql.Types.LONGVARCHAR));           
        columnList.add(createColumn("CHAR", java.sql.Types.CHAR));
        columnList.add(createColumn("NUMERIC", java.sql.Types.DECIMAL));
        columnList.add(createColumn("DECIMAL", java.sql.Types.DECIMAL));
        columnList.add(createColumn("INTEGER", java.sql.Types.INTEGER));            
        columnList.add(createColumn("SMALLINT", java.sql.Types.SMALLINT));
        columnList.add(createColumn("FLOAT", java.sql.Types.REAL));
        columnList.add(createColumn("REAL", java.sql.Types.REAL));
        columnList.add(createColumn("DOUBLE", java.sql.Types.DOUBLE));
        columnList.add(createColumn("DATE", java.sql.Types.DATE));
        columnList.add(createColumn("TIME", java.sql.Types.TIME));
        columnList.add(createColumn("TIMESTAMP", java.sql.Types.TIMESTAMP));
        columnList.add(createColumn("VARCHAR", java.sql.Types.VARCHAR));          
        columnList.add(createColumn("BIGINT", java.sql.Types.BIGINT));
        // DBCLOB reuses the CLOB code, and the graphic types reuse the character codes: GRAPHIC
        // becomes CHAR, while VAR GRAPHIC and LONG VAR GRAPHIC both become VARCHAR.
        columnList.add(createColumn("DBCLOB", java.sql.Types.CLOB));
        columnList.add(createColumn("GRAPHIC", java.sql.Types.CHAR));   
        columnList.add(createColumn("VAR GRAPHIC", java.sql.Types.VARCHAR));
        columnList.add(createColumn("LONG VAR GRAPHIC", java.sql.Types.VARCHAR));
        
        // A new list and array are built on each call, so changing the returned array does not
        // affect later calls.
        return columnList.toArray(new ColumnObject[0]);
    }
    
    /**
     * Builds one entry whose display name is derived from both the native name and the JDBC code;
     * the code itself is stored unchanged.
     */
    protected ColumnObject createColumn(String nativeName, int jdbcType){
        String displayName = DBAdapterUtility.createDisplayName(nativeName, jdbcType);
        ColumnObject column = new ColumnObject();
        column.setName(displayName);
        column.setJDBCType(jdbcType);
        return column;        
    }

}
