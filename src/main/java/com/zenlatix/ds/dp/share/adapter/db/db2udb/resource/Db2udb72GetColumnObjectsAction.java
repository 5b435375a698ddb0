/*
 * Gives the fixed list of DB2 7.2 column types that can be chosen, ignoring the connection,
 * resource and configuration. Each entry pairs a DB2 type name with its java.sql.Types code
 * through the inherited createColumn, and entries are returned in the order they are added here.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class Db2udb72GetColumnObjectsAction	extends Db2udbGetColumnObjectsAction
{
	
	@Override
	public ColumnObject[] run( Connection con, DBResourceImpl resource, ResourceConfiguration conf )
			throws Exception 
	{
		
		// The initial capacity of 19 equals the number of entries added below.
		List<ColumnObject> columnList = new ArrayList<ColumnObject>(19);

		columnList.add( createColumn("BLOB", Types.LONGVARBINARY) );
		columnList.add( createColumn("CLOB", Types.LONGVARCHAR) );
		columnList.add( createColumn("LONG VARCHAR FOR BIT DATA", Types.LONGVARBINARY) );
		// The names are passed exactly as written, including the () markers and mixed case such as
		// CHARacter, so any matching against them depends on this exact spelling.
		columnList.add( createColumn("VARCHAR () FOR BIT DATA", Types.VARBINARY) );
		columnList.add( createColumn("CHARacter () FOR BIT DATA", Types.BINARY) );
		columnList.add( createColumn("LONG VARCHAR", Types.LONGVARCHAR) );
		columnList.add( createColumn("CHARacter", Types.CHAR) );
		columnList.add( createColumn("NUMeric", Types.NUMERIC) );
		columnList.add( createColumn("DECimal", Types.DECIMAL) );
		columnList.add( createColumn("INTeger", Types.INTEGER) );
		columnList.add( createColumn("SMALLINT", Types.SMALLINT) );
		columnList.add( createColumn("FLOAT", Types.FLOAT) );
		columnList.add( createColumn("REAL", Types.REAL) );
		// FLOAT appears twice, once mapped to Types.FLOAT and once to Types.DOUBLE, so a lookup by
		// name alone can find either entry.
		columnList.add( createColumn("FLOAT", Types.DOUBLE) );
		columnList.add( createColumn("DATE", Types.DATE) );
		columnList.add( createColumn("TIME", Types.TIME) );
		columnList.add( createColumn("TIMESTAMP", Types.TIMESTAMP) );
		columnList.add( createColumn("VARCHAR", Types.VARCHAR) );
		columnList.add( createColumn("BIGINT", Types.BIGINT) );

		// Passing a zero-length array makes toArray allocate a new array of exactly 19 elements.
		return columnList.toArray( new ColumnObject[0] );
	}

}
