/*
 * Writes each record as its field strings joined with no separator, followed by the configured
 * newline, to the given Writer, and counts the records written. Which records reach
 * writePrecedingOutputRecord, and when, is decided by StructuredTextWriterImpl using the
 * always-write flags.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.FieldValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextWriterImpl;
import com.zenlatix.ds.text.Newline;

import java.io.Writer;

public class VariableLengthTextWriter extends StructuredTextWriterImpl {
	private final Writer writer;
	private int rowCount;

	public VariableLengthTextWriter(Writer writer, String charsetName,
			Newline newline, String[] formatFieldTypes,
			boolean[] isAlwaysWriteRecord) {
		super(charsetName, newline, isAlwaysWriteRecord);
		this.writer = writer;
	}

	protected void writePrecedingOutputRecord(FieldValue[] record)
			throws Exception {
		Newline newline = getNewLine();
		// An empty record writes nothing, not even a newline, and is not counted in rowCount.
		if (record.length == 0) {
			return;
		}
		for (FieldValue field : record) {
			writer.write(field.getFieldString());
		}
		writer.write(newline.toString());
		rowCount += 1;
	}

	public int getRowCount() {
		return rowCount;
	}
}
