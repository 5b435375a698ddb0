/*
 * Writes each record as its fields' raw bytes followed by one newline, and counts rows as it goes.
 * Output from UTF-16 fields gets a single big-endian byte-order mark at the very start, tracked by
 * the superclass flag. Each of those fields then has its own leading two bytes dropped.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.FieldValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextWriterImpl;
import com.zenlatix.ds.text.Newline;

import java.io.OutputStream;

public class FixedLengthTextWriter extends StructuredTextWriterImpl {
	private final OutputStream os;
	private int rowCount;

	public FixedLengthTextWriter(OutputStream os, String charsetName, 
			Newline newline, String[] formatFieldTypes, boolean[] isAlwaysWriteRecord) {
		super(charsetName, newline, isAlwaysWriteRecord);
		this.os = os;
	}

	@Override
	protected void writePrecedingOutputRecord(FieldValue[] record)
			throws Exception {
		Newline newline = getNewLine();
		for(FieldValue field : record) {
			// Every field must be a FixedLengthFieldValue, or the cast throws ClassCastException.
			byte[] b = ((FixedLengthFieldValue)field).getData();
			
			String charsetName = ((FixedLengthFieldValue)field).getCharsetName();
			// A UTF-16 field is expected to begin with its own two-byte mark, which is skipped
			// below. With fewer than two bytes the length goes negative and the write throws.
			if (charsetName.equalsIgnoreCase("UTF-16") || charsetName.equalsIgnoreCase("UTF16")) {
				if (!isWriteBom()) {
					// Add BOM to the head
					byte bom[] = {(byte) 0xFE, (byte) 0xFF}; //UTF-16BE
					os.write(bom);
					setWriteBom(true);
				}

				// Delete BOM because all data has BOM for each
				os.write(b, 2, b.length - 2);
			} else {
				os.write(b);
			}
		}

		// The newline is encoded with the writer's charset, not the field's charset (UTF-16 without BOM).
		String newlineCharsetName = getCharsetName();
		if (newlineCharsetName.equalsIgnoreCase("UTF-16") || newlineCharsetName.equalsIgnoreCase("UTF16")) {
			// Java's UTF-16 encoder prepends a mark and UTF-16BE does not, so a CRLF newline
			// becomes exactly the four bytes 00 0D 00 0A.
			newlineCharsetName = "UTF-16BE";
		}
		os.write(newline.toString().getBytes(newlineCharsetName));
		rowCount++;
	}

	@Override
	public int getRowCount(){
		return rowCount;
	}
}
