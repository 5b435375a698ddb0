/*
 * Writes rows of structured text one row late. Each writeFieldValue call outputs the buffered
 * previous row, comparing each of its records with the record at the same index in the new row,
 * and then buffers the new row. A tag record is written again only when its text at that index
 * changes. An unchanged nested tag waits until a record beneath it is written. nextRow must be
 * called after the first row, otherwise calls only buffer; flush writes the last row. Subclasses
 * do the actual output in writePrecedingOutputRecord.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.text.Newline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StructuredTextWriterImpl  implements StructuredTextWriter{

	private final String charsetName;
	private final Newline newline;
	/**
	 * Index of the last non-tag record in this pass that differed from the new row;
	 * writePrecedingBufferRecord starts after it.
	 */
	private int differentRecordOccurredIndex;
	/**
	 * Records of the previous row that are still to be written; replaced by the new row at the end
	 * of writeFieldValue.
	 */
	private final List<FieldValue[]> precedingOutputRecordList;
	/**
	 * Maps a record index to the concatenated text of the tag last written there, so an unchanged
	 * tag is not written again.
	 */
	private final Map<Integer, String> writtenTagMap;
	/**
	 * True until nextRow is first called; while it is true, writeFieldValue only buffers.
	 */
	private boolean firstRowOccurred;
	private boolean writeBom;
	/**
	 * Set when a non-tag record differs from the new row; cleared by nextRow and flush, not at the
	 * start of writeFieldValue.
	 */
	private boolean isDifferentRecordOccurred;
	private boolean flush;
	/**
	 * One entry per record index; true makes the record be written even when unchanged. It needs
	 * an entry for every index that is checked.
	 */
	private final boolean isAlwaysWriteRecord[];

	public StructuredTextWriterImpl(String charsetName, Newline newline, boolean[] isAlwaysWriteRecord) {
	    this.charsetName = charsetName;
	    this.newline = newline;
	    this.isAlwaysWriteRecord = isAlwaysWriteRecord;
		firstRowOccurred = true;
		writeBom = false;
		isDifferentRecordOccurred = false;
		precedingOutputRecordList = new ArrayList<FieldValue[]>();
		writtenTagMap = new HashMap<Integer, String>();
	}

	public String getCharsetName() {
		return charsetName;
	}

	public abstract int getRowCount();

	/**
	 * Subclass hook that outputs one record.
	 */
	protected abstract void writePrecedingOutputRecord(FieldValue precedingOutputRecord[])
			throws Exception;

	protected Newline getNewLine() {
		return newline;
	}

	protected boolean isWriteBom() {
		return writeBom;
	}

	protected void setWriteBom(boolean writeBom) {
		this.writeBom = writeBom;
	}

	/**
	 * Leaves first-row mode and clears the different-record flag, so the next row's comparisons
	 * start fresh.
	 */
	public void nextRow() {
		if (isFirstRow())
			setFirstRow(false);
		setDifferentRecordOccurred(false);
	}

	/**
	 * Example: the buffer holds [tag "H", data "x"] and the new row is [tag "H", data "y"]. Tag
	 * "H" at index 0 is written and recorded. "x" differs from "y", so it is written. The new row
	 * is then buffered, and a later flush writes "y" but not "H" again.
	 */
	public void writeFieldValue(List<FieldValue[]> currentOutputRecordList) throws Exception {

		// Appends rather than replaces, so every call made before the first nextRow adds to the
		// buffer.
		if (isFirstRow()) {
			precedingOutputRecordList.addAll(currentOutputRecordList);
			return;
		}
		// writePrecedingRecordCount counts the held-back records lying directly before
		// currentRecordIndex; they are written before the next record that is written.
		boolean writeSuspendedReccordOcured = false;
		int writePrecedingRecordCount = 0;
		int currentRecordIndex = 0;
		for (FieldValue[] precedingOutputRecord : precedingOutputRecordList) {

			// Field 0 decides whether a record is a tag, so every record needs at least one field.
			if (StructuredTextFieldType.isTag(precedingOutputRecord[0].getType().getDisplayName())) {

				String precendingOutputRecordString = getTagRecordString(precedingOutputRecord);

				// A tag whose text changed here invalidates the tags recorded at later indexes, so
				// nested tags are written again under the new one.
				if (!isWrittenTag(currentRecordIndex, precendingOutputRecordString))
					clearFollowedWrittenTagMap(currentRecordIndex);

				// A tag that is unchanged in the new row is held back rather than written, except
				// at index 0 or during flush. Here the new row must be at least as long as the
				// buffer.
				if (currentRecordIndex != 0 && !isFlush()
						&& isSameRecord(precedingOutputRecord, currentOutputRecordList.get(currentRecordIndex))) {
					if (!isWrittenTag(currentRecordIndex, precendingOutputRecordString))
						writeSuspendedReccordOcured = true;
					++currentRecordIndex;
					if (writeSuspendedReccordOcured)
						++writePrecedingRecordCount;
					continue;
				}

				if (!isWrittenTag(currentRecordIndex, precendingOutputRecordString)) {
					if (writePrecedingRecordCount > 0) {
						writePrecedingOutputRecords(currentRecordIndex, writePrecedingRecordCount);
						writePrecedingRecordCount = 0;
						writeSuspendedReccordOcured = false;
					}
					writePrecedingOutputRecord(precedingOutputRecord);
					addWrittenTag(currentRecordIndex, precendingOutputRecordString);
				}

			} else if (canWriteRecord(precedingOutputRecord,
					currentOutputRecordList.get(currentRecordIndex), currentRecordIndex)) {

				// Held-back records are written first so that output stays in index order.
				if (writePrecedingRecordCount > 0) {
					writePrecedingOutputRecords(currentRecordIndex, writePrecedingRecordCount);
					writePrecedingRecordCount = 0;
					writeSuspendedReccordOcured = false;
				}

				writePrecedingOutputRecord(precedingOutputRecord);

			} else {
				// A refused record is held back and written only if a later record in this pass is
				// written.
				++writePrecedingRecordCount;
				writeSuspendedReccordOcured = true;
			}
			++currentRecordIndex;
		}

		// After a difference, buffered records past the last differing index get a second check
		// against the new row.
		if (isDifferentRecordOccurred()) {
			writePrecedingBufferRecord(currentOutputRecordList);

		}

		// The new row becomes the buffer for the next call.
		precedingOutputRecordList.clear();
		precedingOutputRecordList.addAll(currentOutputRecordList);

	}

	/**
	 * With a buffer of four records and index 1, the entries for indexes 2 and 3 are removed.
	 */
	private void clearFollowedWrittenTagMap(int currentRecordIndex) {
		int clearStartIndex = currentRecordIndex + 1;
		for (int i = clearStartIndex, length = precedingOutputRecordList.size(); i < length; i++) {
			writtenTagMap.remove(i);
		}
	}

	/**
	 * Writes the count records ending just before currentColumnIndex, oldest first; index 5 with
	 * count 2 writes records 3 and then 4. Tags among them are recorded as written.
	 */
	private void writePrecedingOutputRecords(int currentColumnIndex, int precedingRecordCount)
			throws Exception {
		for (int i = 0; i < precedingRecordCount; ++i) {
			int precedings = precedingRecordCount - i;
			int precedingRecordIndex = currentColumnIndex - precedings;
			FieldValue[] precedingRecord = precedingOutputRecordList.get(precedingRecordIndex);
			writePrecedingOutputRecord(precedingRecord);
			if (StructuredTextFieldType.isTag(precedingRecord[0].getType().getDisplayName())) {
				addWrittenTag(precedingRecordIndex, getTagRecordString(precedingRecord));
			}
		}
	}

	/**
	 * Passes the buffered row in as its own successor, so every non-tag record compares equal and
	 * is written because of the flush flag, and any tag not yet written is written. A copy is
	 * passed because writeFieldValue clears the buffer before adding the new row. Nothing is
	 * written if nextRow was never called.
	 */
	public void flush() throws Exception {
		setFlush(true);
		setDifferentRecordOccurred(false);

		List<FieldValue[]> currentOutputRecordList = new ArrayList<FieldValue[]>();
		currentOutputRecordList.addAll(precedingOutputRecordList);
		writeFieldValue(currentOutputRecordList);
	}

	/**
	 * Key for writtenTagMap: the field strings joined with no separator.
	 */
	private String getTagRecordString(FieldValue[] fieldValues) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (FieldValue value : fieldValues)
			builder.append(value.getFieldString());
		return builder.toString();
	}

	private boolean isFirstRow() {
		return firstRowOccurred;
	}

	private void setFirstRow(boolean isFirstRow) {
		this.firstRowOccurred = isFirstRow;
	}

	private void setFlush(boolean flush) {
		this.flush = flush;
	}

	private boolean isDifferentRecordOccurred() {
		return isDifferentRecordOccurred;
	}

	private void setDifferentRecordOccurred(boolean isDifferentRecordOccurred) {
		this.isDifferentRecordOccurred = isDifferentRecordOccurred;
	}

	private void setDifferentRecordOccurredIndex(int index) {
		differentRecordOccurredIndex = index;
	}

	private int getDifferentRecordOccurredIndex() {
		return differentRecordOccurredIndex;
	}

	private boolean isAlwaysWriteRecord(int index) {
		return isAlwaysWriteRecord[index];
	}

	private boolean isFlush() {
		return flush;
	}

	/**
	 * A differing record sets the different flag and its index and is always writable; an
	 * identical record is decided by canWriteSameRecord.
	 */
	private boolean canWriteRecord(FieldValue[] precendingOutputRecord,
			FieldValue[] currentOutputRecord, int index) throws Exception {
		if (isSameRecord(precendingOutputRecord, currentOutputRecord))
			return canWriteSameRecord(index);
		else {
			setDifferentRecordOccurred(true);
			setDifferentRecordOccurredIndex(index);
		}
		return true;
	}
	/**
	 * Tags are never written here; a non-tag record is written if it differs from the new row's
	 * record or is marked always-write.
	 */
	private boolean canWritePrecendingBufferRecord(FieldValue[] precendingOutputRecord,
			FieldValue[] currentOutputRecord, int index) throws Exception {

		if (StructuredTextFieldType.isTag(precendingOutputRecord[0].getType().getDisplayName())) {
			return false;
		}

		if (isSameRecord(precendingOutputRecord, currentOutputRecord) && !isAlwaysWriteRecord(index))
			return false;

		return true;
	}
	/**
	 * The order of checks matters: always-write wins, then an earlier difference in this pass
	 * refuses, and otherwise only flush allows the write.
	 */
	private boolean canWriteSameRecord(int index) {
		if (isAlwaysWriteRecord(index))
			return true;
		if (isDifferentRecordOccurred())
			return false;
		return isFlush();
	}

	private void addWrittenTag(int index, String tagRecord) {
		writtenTagMap.put(index, tagRecord);
	}

	/**
	 * An index with no entry gives null, which equals no string, so the tag counts as unwritten.
	 */
	private boolean isWrittenTag(int index, String precendingOutputRecordString) throws Exception {
		String writtenTagString = writtenTagMap.get(index);
		return precendingOutputRecordString.equals(writtenTagString);
	}

	/**
	 * Compares field strings pairwise; records of different lengths differ, and two empty records
	 * count as the same.
	 */
	private boolean isSameRecord(FieldValue[] precendingRecord, FieldValue[] currentRecord)
			throws Exception {
		if (precendingRecord.length != currentRecord.length)
			return false;

		for (int i = 0, length = precendingRecord.length; i < length; ++i) {
			if (!precendingRecord[i].getFieldString().equals(currentRecord[i].getFieldString()))
				return false;
		}
		return true;
	}

	/**
	 * The new row must be at least as long as the buffer for the get calls below.
	 */
	private void writePrecedingBufferRecord(List<FieldValue[]> currentOutputRecordList) throws Exception {
		for (int i = getDifferentRecordOccurredIndex() + 1, length = precedingOutputRecordList
				.size(); i < length; ++i) {
			FieldValue[] precendingOutputRecord = precedingOutputRecordList.get(i);
			if (canWritePrecendingBufferRecord(precendingOutputRecord, currentOutputRecordList
					.get(i), i))
				writePrecedingOutputRecord(precendingOutputRecord);
		}
	}
}
