/*
 * Looks up the unique indexes of one table in the DB2 catalog view syscat.indexes and returns them
 * as a UniqueKeys collection, with one entry per matching index row. The query filters on the
 * table name only and never on the schema, so same-named tables in different schemas all
 * contribute rows. Each entry carries the index name, the COLNAMES string as its column, a fixed
 * ENABLED status and the table name.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.UniqueKeys;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;

public class Db2udbGetUniqueKeys implements Actions.GetUniqueKeys {

	/**
	 * This is a MessageFormat pattern in which each doubled quote turns into one literal quote, so
	 * ENABLED, U and the substituted name reach the SQL as quoted literals, and {0} is the only
	 * placeholder; only indexes whose UNIQUERULE is U are selected.
	 */
	private final static String STR_UNIQUE_KEYS_SQL = "select TABNAME as TABLE_NAME,INDNAME as CONSTRAINT_NAME,"
			+ "COLNAMES as COLUMN_NAME,"
			+ "''ENABLED'' as STATUS FROM syscat.indexes where UCASE(UNIQUERULE) = ''U'' and "
			+ "TABNAME = UCASE(''{0}'')";
	
	public Db2udbGetUniqueKeys() {
	}

	public UniqueKeys run( String tableName, ActionHolder holder, ResourceConfiguration conf, Connection con)
		throws Exception
	{
		Statement statement = null;
		ResultSet rSet = null;
		
		try {
			// any schema prefix is dropped, and the table name is placed inside a SQL string literal, so single quotes are doubled
			String quotedTableName = ( tableName == null ) ? null : tableName.substring( tableName.lastIndexOf( '.' ) + 1 ).replace( "'", "''" );
			String strSQL = MessageFormat.format(STR_UNIQUE_KEYS_SQL,
 					new Object[] { quotedTableName });

			statement = con.createStatement();
			rSet = statement.executeQuery( strSQL );

			String constraintName = null;
			// If the table has no unique index or does not exist, the loop never runs and an empty
			// UniqueKeys is returned, never null.
			UniqueKeys uniqKeys = new UniqueKeys();

			while ( rSet.next() ) 
			{
				constraintName = rSet.getString( "CONSTRAINT_NAME" );
				// A missing index name is replaced with Unknown, so no entry is added with a null
				// constraint name.
				if ( constraintName == null )
					constraintName = "Unknown";
					
				uniqKeys.add(rSet.getString("COLUMN_NAME"), constraintName,
						rSet.getString("STATUS"),
						rSet.getString("TABLE_NAME"));
				
			}

			return uniqKeys;
		} finally
		{
				// The result set is closed before its statement, on success and on exception
				// alike.
				if ( rSet != null ) 
					rSet.close();
				if ( statement != null ) 
					statement.close();
		}
		
	}

}
