/*
 * Turns table rows delivered by a TableDataXmlHelperHandler into variable-length text records. The
 * constructor splits the field models into two path arrays: the paths of non-fixed fields, which
 * map to row columns by position, and the paths of all fields, used to get the record parsers. It
 * then builds a VariableLengthTextWriter with every field's type and each record parser's
 * always-write flag. For each row, every record parser yields an array of field values and the
 * whole list goes to the writer before nextRow is called. endTable flushes the writer.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.FieldValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextWriterImpl;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.FormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.ParserType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextRecordParser;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.table.TableDataXmlHelperHandler;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class StructuredTextHelperHandler implements TableDataXmlHelperHandler.DataHandler {
	private final LoggingContext log;
	private final StructuredTextRecordParser[] recParsers;
	private final StructuredTextWriterImpl writer;
	/**
	 * rowCount counts records built, one per record parser per row, while tableRowCount counts
	 * input rows. For example, 3 record parsers and 2 rows give rowCount 6 and tableRowCount 2.
	 */
	private int rowCount;
	private int tableRowCount;
	/**
	 * Only non-fixed field paths are kept here, and a path's position in this array is the column
	 * index it reads from each row.
	 */
	private String[] formatFieldPaths;
	private String[] absoluteformatFieldPaths;

	public StructuredTextHelperHandler(Writer writer, String charsetName,
			Newline newline, FormatParser fmtParser, FieldModel[] fields,
			OperationContext context) {
		this.log = context.log();
		// initFormatFieldAttr must run first because it fills absoluteformatFieldPaths for the
		// parser lookup. recParsers must be assigned before getIsAlwaysWriteRecord reads them
		// while the writer is built.
		String[] formatFieldTypes = initFormatFieldAttr(fields);
		this.recParsers = fmtParser.getParsers(
				ParserType.RECORD, absoluteformatFieldPaths);
		this.writer = new VariableLengthTextWriter(writer, charsetName, newline,
				formatFieldTypes,getIsAlwaysWriteRecord());
	}

	private String[] initFormatFieldAttr(FieldModel[] fields) {
		List<String> formatFieldPathList = new ArrayList<String>();
		List<String> formatFieldTypeList = new ArrayList<String>();
		List<String> absoluteFormatFieldPathList = new ArrayList<String>();

		for (FieldModel field : fields) {
			formatFieldTypeList.add(field.getType());
			absoluteFormatFieldPathList.add(field.getPath());
			// Fixed fields take no input column. For fields A (fixed), B and C, the result is
			// formatFieldPaths [B, C], absolute paths [A, B, C], and three returned types.
			if (!field.isFixedAttr()) {
				formatFieldPathList.add(field.getPath());
			}
		}

		this.formatFieldPaths = formatFieldPathList.toArray(new String[0]);
		this.absoluteformatFieldPaths = absoluteFormatFieldPathList
				.toArray(new String[0]);
		return formatFieldTypeList.toArray(new String[0]);
	}

	public void startTable() throws Exception {
		if (log.isDevEnabled()) {
			log.dev("start table"); //$NON-NLS-1$
		}
	}

	public void row(int rowIndex, String[] columns) throws Exception {
		buildRow(columns);
		this.tableRowCount++;
		writer.nextRow();
	}

	public void endTable() throws Exception {
		if (log.isDevEnabled()) {
			log.dev("end table"); //$NON-NLS-1$
		}
		writer.flush();
		if (log.isFinestEnabled()) {
			log
					.finest(Messages
							.getString(
									"StructuredTextHelperHandler.2", new Object[] { Integer.valueOf(tableRowCount) })); //$NON-NLS-1$
		}
	}

	/**
	 * Reports how many records the writer actually output, which can differ from rowCount and
	 * tableRowCount.
	 */
	public int getRowCount() {
		return writer == null ? 0 : writer.getRowCount();
	}

	/**
	 * All records produced from one input row are collected first and handed to the writer as a
	 * single list.
	 */
	private void buildRow(String[] columns) throws Exception {
		List<FieldValue[]> currentOutputRecordList = new ArrayList<FieldValue[]>();
		for (StructuredTextRecordParser recParser : recParsers) {
			FieldValue[] outputRecord = createOutputRecord(recParser, columns);
			currentOutputRecordList.add(outputRecord);
			this.rowCount += 1;
		}
		writer.writeFieldValue(currentOutputRecordList);
	}

	private FieldValue[] createOutputRecord(StructuredTextRecordParser recParser,
			String[] columns) throws Exception {
		StructuredTextFieldParser[] fldParsers = recParser.getFieldParsers();
		List<FieldValue> currentOutputFieldList = new ArrayList<FieldValue>();
		// Positions are 1-based and count every field parser of the record, including fixed fields
		// and fields that end up with no value.
		int fieldCount = 1;
		for (StructuredTextFieldParser fldParser : fldParsers) {
			FieldValue fldValue = null;
			if (fldParser.isFixedAttr()) {
				fldValue = createFixedFieldValue(fldParser, fieldCount);
			} else {
				fldValue = createFieldValue(fldParser, columns, fieldCount);
			}
			fieldCount++;
			// A null value means the field's path matched no non-fixed path; such a field is left
			// out of the record, but its position number is still used.
			if (fldValue != null) {
				currentOutputFieldList.add(fldValue);
				if (log.isDevEnabled()) {
					log.dev(Messages
							.getString("StructuredTextHelperHandler.3", new Object[]{ recParser.getName(), fldValue})); //$NON-NLS-1$
				}
			}
		}
		return currentOutputFieldList.toArray(new FieldValue[]{});
	}

	private FieldValue createFieldValue(StructuredTextFieldParser fldParser, String[] columns,int fieldCount)
			throws Exception {
		int columnIndex = 0;
		String currentFieldPath = fldParser.getPath();

		// columnIndex moves forward with each non-fixed path, so the first equal path picks the
		// column. For paths [B, C] and a parser path C, the value comes from columns[1].
		for (String formatFieldPath : formatFieldPaths) {
			if (formatFieldPath.equals(currentFieldPath)) {
				return new VariableLengthFieldValue(fldParser.createField(
						fieldCount, columns[columnIndex], writer
								.getCharsetName()), fldParser.getType());
			}
			columnIndex++;
		}
		return null;
	}

	private FieldValue createFixedFieldValue(StructuredTextFieldParser fldParser,
			int fieldCount) throws Exception {
		// A fixed field has no column, so the parser's own name is passed as the field's text.
		return new VariableLengthFieldValue(fldParser.createField(fieldCount,
				fldParser.getName(), writer.getCharsetName()), fldParser.getType());
	}
	/**
	 * Returns one flag per record parser, in parser order. A null parser stops construction with
	 * an IllegalStateException that carries its index.
	 */
	private boolean[] getIsAlwaysWriteRecord(){
		boolean[] isAlwaysWriteRecord = new boolean[recParsers.length];
		int index=0;
		for (StructuredTextRecordParser recParser : recParsers) {
			if(recParser == null){
				throw new IllegalStateException("Record parser has not been created. number="+index);
			}
			isAlwaysWriteRecord[index] = recParser.isAlWaysWriteRecord();
			index++;
		}
		return isAlwaysWriteRecord;
	}
}
