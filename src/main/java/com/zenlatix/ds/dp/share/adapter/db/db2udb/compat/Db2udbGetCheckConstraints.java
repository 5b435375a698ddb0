/*
 * Reads the CHECK constraints of one table from DB2's syscat.checks catalog with a generated SQL
 * statement and returns them as a CheckConstraints collection. Only the unqualified table name
 * takes part in the match.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.CheckConstraints;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;

public class Db2udbGetCheckConstraints implements Actions.GetCheckConstraints {

    /**
     * The doubled quotes are MessageFormat escapes: ''C'' becomes 'C', and ''{0}'' becomes the
     * table name wrapped in single quotes. Both sides of the name comparison go through UCASE, so
     * the match ignores case.
     */
    private static final String STR_CHECK_CONSTRAINTS_SQL = "SELECT TABNAME as OWNER,CONSTNAME as CONSTRAINT_NAME," +
            "TABNAME as TABLE_NAME,TEXT as SEARCH_CONDITION,''VALIDATED'' as VALIDATED,''ENABLED'' as STATUS " +
            "FROM syscat.checks Where UCASE(type) = ''C'' and UCASE(TABNAME) = UCASE(''{0}'')";
    
    
    public CheckConstraints run(String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con) throws Exception {
        ResultSet rSet = null;
        Statement statement = null;
        try {
            // drop any schema prefix, then escape single quotes so the table name stays inside the SQL literal
            String quotedTableName = tableName == null ? null : tableName.substring(tableName.lastIndexOf('.') + 1).replace("'", "''");
            // Example: "SALES.O'X" is cut to "O'X" and escaped to "O''X", giving UCASE('O''X') in
            // the SQL.
            String strSQL = MessageFormat.format(STR_CHECK_CONSTRAINTS_SQL, quotedTableName);
            statement = con.createStatement();
            rSet = statement.executeQuery(strSQL);
            
            
            CheckConstraints cConstraints = new CheckConstraints();
            
            while (rSet.next()) {
                // Only four of the six selected columns are read; OWNER and VALIDATED are not
                // copied into the result.
                cConstraints.add(rSet.getString("CONSTRAINT_NAME"),
                                 rSet.getString("SEARCH_CONDITION"),
                                 rSet.getString("STATUS"),
                                 rSet.getString("TABLE_NAME"));
            }
            return cConstraints;
        } finally {
            // The nested finally closes the statement even when closing the result set throws.
            try {
                if(rSet != null) {
                    rSet.close();
                }
            } finally {
                if(statement != null) {
                    statement.close();
                }
            }
        }
    }
}
