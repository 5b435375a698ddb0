/*
 * Writes a structured-text definition as Shift_JIS CSV rows. execExport walks the root's top-level
 * groups and records, and writeGroup and writeRecord each emit one row and then descend into their
 * children. Each field row comes from the subclass writeField that getInstance picks. The
 * constructor stores the field paths held by the format root, and isColumnField later flags any
 * field whose absolute path is among them. Every row passes through startRow, column and endRow on
 * one shared writer, which execExport closes when it finishes.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.text.CSVWriter;
import com.zenlatix.ds.text.Newline;

import java.io.OutputStream;

/**
 * <pre>
 * class StructureDefFileExport.java
 * 外部定義ファイルのエクスポートを行う。
 * </pre>
 */
public abstract class StructureDefFileExport {
	private final CSVWriter writer;
	private final StructuredRootModel structuredRoot;
	/**
	 * Stays null when the format root has no StructuredFieldModel children, and then isColumnField
	 * answers false for every path.
	 */
	private String[] columnFieldPaths;
	
	private static final String DEFAULT_CHARSET = "Shift_JIS";
	
	public StructureDefFileExport(StructuredRootModel structuredRoot, OutputStream out,
			FormatRootModel formatRoot) throws Exception {
		this.structuredRoot = structuredRoot;
		StructuredFieldModel[] structuredFields = formatRoot.getChildren(StructuredFieldModel.class);
		int i = 0;
		if(structuredFields.length > 0) {
			columnFieldPaths = new String[structuredFields.length];
			for(StructuredFieldModel structuredField : structuredFields) {
				columnFieldPaths[i] = structuredField.getStructuredFieldPath();
				i++;
			}
		}
		// The charset is fixed here rather than taken from the caller, and line endings come from
		// Newline.AUTO.
		writer = new CSVWriter(out, DEFAULT_CHARSET, Newline.AUTO.toString());
	}
	
	abstract void writeField(StructuredFieldModel fieldModel) throws Exception;
	
	/**
	 * Only the two literals tested below lead to an executer. When neither test matches,
	 * InvalidStructuredTextDefinitionFileException is thrown before any row is written.
	 */
	public static StructureDefFileExport getInstance(String textType, OutputStream out, 
			StructuredRootModel structuredRoot, FormatRootModel formatRoot) throws Exception {
		if("fixedLength" == textType) { //$NON-NLS-1$
			return new FixedLengthFileExportExecuter(structuredRoot, out, formatRoot);
		} else if ("variableLength" == textType) { //$NON-NLS-1$
			return new VariableLengthFileExportExecuter(structuredRoot, out, formatRoot);
		} else {
			throw new InvalidStructuredTextDefinitionFileException("Not supported textType: " + textType);
		}
	}
	
	public void execExport() throws Exception {
		ClientModel[] groups = structuredRoot.getChildren();
		
		// With no children, nothing is written and the method returns at once.
		if(groups == null || groups.length < 1) {
			return;
		}
		// Null entries, and children that are neither groups nor records, are skipped. The finally
		// block closes the writer even when a write throws.
		try {
			for(ClientModel group : groups) {
				if(null == group) {
					continue;
				}
				if(group instanceof StructuredGroupModel) {
					StructuredGroupModel structuredGroup = (StructuredGroupModel)group;
					writeGroup(structuredGroup);
				} else if(group instanceof StructuredRecordModel) {
					StructuredRecordModel structuredRecord = (StructuredRecordModel)group;
					writeRecord(structuredRecord);
				}
			}
		} finally {
			if(writer != null) {
				writer.close();
			}
		}
	}
	
	/**
	 * Writes the GROUP row, then for each child its RECORD row and field rows, so a group's
	 * records follow directly below it. Each child is cast to StructuredRecordModel, so a group
	 * may only hold records.
	 */
	private void writeGroup(StructuredGroupModel groupModel) throws Exception {
		//Group
		startRow();
		Field name = groupModel.getField("name");
		Field required = groupModel.getField("required");
		Field occurrence = groupModel.getField("occurrence");
		Field unlimited = groupModel.getField("unlimited");
		column(StructuredDefFilePrefix.GROUP.getPrefix());
		column(name.getValueAsString());
		// An unlimited group leaves the occurrence column empty. Unlimited "true" with occurrence
		// 5 writes "", and unlimited "false" with occurrence 3 writes "3".
		column("true".equals(unlimited.getValueAsString()) ? "" : occurrence.getValueAsString());
		column(required.getValueAsString());
		ClientModel[] recordModels = groupModel.getChildren();
		endRow();
		
		
		for(ClientModel record : recordModels) {
			StructuredRecordModel recordModel = (StructuredRecordModel)record;
			writeRecord(recordModel);
		}
	}
	
