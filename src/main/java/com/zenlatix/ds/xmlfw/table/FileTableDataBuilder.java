/*
 * Writes table rows to a binary file in the format FileTableData reads back, then hands out a
 * FileTableData for it. The constructor opens the file, truncating any existing one, and writes
 * the magic number. Callers open each row with startRow, write its values in column order with the
 * column overloads, and close it with endRow, which pads missing columns with nulls.
 * endConstruction flushes and closes the file, and getResult wraps the path, the types and the
 * rows counted. A failure in any write step closes and deletes the file before the exception is
 * rethrown.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Implementation of {@link TableDataBuilder} using File.
 *
 */
public class FileTableDataBuilder implements TableDataBuilder {

	/*
	-----------------------------------------------------------------------------------------
	Variables
	-----------------------------------------------------------------------------------------
	*/
	private final int[] columnTypes;
	/**
	 * Buffered, so bytes reach the file only on flush or on close.
	 */
	private final DataOutputStream output;
	private final String filePath;

	/**
	 * Set by startConstruction; finalize keeps the file only when this and resultReturned are both
	 * true.
	 */
	private boolean finished = false;
	private boolean rowStarted = false;
	private int rowCount = 0;
	/**
	 * Position of the next value within the open row; set back to 0 by startRow.
	 */
	private int columnIndex = 0;
	private boolean resultReturned = false;

	/*
	-----------------------------------------------------------------------------------------
	Constructors
	-----------------------------------------------------------------------------------------
	*/
	public FileTableDataBuilder(int[] columnTypes) throws Exception {
		// Writes to a new file in the temporary directory, named by getDefaultTempFile.
		this(getDefaultTempFile(), columnTypes);
	}

	public FileTableDataBuilder(String filePath, int[] columnTypes)
		throws Exception {
		Assert.notNull(columnTypes, "ColumnTypes");
		this.columnTypes = columnTypes;
		this.filePath = filePath;
		this.output = new DataOutputStream(
			new BufferedOutputStream(new FileOutputStream(this.filePath)));
		this.output.writeInt(FileTableData.magicNumber);
	}

