/*
 * Row set of foreign-key metadata with seven string columns per row, built by add and read through
 * the inherited cursor with one getter per column. toArray walks every row and reduces each to a
 * four-string entry through the inner SimplifiedFKs and SimplifiedPK classes.
 */
package com.zenlatix.ds.common.dbmodel;

import java.util.ArrayList;

public class ForeignKeys extends DataSet {

	/**
	 * DataSet.add compares each row's length with this value through Assert.equals, so it must
	 * match the array built in add.
	 */
	private static final int SIZE = 7;

	private static final int INDEX_NAME = 0;
	private static final int INDEX_COLUMN_NAME = 1;
	private static final int INDEX_TABLE_NAME = 2;
	private static final int INDEX_PK_NAME = 3;
	private static final int INDEX_PK_COLUMN_NAME = 4;
	private static final int INDEX_PK_TABLE_NAME = 5;
	private static final int INDEX_PK_TABLE_SCHEMA = 6;
	
	/** {@inheritDoc} */
	@Override
	public int getColumnSize() {
		return SIZE;
	}

	/**
	 * The parameter order fixes the column indices above, from name at 0 to pkTableSchemaName at
	 * 6.
	 */
	public void add(String name, String columnName, String tableName, String pkName,
			String pkColumnName, String pkTableName, String pkTableSchemaName) {
		add(new String[] { name, columnName, tableName, pkName, pkColumnName,
				pkTableName,  pkTableSchemaName });
	}

	public String getName() {
		return getString(INDEX_NAME);
	}

	public String getColumnName() {
		return getString(INDEX_COLUMN_NAME);
	}

	public String getTableName() {
		return getString(INDEX_TABLE_NAME);
	}

	public String getPKName() {
		return getString(INDEX_PK_NAME);
	}
	
	public String getPKColumnName() {
		return getString(INDEX_PK_COLUMN_NAME);
	}

	public String getPKTableName() {
		return getString(INDEX_PK_TABLE_NAME);
	}

	public String getPKTableSchemaName() {
		return getString(INDEX_PK_TABLE_SCHEMA);
	}

	/*
	 * Data Format: 
	 *    FKTablename, FKColumnname, PKTablename, PKColumnname
	 * 
	 */
	public String[][] toArray() {
		// The cursor is reset first so rows passed earlier are not skipped. After the loop it sits
		// past the last row with no current row, so the getters fail until beforeFirst and next
		// are called again.
		beforeFirst();

		SimplifiedFKs sFKs = new SimplifiedFKs();
		while (next()) {
			sFKs.add(getTableName(), getColumnName(),
					getPKTableName(), getPKColumnName(), getPKTableSchemaName());
		}
		return sFKs.toArray();
	}
	
	/**
	 * Collects one SimplifiedPK per row in cursor order and turns them into the array that toArray
	 * returns.
	 */
	private class SimplifiedFKs {
		private ArrayList pkList;

		public SimplifiedFKs() {
			pkList = new ArrayList();
		}
		
		public void add(String fkTablename, String fkColumnName, String pkTablename, String pkColumnname, String pkTableSchemaName) {
			pkList.add(new SimplifiedPK(fkTablename, fkColumnName,pkTablename,pkColumnname, pkTableSchemaName));
		}	

		public String[][] toArray() {
			// With no rows the result is an empty outer array rather than null.
			if (pkList == null || pkList.size() == 0) {
				return new String[0][];
			}
			
			// Format: FK Tablename,FK Column,PK Tablename,PK Column
			String[][] result = new String[pkList.size()][4];
			for ( int i=0; i<pkList.size(); i++) {
				SimplifiedPK simplifiedPK = (SimplifiedPK) pkList.get(i);
				result[i][0] = simplifiedPK.getFKTablename();
				result[i][1] = simplifiedPK.getFKColumnname();
				result[i][2] = simplifiedPK.getPKTablename();
				result[i][3] = simplifiedPK.getPKColumnname();
			}
			return result;	
		}

		/**
		 * Holder of one row's reduced values; the setters let a field change after construction.
		 */
		private class SimplifiedPK {
			private String fkTablename;
			private String fkColumnname;
			private String pkTablename;
			private String pkColumnname;
			private String pkTableSchemaName;

			public String getFKColumnname() {
				return fkColumnname;
			}

			public void setFKColumnname(String fkColumnname) {
				this.fkColumnname = fkColumnname;
			}

			public String getPKTablename() {
				return pkTablename;
			}

			public void setPKTablename(String pkTablename) {
				this.pkTablename = pkTablename;
			}

			public String getPKColumnname() {
				return pkColumnname;
			}

			public String getPKTableSchemaName() {
				return pkTableSchemaName;
			}
			
			public void setPKTableSchemaName(String pkTableSchemaName) {
				this.pkTableSchemaName = pkTableSchemaName;
			}

			public void setPKColumnname(String pkColumnname) {
				this.pkColumnname = pkColumnname;
			}

			public String getFKTablename() {
				return fkTablename;
			}

			public void setFKTablename(String fkTablename) {
				this.fkTablename = fkTablename;
			}
			
			public SimplifiedPK(String fkTablename, String fkColumnName, String pkTablename,
					String pkColumnname, String pkTableSchemaName) {
				this.fkTablename = fkTablename;
				this.fkColumnname = fkColumnName;
				this.pkTablename = pkTablename;
				this.pkColumnname = pkColumnname;
				this.pkTableSchemaName = pkTableSchemaName;
			}
		}


	}
}