	/**
	 * Uses the same four columns as a group row (prefix, name, occurrence, required), followed by
	 * one row per child from the subclass writeField. Children must be StructuredFieldModel.
	 */
	private void writeRecord(StructuredRecordModel recordModel) throws Exception {
		//Record
		Field name = recordModel.getField("name");
		Field required = recordModel.getField("required");
		Field occurrence = recordModel.getField("occurrence");
		Field unlimited = recordModel.getField("unlimited");
		startRow();
		column(StructuredDefFilePrefix.RECORD.getPrefix());
		column(name.getValueAsString());
		column("true".equals(unlimited.getValueAsString()) ? "" : occurrence.getValueAsString());
		column(required.getValueAsString());
		endRow();
		ClientModel[] fieldModels = recordModel.getChildren();
		
		if(fieldModels == null || fieldModels.length <= 0) {
			return;
		}
		
		//Fields
		for(ClientModel field : fieldModels) {
			StructuredFieldModel fieldModel = (StructuredFieldModel)field;
			writeField(fieldModel);
		}
	}
	
	protected void startRow() throws Exception {
		writer.startRow();
	}
	
	protected void endRow() throws Exception {
		writer.endRow();
	}
	
	protected void column(String s) throws Exception {
		writer.column(s);
	}
	
	/**
	 * Linear search by exact string match over the paths stored in the constructor. With stored
	 * paths {"/a/b"}, "/a/b" gives true and "/a/c" gives false.
	 */
	protected boolean isColumnField(String path) {
		if(columnFieldPaths == null) {
			return false;
		}
		for(String columnFieldPath : columnFieldPaths) {
			if(columnFieldPath.equals(path)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Supplies the fourth column of a field row: the date format for date types, the tag for tag
	 * types, and "" for all others. The date test is made first.
	 */
	protected String getTypeOption(FieldTypes fieldType, 
			String dateFormat, String tag) {
		if(FieldTypes.isDate(fieldType)) {
			return dateFormat;
		} else if(FieldTypes.isTag(fieldType)) {
			return tag;
		} else {
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Fixed-length field rows carry fourteen columns: prefix, name, type key, type option,
	 * charset, length, padding, justification, scale, sign type, the zone, plus and minus nibbles,
	 * and the column flag.
	 */
	private static class FixedLengthFileExportExecuter extends StructureDefFileExport {

		public FixedLengthFileExportExecuter(StructuredRootModel structuredRoot, OutputStream out,
				FormatRootModel formatRoot) throws Exception {
			super(structuredRoot, out, formatRoot);
		}
		
		void writeField(StructuredFieldModel fieldModel) throws Exception {
			String name = fieldModel.getField("name").getValueAsString();
			FieldTypes type = (FieldTypes)fieldModel.getField("type").getValueObject();
			String dateFormat = fieldModel.getField("date_format").getValueAsString();
			String tag = fieldModel.getField("tag").getValueAsString();
			String charset = fieldModel.getField("charset").getValueAsString();
			String length = fieldModel.getField("length").getValueAsString();
			String padding = fieldModel.getField("padding").getValueAsString();
			boolean justification = ((BooleanField)fieldModel.getField("justification")).getValue();
			String scale = fieldModel.getField("scale").getValueAsString();
			Object signTypeValue = fieldModel.getField("sign_type").getValueObject();
			// A sign type whose string form is empty counts as unset and is written as an empty
			// column; any other value must be a SignTypes.
			SignTypes signType = signTypeValue.toString().equals("") ? null : (SignTypes)signTypeValue;
			String zoneNibble = fieldModel.getField("zone_nibble").getValueAsString();
			String plusNibble = fieldModel.getField("plus_nibble").getValueAsString();
			String minusNibble = fieldModel.getField("minus_nibble").getValueAsString();
			String path = fieldModel.getAbsolutePath();
			startRow();
			column(StructuredDefFilePrefix.FIELD.getPrefix());
			column(name);
			column(type.getKey());
			column(getTypeOption(type, dateFormat, tag));
			column(charset == null ? "" : charset);
			column(length);
			column(PaddingChar.getPaddingChar(padding));
			column(Justification.toJustification(justification).getShortCut());
			column(scale == null ? "" : scale);
			column(signType == null ? "" : signType.getShortCut());
			column(zoneNibble == null ? "" : zoneNibble);
			column(plusNibble == null ? "" : plusNibble);
			column(minusNibble == null ? "" : minusNibble);
			column(String.valueOf(isColumnField(path)));
			endRow();
		}
	}
	
	/**
	 * Variable-length field rows carry only five columns: prefix, name, type key, type option and
	 * the column flag.
	 */
	private static class VariableLengthFileExportExecuter extends StructureDefFileExport {

		public VariableLengthFileExportExecuter(StructuredRootModel structuredRoot, OutputStream out,
				FormatRootModel formatRoot) throws Exception {
			super(structuredRoot, out, formatRoot);
		}
		
		void writeField(StructuredFieldModel fieldModel) throws Exception {
			String name = fieldModel.getField("name").getValueAsString();
			FieldTypes type = (FieldTypes)fieldModel.getField("type").getValueObject();
			String dateFormat = fieldModel.getField("date_format").getValueAsString();
			String tag = fieldModel.getField("tag").getValueAsString();
			String path = fieldModel.getAbsolutePath();
			startRow();
			column(StructuredDefFilePrefix.FIELD.getPrefix());
			column(name);
			column(type.getKey());
			column(getTypeOption(type, dateFormat, tag));
			column(String.valueOf(isColumnField(path)));
			endRow();
		}
	}
}
