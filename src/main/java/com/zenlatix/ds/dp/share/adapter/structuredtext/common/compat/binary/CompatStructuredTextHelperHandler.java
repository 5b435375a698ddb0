/*
 * Turns the event stream of an XML parse into text records written to an output stream. The outer
 * handler accepts only the STRUCTUREDTEXT root and fixes the schema type from its attribute.
 * Nested handlers then take DATA, TRANSACTION, GROUP, RECORD, field and field-text elements in
 * turn, each startElement returning the handler for the next level. A record parser looked up by
 * record name formats each field. Field text collects in fieldBuffer, the formatted field is
 * appended to recordBuffer, and each record end encodes the record with a newline and writes it.
 * All handlers share the outer fields; rowCount and writeBom are never reset.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatFormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.ParserType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.StructuredTextRecordParser;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelperHandler;

import java.io.OutputStream;
import java.util.Properties;

/**
 * 固定長形式部品ジェネレータのためのXMLハンドラです。
 */
public class CompatStructuredTextHelperHandler
		implements XmlParserHelperHandler {

	private final OutputStream os;

	private final String charsetName;

	private final Newline newline;

	private final CompatFormatParser fmtParser;

	/**
	 * Set only when the root's schema type is accepted. Under COLUMN_NAME, every child of a record
	 * is taken as a field whatever its tag.
	 */
	private StructuredTextSchema.Type type;

	/**
	 * Text of the record being built. It is replaced at each record start and encoded and written
	 * at the record's end.
	 */
	private StringBuffer recordBuffer;

	private StringBuffer fieldBuffer;

	/**
	 * Number of fields already formatted in the current record. It is reset at each record start
	 * and checked against the record parser's field count at the record's end.
	 */
	private int nField;

	/**
	 * Records whether the UTF-16 byte order mark has been written, so that it goes out once,
	 * before the first record only.
	 */
	private boolean writeBom;

	/** 書き出したレコードの数 */
	private int rowCount;

	public CompatStructuredTextHelperHandler(OutputStream os,
		String charsetName, Newline newline, CompatFormatParser fmtParser) {
		this.os = os;
		this.charsetName = charsetName;
		this.newline = newline;
		this.fmtParser = fmtParser;
		this.recordBuffer = new StringBuffer();
		this.writeBom = false;
	}

	public XmlParserHelperHandler startElement(String tagName, Properties atts)
		throws Exception {

		// A missing or blank schema type attribute, or DEFAULT, gives DEFAULT, and COLUMN_NAME
		// gives COLUMN_NAME.
		if (tagName.equals(StructuredTextSchema.Tag.STRUCTUREDTEXT.getName())) {

			String typeName =
				atts.getProperty(StructuredTextSchema.Attr.SCHEMATYPE
					.getName());

			// DEFAULTとみなす
			if (typeName == null || typeName.trim().equals("")
					|| typeName.equals(StructuredTextSchema.Type.DEFAULT.getName())) {
				this.type = StructuredTextSchema.Type.DEFAULT;
			} else if (typeName.equals(StructuredTextSchema.Type.COLUMN_NAME.getName())) {
				this.type = StructuredTextSchema.Type.COLUMN_NAME;
			} else {
				// Any other schema type leaves type unset and returns no handler for the root's
				// content.
				return null;
			}

			return new RootContextHandler();

		}

		return null;

	}

	public void endElement(String tagName) throws Exception {

		if (tagName.equals(StructuredTextSchema.Tag.STRUCTUREDTEXT.getName())) {

		}

	}

	public void characters(String data) {

	}

	/**
	 * @return 書き出したレコードの数
	 */
	public int getRowCount() {
		return rowCount;
	}

	private class RootContextHandler implements XmlParserHelperHandler {

		public XmlParserHelperHandler startElement(String tagName,
			Properties atts) {

			// Only a DATA child gets a handler; any other tag gets none.
			if (tagName.equals(StructuredTextSchema.Tag.DATA.getName())) {

				return new TransactionContextHandler();

			}

			return null;

		}

		public void endElement(String tagName) throws Exception {

			if (tagName.equals(StructuredTextSchema.Tag.DATA.getName())) {

			}

		}

		public void characters(String data) {

		}

	}

	private class TransactionContextHandler implements XmlParserHelperHandler {

		public XmlParserHelperHandler startElement(String tagName,
			Properties atts) {

			// Only TRANSACTION children inside DATA get the group-level handler.
			if (tagName.equals(StructuredTextSchema.Tag.TRANSACTION.getName())) {

				return new GroupContextHandler();

			}

			return null;

		}

		public void endElement(String tagName) throws Exception {

			if (tagName.equals(StructuredTextSchema.Tag.TRANSACTION.getName())) {

			}

		}

		public void characters(String data) {

		}

	}

	private class GroupContextHandler implements XmlParserHelperHandler {

		public XmlParserHelperHandler startElement(String tagName,
			Properties atts) {

			// Each GROUP gets a record-level handler, which keeps its own record parser.
			if (tagName.equals(StructuredTextSchema.Tag.GROUP.getName())) {

				return new RecordContextHandler();

			}

			return null;

		}

		public void endElement(String tagName) throws Exception {

			if (tagName.equals(StructuredTextSchema.Tag.GROUP.getName())) {

			}

		}

		public void characters(String data) {

		}

	}

	private class RecordContextHandler implements XmlParserHelperHandler {

		private StructuredTextRecordParser recParser;

		/**
		 * Fails with an invalid-property error naming the record when no record parser was found
		 * for it.
		 */
		private void checkRecParser(String name) throws Exception {
			if (this.recParser == null) {
				throw new InvalidPropertyException(StructuredTextI18N
						.getString(StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_NOT_DEFINED,
								new String[] { name }));
			}
		}

		public XmlParserHelperHandler startElement(String tagName,
			Properties atts) throws Exception {

			if (tagName.equals(StructuredTextSchema.Tag.RECORD.getName())) {

				String name =
					atts.getProperty(StructuredTextSchema.Attr.NAME.getName());
				
				// A record with no name, or a blank one, gets no field handler and is not
				// formatted.
				if (name == null || name.trim().equals("")) {

					return null;

				}

				// Per-record state must be reset before the field handler starts counting and
				// appending.
				nField = 0;
				recordBuffer = new StringBuffer();
				recParser =
					(StructuredTextRecordParser) fmtParser.getParser(
						ParserType.RECORD, name);
				// Throws here rather than passing a null parser on, because the field handler's
				// constructor also rejects null.
				checkRecParser(name);

				return new FieldContextHandler(recParser);

			}

			return null;

		}

		public void endElement(String tagName) throws Exception {
			// The parser check runs before the tag test, so any end event seen while no parser is
			// set fails.
			checkRecParser("");
			if (tagName.equals(StructuredTextSchema.Tag.RECORD.getName())) {

				// For example, a record parser with 3 fields that received only 2 field elements
				// throws, citing 2, the record name and 3.
				if (recParser.getFieldParserNumber() != nField) {
					throw new InvalidPropertyException(StructuredTextI18N
							.getString(StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_INVALID_NUMBER_OF_FIELDS,
									new String[] { "" + nField, recParser.getName(), "" + recParser.getFieldParserNumber() }));
				}

				recordBuffer.append(newline.toString());
				// Each record is encoded separately. Java's UTF-16 encoder puts a big-endian byte
				// order mark (FE FF) before every such array.
				byte[] b = recordBuffer.toString().getBytes(charsetName);
				if (charsetName.equalsIgnoreCase("UTF-16") || charsetName.equalsIgnoreCase("UTF16")) {
					if (!writeBom) {
						// The bytes FE FF are written once, and then the 2-byte mark is cut from
						// each record's bytes, so the output carries a single mark.
						os.write(new byte[] { (byte) -2, (byte) -1 });
						writeBom = true;
					}
					os.write(b, 2, b.length - 2);
				} else {
					os.write(b);
				}
				// Counts only records that have been written, which getRowCount reports.
				rowCount++;

			}

		}

		public void characters(String data) {

		}

	}

	private class FieldContextHandler implements XmlParserHelperHandler {

		private StructuredTextRecordParser recParser;

		FieldContextHandler(StructuredTextRecordParser recParser) {
			Assert.notNull(recParser, "recParser");
			this.recParser = recParser;
		}

		public XmlParserHelperHandler startElement(String tagName,
			Properties atts) throws Exception {

			if (tagName.equals(StructuredTextSchema.Tag.FIELD_VALUE.getName())
					|| type == StructuredTextSchema.Type.COLUMN_NAME) {
				// The field count is checked before a field starts. With a 3-field parser, the
				// fourth field element throws the exceed-maximum error.
				if (nField < recParser.getFieldParserNumber()) {
					fieldBuffer = new StringBuffer();
					return new FieldValueContentHandler();
				}
				throw new InvalidPropertyException(StructuredTextI18N.getString(
						StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_NUMBER_OF_FIELDS_EXCEED_MAX,
						new String[] { recParser.getName(),
						"" + recParser.getFieldParserNumber() }));
			}

			return null;

		}

		public void endElement(String tagName) throws Exception {

			if (tagName.equals(StructuredTextSchema.Tag.FIELD_VALUE.getName())
					|| type == StructuredTextSchema.Type.COLUMN_NAME) {

				// nField is increased after the parser lookup, so the first field uses parser 0
				// but passes 1 to createField.
				CompatStructuredTextFieldParser fldParser =
					recParser.getFieldParser(nField++);

				// createField returns bytes in the output charset. They are decoded with the same
				// charset so the record text can be re-encoded as a whole at the record's end.
				recordBuffer.append(new String(fldParser.createField(nField,
					fieldBuffer.toString(), charsetName), charsetName));

			}

		}

		public void characters(String data) throws Exception {

		}

	}

	private class FieldValueContentHandler implements XmlParserHelperHandler {

		public XmlParserHelperHandler startElement(String tagName,
			Properties atts) {

			return null;

		}

		public void endElement(String tagName) {

		}

		public void characters(String data) throws Exception {
			// Text may arrive in several chunks, so it is appended rather than assigned.
			fieldBuffer.append(data);
		}

	}

}