	/*
	-----------------------------------------------------------------------------------------
	Methods
	-----------------------------------------------------------------------------------------
	*/
	@Override
	public void finalize() throws Throwable {
		try {
			// Deletes the file when startConstruction or getResult was never called, so a builder
			// collected before both steps removes its file.
			if (!finished || !resultReturned) {
				discardFile();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int[] getColumnTypes() {
		return columnTypes;
	}

	/**
	 * {@inheritDoc}
	 */
	public void startConstruction() throws Exception {
		markConstructionStarted();
	}

	/**
	 * {@inheritDoc}
	 */
	public void endConstruction() throws Exception {
		finishConstruction();
	}

	/**
	 * {@inheritDoc}
	 */
	public void startRow() throws Exception {
		beginRow();
		// Set only after beginRow succeeds, so a second startRow without endRow in between fails.
		rowStarted = true;
	}

	/**
	 * {@inheritDoc}
	 */
	public void endRow() throws Exception {
		finishRow();
	}

	private void markConstructionStarted() throws Exception {
		try {
			// Only sets the flag; no other setup is needed before the first row.
			this.finished = true;
		} catch (Throwable err) {
			discardFile();
			throw new Exception(err);
		}
	}

	private void finishConstruction() throws Exception {
		try {
			// Refuses to finish while a row is still open.
			checkRowNotStarted();
			this.output.flush();
			closeStream();
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	private void beginRow() throws Exception {
		try {
			checkRowNotStarted();
			columnIndex = 0;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	private void finishRow() throws Exception {
		try {
			checkRowStarted();
			// Pads the row with null flags. Example: with 3 column types and one value written,
			// columnIndex is 1, so two column(null) calls write two false flags and leave
			// columnIndex at 3.
			if (this.columnIndex != this.columnTypes.length) {
				for (int i = this.columnIndex, size = columnTypes.length;
					i < size; i++) {
					this.column((Object) null);
				}
			}
			// Only rows closed here are counted, and this is the count getResult passes on.
			rowCount++;
			rowStarted = false;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(Object data) throws Exception {
		try {
			checkRowStarted();
			// null can be treated as ok as same as SQL handle
			if (data == null) {
				output.writeBoolean(false); // null
				return; // do nothing
			} else {
				output.writeBoolean(true); // not null
			}
			// An index past the last column type raises ArrayIndexOutOfBoundsException, which the
			// catch handles like any other failure.
			int type = columnTypes[columnIndex];
			// The type check runs after the not-null flag is written and before any value bytes.
			TableDataTypeUtil.checkDataType(type, data);
			switch (type) {
			case TableDataType.TYPE_BOOLEAN:
				output.writeBoolean(((Boolean) data).booleanValue());
				break;
			case TableDataType.TYPE_BYTE:
				output.writeByte(((Byte) data).byteValue());
				break;
			case TableDataType.TYPE_DOUBLE:
				output.writeDouble(((Double) data).doubleValue());
				break;
			case TableDataType.TYPE_FLOAT:
				output.writeFloat(((Float) data).floatValue());
				break;
			case TableDataType.TYPE_INT:
				output.writeInt(((Integer) data).intValue());
				break;
			case TableDataType.TYPE_LONG:
				output.writeLong(((Long) data).longValue());
				break;
			case TableDataType.TYPE_SHORT:
				output.writeShort(((Short) data).shortValue());
				break;
			case TableDataType.TYPE_BYTEARRAY:
				// Stored as a 4-byte length and then the raw bytes, which FileTableData reads back
				// with readFully.
				byte[] buff = (byte[]) data; 
				output.writeInt(buff.length);
				output.write(buff);
				break;
			case TableDataType.TYPE_BIG_DECIMAL:
				// Stored through toString; FileTableData rebuilds the value with new BigDecimal on
				// that string.
				writeString(data.toString());
				break;
			case TableDataType.TYPE_DATE:
				writeString(TableDataTypeUtil.toString((Date) data));
				break;
			case TableDataType.TYPE_STRING:
				writeString((String) data);
				break;
			default:
				throw new IllegalStateException("Invalid TableDataType. type="
					+ columnTypes[columnIndex]);
			}
		} catch (Throwable err) {
			// Any failure, including a bad cast or a write error, closes and deletes the file
			// before it is rethrown.
			discardFile();
			throw toException(err);
		} finally {
			// Runs on the null path and on failure too, so each call moves on to the next column.
			columnIndex++;
		}
	}

	private void writeString(String s) throws Exception {
		output.writeUTF(s);
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(boolean data) throws Exception {
		try {
			checkRowStarted();
			// Each typed overload needs the current column's type to match exactly and, unlike
			// column(Object), advances columnIndex only after a successful write.
			if (columnTypes[columnIndex] != TableDataType.TYPE_BOOLEAN) {
				throw new IllegalStateException(
					"Failed to set boolean data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			// A true flag and then the value, the same bytes column(Object) writes for a boxed
			// Boolean.
			output.writeBoolean(true);
			output.writeBoolean(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(byte data) throws Exception {
		checkRowStarted();
		try {
			checkRowStarted();
			if (columnTypes[columnIndex] != TableDataType.TYPE_BYTE) {
				throw new IllegalStateException(
					"Failed to set byte data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			output.writeBoolean(true);
			output.writeByte(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(double data) throws Exception {
		try {
			checkRowStarted();
			if (columnTypes[columnIndex] != TableDataType.TYPE_DOUBLE) {
				throw new IllegalStateException(
					"Failed to set double data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			output.writeBoolean(true);
			output.writeDouble(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(float data) throws Exception {
		try {
			checkRowStarted();
			if (columnTypes[columnIndex] != TableDataType.TYPE_FLOAT) {
				throw new IllegalStateException(
					"Failed to set float data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			output.writeBoolean(true);
			output.writeFloat(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(int data) throws Exception {
		try {
			checkRowStarted();
			if (columnTypes[columnIndex] != TableDataType.TYPE_INT) {
				throw new IllegalStateException(
					"Failed to set int data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			output.writeBoolean(true);
			output.writeInt(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(long data) throws Exception {
		try {
			checkRowStarted();
			if (columnTypes[columnIndex] != TableDataType.TYPE_LONG) {
				throw new IllegalStateException(
					"Failed to set long data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			output.writeBoolean(true);
			output.writeLong(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void column(short data) throws Exception {
		try {
			checkRowStarted();
			if (columnTypes[columnIndex] != TableDataType.TYPE_SHORT) {
				throw new IllegalStateException(
					"Failed to set short data. Type of current column is "
					+ TableDataTypeUtil.toString(columnTypes[columnIndex]));
			}
			output.writeBoolean(true);
			output.writeShort(data);
			columnIndex++;
		} catch (Throwable err) {
			discardFile();
			throw toException(err);
		}
	}

	public void setProducerThreadException(Throwable throwable) {
		// Always throws; this builder has no producer thread to report to.
		throw new UnsupportedOperationException(
			"setThrowable() is not supported in NON-PSP mode.");
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getResult() {
		// Uses the three-argument constructor, so the returned FileTableData deletes the file when
		// it is disposed.
		final FileTableData data = new FileTableData(
			this.filePath, this.columnTypes, this.rowCount);
		// Tells finalize to leave the file in place.
		resultReturned = true;
		return data;
	}

	private void closeStream() {
		if (output != null) {
			try {
				// A close failure is only logged, so callers of finishConstruction and discardFile
				// never see it.
				output.close();
			} catch (IOException e) {
				Res.xmlfw().warn
				("Couldn't close stream for FileTableXmlData.: filePath="
				 + this.filePath, e);
			}
		}
	}

	private void discardFile() {
		closeStream();
		// A failed delete is only logged; the error that led to the discard is still the one
		// rethrown.
		boolean deleted = new File(this.filePath).delete();
		if (!deleted) {
			Res.xmlfw().warn("Couldn't remove file.: " + this.filePath);
		}
	}

	/**
	 * Gets default temp file name.
	 * @return path of a new temp file in the temp directory.
	 */
	public static String getDefaultTempFile() {
		StringBuilder buff = new StringBuilder();
		// The path is the temp directory, then /xmlfw., a new id from GID.nextID(), and
		// .tmpfile.dat.
		buff.append(LocalSystem.getTmpDir());
		buff.append("/");
		buff.append("xmlfw.");
		buff.append(GID.nextID());
		buff.append(".tmpfile");
		buff.append(".dat");
		return buff.toString();
	}

	private void checkRowStarted() {
		if (!rowStarted) {
			// Throws IllegalArgumentException, while checkRowNotStarted throws
			// IllegalStateException.
			throw new IllegalArgumentException("Row is not started.");
		}
	}

	private void checkRowNotStarted() {
		if (rowStarted) {
			throw new IllegalStateException("Row is started.");
		}
	}

	private Exception toException(Throwable err)
		throws Exception {
		// Exceptions pass through unchanged; Errors and other Throwables are wrapped so that
		// callers deal only with Exception.
		if (err instanceof Exception) {
			return (Exception) err;
		}
		return new Exception(err);
	}

}
