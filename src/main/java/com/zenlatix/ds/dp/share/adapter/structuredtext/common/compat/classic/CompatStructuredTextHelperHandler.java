/*
 * Turns a nested structuredtext XML document into delimited text lines written to the writer, one
 * line per record. Each nesting level (structuredtext, data, transaction, group, record, field)
 * gets its own handler object, and each handler returns the next one when its expected child tag
 * starts. The inner handlers share the outer instance's state: the schema type, the current record
 * and field buffers, and the field counter. When a record closes, its field count is checked
 * against the record parser, the line and a newline are written, and rowCount grows by one.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatFormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.ParserType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.StructuredTextRecordParser;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelperHandler;

import java.io.Writer;
import java.util.Properties;

public class CompatStructuredTextHelperHandler implements XmlParserHelperHandler
{
	private final Writer writer;
	private final String charsetName;
	private final Newline newline;

	/**
	 * Supplies the record parser for each record element's name attribute; a name it does not know
	 * aborts the conversion.
	 */
	private final CompatFormatParser fmtParser;
	/**
	 * Set when the structuredtext element opens; FieldContextHandler reads it to decide which
	 * child elements count as fields.
	 */
	private StructuredTextSchema.Type  type;

	/**
	 * Holds the formatted fields of the record being built; a fresh buffer is made at each record
	 * start.
	 */
	private StringBuffer recordBuffer;
	/**
	 * Collects the character data of one field; a fresh buffer is made at each field start and
	 * appended to by FieldValueContentHandler.
	 */
	private StringBuffer fieldBuffer;

	/**
	 * Number of fields finished in the current record. It is reset to zero at each record start,
	 * grows at each field end, and is compared with the parser's field count.
	 */
	private int nField;

	/** 書き出したレコードの数 */
	private int rowCount;


	public CompatStructuredTextHelperHandler(
		Writer writer, String charsetName, Newline newline, CompatFormatParser fmtParser)
	{
		this.writer = writer;
		this.charsetName = charsetName;
		this.newline = newline;
		this.fmtParser = fmtParser;
		this.recordBuffer = new StringBuffer();
	}


	public XmlParserHelperHandler startElement(String tagName, Properties atts)
		throws Exception
	{
		//
		// <structuredtext>
		//

		if (tagName.equals(StructuredTextSchema.Tag.STRUCTUREDTEXT.getName()))
		{
			String typeName = atts.getProperty(StructuredTextSchema.Attr.SCHEMATYPE.getName());

			// A missing, blank or explicitly default schema type all fall back to DEFAULT.
			if (typeName == null || typeName.trim().equals("") ||
				typeName.equals(StructuredTextSchema.Type.DEFAULT.getName()))
			{
				type = StructuredTextSchema.Type.DEFAULT;
			}
			else
			if (typeName.equals(StructuredTextSchema.Type.COLUMN_NAME.getName()))
			{
				type = StructuredTextSchema.Type.COLUMN_NAME;
			}
			else
			{
				// Unknown schema type: ignore the element.
				//
				return null;
			}

			// The type must be set before this handler goes deeper, because field handling reads
			// it later.
			return new RootContextHandler();
		}

		// Elements other than structuredtext at this level are skipped by returning no handler.
		return null;
	}

	public void endElement(String tagName)
		throws Exception
	{
		if (!tagName.equals(StructuredTextSchema.Tag.STRUCTUREDTEXT.getName()))
		{
			return;
		}
	}

	public void characters(String data)
	{
	}


	// ---- private inner classes ----

	/**
	 * @return 書き出したレコードの数
	 */
	public int getRowCount()
	{
		return rowCount;
	}

	private class RootContextHandler implements XmlParserHelperHandler
	{
		public XmlParserHelperHandler startElement(String tagName, Properties atts)
		{
			//
			// <data>
			//

			if (tagName.equals(StructuredTextSchema.Tag.DATA.getName()))
			{
				return new TransactionContextHandler();
			}

			return null;
		}

		public void endElement(String tagName)
			throws Exception
		{
			if (!tagName.equals(StructuredTextSchema.Tag.DATA.getName()))
			{
				return;
			}
		}

		public void characters(String data)
		{
		}
	}

	private class TransactionContextHandler implements XmlParserHelperHandler
	{
		public XmlParserHelperHandler startElement(String tagName, Properties atts)
		{
			//
			// <transaction>
			//

			if (tagName.equals(StructuredTextSchema.Tag.TRANSACTION.getName()))
			{
				return new GroupContextHandler();
			}

			return null;
		}

		public void endElement(String tagName)
			throws Exception
		{
			if (!tagName.equals(StructuredTextSchema.Tag.TRANSACTION.getName()))
			{
				return;
			}
		}

		public void characters(String data)
		{
		}
	}

	private class GroupContextHandler implements XmlParserHelperHandler
	{
		public XmlParserHelperHandler startElement(String tagName, Properties atts)
		{
			//
			// <group>
			//

			if (tagName.equals(StructuredTextSchema.Tag.GROUP.getName()))
			{
				return new RecordContextHandler();
			}

			return null;
		}

		public void endElement(String tagName)
			throws Exception
		{
			if (!tagName.equals(StructuredTextSchema.Tag.GROUP.getName()))
			{
				return;
			}
		}

		public void characters(String data)
		{
		}
	}

	private class RecordContextHandler implements XmlParserHelperHandler
	{
		private StructuredTextRecordParser recParser;


		public XmlParserHelperHandler startElement(String tagName, Properties atts)
			throws Exception
		{
			//
			// <record>
			//

			if (tagName.equals(StructuredTextSchema.Tag.RECORD.getName()))
			{
				// A record without a usable name is skipped without touching nField or
				// recordBuffer.
				String name = atts.getProperty(StructuredTextSchema.Attr.NAME.getName());

				if (name == null || name.trim().equals(""))
				{
					return null;
				}

				// The counter and buffer are reset before the lookup, so fields from an earlier
				// record never leak into this one.
				nField = 0;
				recordBuffer = new StringBuffer();

				recParser = (StructuredTextRecordParser) fmtParser.getParser(ParserType.RECORD, name);

				if (recParser == null)
				{
					throw new InvalidPropertyException(StructuredTextI18N.getString(
						StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_RECORD_NAME_NOT_DEFINED,
						new String[] { name }));
				}

				// The looked-up parser is passed on so the field handler can bound and format each
				// field.
				return new FieldContextHandler(recParser);
			}

			return null;
		}

		public void endElement(String tagName)
			throws Exception
		{
			//
			// </record>
			//

			if (tagName.equals(StructuredTextSchema.Tag.RECORD.getName()))
			{
				// A record must have exactly as many fields as its parser defines. For example, 2
				// field values against 3 parsers throws here, and nothing is written for that
				// record.
				if (recParser.getFieldParserNumber() != nField)
				{
					throw new InvalidPropertyException(StructuredTextI18N.getString(
						StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_INVALID_NUMBER_OF_FIELDS,
						new String[] { "" + nField, recParser.getName(),
							"" + recParser.getFieldParserNumber() }));
				}

				// Make line.
				//
				String line = recordBuffer.toString();

				// A record whose fields all format to empty text still produces a bare newline and
				// is still counted.
				if (line.length() != 0)
				{
					writer.write(line);
				}

				writer.write(newline.toString());
				rowCount++;
			}
		}

		public void characters(String data)
		{
		}
	}

	private class FieldContextHandler implements XmlParserHelperHandler
	{
		private StructuredTextRecordParser recParser;


		FieldContextHandler(StructuredTextRecordParser recParser)
		{
			Assert.notNull(recParser, "recParser");

			this.recParser = recParser;
		}


		public XmlParserHelperHandler startElement(String tagName, Properties atts)
			throws Exception
		{
			//
			// <fieldvalue>
			//

			if (tagName.equals(StructuredTextSchema.Tag.FIELD_VALUE.getName()) ||
				type == StructuredTextSchema.Type.COLUMN_NAME)
			{
				// When the type is COLUMN_NAME, any child element is treated as a field, whatever
				// its tag. With 3 field parsers, a fourth field start throws the exceed-max error.
				if (nField < recParser.getFieldParserNumber())
				{
					fieldBuffer = new StringBuffer();
					return new FieldValueContentHandler();
				}

				throw new InvalidPropertyException(StructuredTextI18N.getString(
					StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_NUMBER_OF_FIELDS_EXCEED_MAX,
					new String[] { recParser.getName(), "" + recParser.getFieldParserNumber() }));
			}

			return null;
		}

		public void endElement(String tagName)
			throws Exception
		{
			//
			// </fieldvalue>
			//

			if (tagName.equals(StructuredTextSchema.Tag.FIELD_VALUE.getName()) ||
				type == StructuredTextSchema.Type.COLUMN_NAME)
			{
				// The post-increment reads parser index nField but then passes the new count to
				// createField. So the first field uses parser 0 with position 1.
				CompatStructuredTextFieldParser fldParser = recParser.getFieldParser(nField++);

				recordBuffer.append(
					fldParser.createField(nField, fieldBuffer.toString(), charsetName));
			}
		}

		public void characters(String data)
			throws Exception
		{
		}
	}

	private class FieldValueContentHandler implements XmlParserHelperHandler
	{
		public XmlParserHelperHandler startElement(String tagName, Properties atts)
		{
			return null;
		}

		public void endElement(String tagName)
		{
		}

		public void characters(String data)
			throws Exception
		{
			// Character data can arrive in several calls, so it is appended rather than assigned.
			fieldBuffer.append(data);
		}
	}
}
