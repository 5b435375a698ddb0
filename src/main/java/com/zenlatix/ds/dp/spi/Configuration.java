package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.NodeValue;

/**
 * Read-only access to configuration by key, in three shapes: a single Value, a Table addressed by
 * row and column index or column key, or a Tree of named nodes. Tree exposes its root and hands
 * out NodeIterator cursors over child nodes, which can themselves open child iterators.
 */
public interface Configuration
{
	Value getValue( String key );

	Table getTable( String key );

	Tree getTree( String key );

	public interface NodeIterator
	{
		boolean next();

		int getCurrentIndex();

		String getName();

		Value getValue();

		boolean hasChildren();

		NodeIterator childrenIterator();
	}

	public interface Tree
	{
		String getRootName();

		Value getRootValue();

		boolean hasChildren();

		NodeIterator childrenIterator();

		NodeValue toNodeValues();
	}

	public interface Table
	{
		int getRowCount();

		String[] getColumnKeys();

		Value getValue( int row, int column );

		Value getValue( int row, String columnKey );

		String[][] toStringArray();
	}

	/**
	 * Typed view of one configured value; each conversion has an overload that takes a fallback
	 * argument of the same type.
	 */
	public interface Value
	{
		public boolean isNull();

		public String toString();

		public String toString( String ifNull );

		public int toInt();

		public int toInt( int ifNull );

		public long toLong();

		public long toLong( long ifNull );

		public float toFloat();

		public float toFloat( float ifNull );

		public double toDouble();

		public double toDouble( double ifNull );

		public boolean toBoolean();

		public boolean toBoolean( boolean ifNull );

		public String decryptPassword();

		public boolean isEncrypted();

	}
}
