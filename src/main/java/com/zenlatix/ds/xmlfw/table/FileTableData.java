/*
 * Reads back a table stored in a binary file: a leading int magic number, then rowCount rows in
 * which each column is a boolean not-null flag, followed by the value in DataInput form for its
 * type when the flag is true. Sequential access goes through TableRowIteratorImpl, which opens its
 * own buffered stream on each call. Random access through getRow uses one lazily created
 * RowReader, which scans the whole file once to record where each row starts and then seeks. XML
 * views, the row list and dumps are delegated to TableDataUtil, and dispose closes the RowReader
 * and by default deletes the file.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.dp.Disposable;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableData;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.table.TableRowList;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.math.BigDecimal;

import org.w3c.dom.Document;

/**
 * {@link TableData} implementation using File
 *
 *
 */
public class FileTableData implements TableData, Disposable, Serializable {

	/*
	-----------------------------------------------------------------------------------------
	Constants
	-----------------------------------------------------------------------------------------
	*/
	private static final long serialVersionUID = -7484583226475183432L;
	
	/* package scope */static final int magicNumber = 1568472;

	/*
	-----------------------------------------------------------------------------------------
	Variables
	-----------------------------------------------------------------------------------------
	*/
	private final String filePath;
	/**
	 * Type code per column; their order is the order in which values appear within each row in the
	 * file.
	 */
	private final int[] columnTypes;
	/**
	 * Supplied by the creator and not read from the file; readers stop after this many rows.
	 */
	private final int rowCount;
	private final boolean deleteOnDispose;
	/**
	 * Transient, so a deserialized instance has no reader and opens the file again on its first
	 * getRow.
	 */
	private transient RowReader reader;

	/*
	-----------------------------------------------------------------------------------------
	Constructors
	-----------------------------------------------------------------------------------------
	*/
	/**
	 * Constructor.
	 * @param filePath name of file.
	 * @param columnTypes column types.
	 * @param rowCount the number of rows.
	 */
	public FileTableData(String filePath, int[] columnTypes, int rowCount) {
		// Files given to this constructor are deleted by dispose.
		this(filePath, columnTypes, rowCount, true);
	}

	/**
	 * Constructor.
	 * @param filePath name of file.
	 * @param columnTypes column types.
	 * @param rowCount the number of rows.
	 * @param deleteOnDispose flag whether delete file when disposing.
	 */
	public FileTableData(
		String filePath, int[] columnTypes, int rowCount, boolean deleteOnDispose) {
		Assert.notNull(columnTypes, "ColumnTypes");
		Assert.notNullNorBlank(filePath, "FilePath");
		this.filePath = filePath;
		this.columnTypes = columnTypes;
		this.rowCount = rowCount;
		this.deleteOnDispose = deleteOnDispose;
	}

	/*
	-----------------------------------------------------------------------------------------
	Methods
	-----------------------------------------------------------------------------------------
	*/
	/**
	 * {@inheritDoc}
	 */
	public int[] getColumnTypes() {
		return columnTypes;
	}

	/**
	 * {@inheritDoc}
	 */
	public TableRowIterator getTableRowIterator() throws Exception {
		// Each call opens a separate stream on the file, so several iterators can run
		// independently; dispose does not track them, so each is closed through its own close.
		return new TableRowIteratorImpl(this.filePath, this.columnTypes, this.rowCount);
	}

	/**
	 * {@inheritDoc}
	 */
	public TableRowList getTableRowList() throws Exception {
		return TableDataUtil.toTableRowList(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public Row getRow(int i) throws Exception {
		// The first call opens the file and reads every row to build the offset table, so it costs
		// a full pass; later calls seek straight to the row.
		return getReader().readRow(i);
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() throws Exception {
		return this.rowCount;
	}

	/**
	 * Gets the random access reader, creating it on first use.
	 */
	private RowReader getReader() throws Exception {
		if (reader == null) {
			reader = new RowReader(filePath, this.columnTypes, this.rowCount);
		}
		return reader;
	}

	/**
	 * {@inheritDoc}
	 */
	public XmlParser getXmlParser() throws Exception {
		return TableDataUtil.getXmlParser(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public Document getXmlDocument() throws Exception {
		return TableDataUtil.toDocument(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public InputStream getXmlInputStream() throws Exception {
		return TableDataUtil.toXmlStream(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void dump(String dumpPath) throws Exception {
		TableDataUtil.dump(this, dumpPath);
	}
	
	/**
	 * Create Column array.
	 */
	private static Column[] createColumns(int[] columnTypes) {
		// Fresh Column objects on each call, so rows read into separate arrays share no column
		// state.
		Column[] columns = new Column[columnTypes.length];
		for (int i = 0, size = columns.length; i < size; i++) {
			columns[i] = new Column(columnTypes[i]);
		}
		return columns;
	}		
	
	/**
	 * Reads one row from the current position, in column order. Example: for types INT and STRING,
	 * the row (5, "ab") is a true flag, a 4-byte int, a true flag, then a 2-byte length and 2
	 * bytes of text, 10 bytes in all, which is what FileTableDataBuilder.column writes.
	 */
	private static Row readRow(DataInput in, Column[] columns) throws Exception {
		for (Column c : columns) {
			boolean notNull = in.readBoolean();
			if (!notNull) {
				// A false flag means no value bytes follow for this column.
				c.setData(null);
				continue;
			}
			switch (c.getType()) {
			case TableDataType.TYPE_BOOLEAN:
				c.setData(in.readBoolean());
				break;
			case TableDataType.TYPE_BYTE:
				c.setData(in.readByte());
				break;
			case TableDataType.TYPE_SHORT:
				c.setData(in.readShort());
				break;
			case TableDataType.TYPE_INT:
				c.setData(in.readInt());
				break;
			case TableDataType.TYPE_LONG:
				c.setData(in.readLong());
				break;
			case TableDataType.TYPE_FLOAT:
				c.setData(in.readFloat());
				break;
			case TableDataType.TYPE_DOUBLE:
				c.setData(in.readDouble());
				break;
			case TableDataType.TYPE_STRING:
				c.setData(readString(in));
				break;
			case TableDataType.TYPE_BIG_DECIMAL:
				// BigDecimal and date values are stored as strings and converted back here, so a
				// stored string that doesn't parse makes the read fail.
				String decimal = readString(in);
				c.setData(new BigDecimal(decimal));
				break;
			case TableDataType.TYPE_DATE:
				c.setData(TableDataTypeUtil.parseDate(readString(in)));
				break;
			case TableDataType.TYPE_BYTEARRAY:
				// Byte arrays are stored as a 4-byte length followed by that many bytes.
				int len = in.readInt();
				byte[] buff = new byte[len];
				in.readFully(buff);
				c.setData(buff);
				break;
			// An unknown type reads nothing after the flag and leaves the new Column's data as it
			// was.
			default:
				break;
			}
		}
		return new Row(columns);		
	}

	private static String readString(DataInput in) throws Exception {
		// Note that length limit is 0xFFFF for UTF encodings
		return in.readUTF();
	}
	
    /*
	-----------------------------------------------------------------------------------------
	Methods of Disposable Interface 
	-----------------------------------------------------------------------------------------
	*/
	/**
	 * {@inheritDoc}
	 * @see com.zenlatix.ds.common.dp.Disposable#dispose()
	 */
	public void dispose() throws Exception {
		// Closing first releases the RandomAccessFile handle before the file is deleted.
		if (reader != null) {
			reader.close();
			reader = null;
		}
		if (deleteOnDispose && new File(filePath).exists()) {
			File file = new File(filePath);
			boolean deleted = file.delete();
			// A failed delete is only logged while the file still exists; dispose does not throw
			// for it.
			if (!deleted && file.exists()) {
				Res.xmlfw().warn("Couldn't remove temp file.: " + filePath);
			}
		}
	}

    /*
	-----------------------------------------------------------------------------------------
	Internal Class
	-----------------------------------------------------------------------------------------
	*/
	private static class RowReader {
		
		/**
		 * Read-only handle kept open for the life of the reader and moved by seek before each row.
		 */
		private final RandomAccessFile file;
		private final int[] columnTypes;
		/**
		 * Byte offset in the file where each row starts; index i holds the offset of row i.
		 */
		private long[] offsets;

		RowReader(final String path, int[] columnTypes, final int rowCount) throws Exception {
			this.columnTypes = columnTypes;
			this.file = openFile(path);
			this.offsets = readOffsets(rowCount);
		}
		
		Row readRow(int row) throws Exception {
			// An index outside 0 to rowCount-1 fails with ArrayIndexOutOfBoundsException from
			// offsets.
			file.seek(offsets[row]);
			return FileTableData.readRow(file, FileTableData.createColumns(this.columnTypes));
		}
		
		void close() throws Exception {
			file.close();
		}
		
		private RandomAccessFile openFile(final String path) throws Exception {
			// not finalizable
			final RandomAccessFile f = new RandomAccessFile(path, "r");
			int mn = f.readInt();
			// Rejects files that don't begin with the value FileTableDataBuilder writes first.
			if (mn != magicNumber) {
				throw new TableDataCorruptedException("Magic number desn't match.: " + mn);
			}			
			return f;
		}
		
		/**
		 * Walks the file once from just after the magic number, recording each row's offset and
		 * then reading the row only to move past it. With 10-byte rows like the example in
		 * readRow, the offsets are 4, 14, 24. If the file holds fewer rows than rowCount, the read
		 * runs off the end and DataInput throws EOFException.
		 */
		private long[] readOffsets(final int rowCount) throws Exception {
			int pos = 0; // current position
			long[] offsets = new long[rowCount];
			for (int i = 0, l = offsets.length; i < l; i++) {
				offsets[pos++] = file.getFilePointer(); // remember offset
				FileTableData.readRow(file, FileTableData.createColumns(this.columnTypes));
			}
			return offsets;
		}		
		
	}

	
	/**
	 * Implementation of {@link TableRowIterator}.
	 */
	private final static class TableRowIteratorImpl implements TableRowIterator {

		/*
		-----------------------------------------------------------------------------------------
		Variables
		-----------------------------------------------------------------------------------------
		*/
		private final Column[] columns;
		/**
		 * Positioned just after the last row returned; replaced by reset.
		 */
		private DataInputStream stream;
		private final String filePath;
		private final int rowCount;
		/**
		 * Rows read so far, compared with rowCount by hasNext.
		 */
		private int position = 0;

		/*
		-----------------------------------------------------------------------------------------
		Constructors
		-----------------------------------------------------------------------------------------
		*/
		TableRowIteratorImpl(String filePath, int[] columnTypes, int rowCount) throws Exception {
			this.filePath = filePath;
			this.stream = openStream();
			// One Column array per iterator; each next call refills it and hands it to the Row it
			// builds.
			columns = FileTableData.createColumns(columnTypes);
			this.rowCount = rowCount;
		}

		/*
		-----------------------------------------------------------------------------------------
		Methods
		-----------------------------------------------------------------------------------------
		*/
		@Override
		public void finalize() throws Throwable {
			try {
				// Closes the stream in case the caller never did.
				close();
			} finally {
				super.finalize();
			}
		}

		public void close() throws Exception {
			if (stream != null) {
				stream.close();
			}
		}

		private DataInputStream openStream() throws Exception {
			final DataInputStream in = new DataInputStream(new BufferedInputStream(
				new FileInputStream(this.filePath)));
			int mn = in.readInt();
			if (mn != magicNumber) {
				throw new TableDataCorruptedException("Magic number desn't match.: " + mn);
			}
			return in;
		}

		public void reset() throws Exception {
			// Rewinds by reopening the file, which checks the magic number again.
			position = 0;
			close();
			stream = openStream();
		}

		public Row next() throws Exception {
			// There is no hasNext check here; reading past the last row reaches the end of the
			// file and DataInput throws EOFException.
			Row row = readRow(stream, columns);
			position++;
			return row;
		}

		public boolean hasNext() {
			return position < rowCount;
		}		
		
	}

}
