package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.xml.SimpleAttributes;

/**
 * A handler class to generate a value of the structured text type metadata.
 */
public class StructuredTextHandler {

	private final XmlBuilder builder;
	private final StructuredTextSchema.Type type;

	private final LoggingContext log;

	/**
	 * Constructor.
	 * 
	 * @param builder
	 *            XmlBuilder.
	 * @param type
	 *            the structured text type.
	 * @param cxt
	 *            OperationContext.
	 */
	public StructuredTextHandler(final XmlBuilder builder, final StructuredTextSchema.Type type,
			final OperationContext cxt) {
		// Fails early on null arguments; cxt is not checked, but cxt.log() below dereferences it.
		Assert.notNull(builder, "XmlBuilder");
		Assert.notNull(type, "StructuredTextSchema.Type");

		this.builder = builder;
		this.type = type;
		log = cxt.log();
	}

	/**
	 * The start of a document.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void startOfStructuredText() throws Exception {
		if (log.isDevEnabled()) {
			log.dev("StructuredTextHandler#startOfStructuredText");
		}

		// start generating a value to be stored into the Domain Object
		final SimpleAttributes atts = new SimpleAttributes();
		// The schema type name goes on the root element, so the output records which type it was
		// built for.
		atts.addAttribute(StructuredTextSchema.Attr.SCHEMATYPE.getName(), type
				.getName());
		// Must be called before any other method here, since it opens the document and the root
		// element.
		builder.startDocument();
		builder.startElement(StructuredTextSchema.Tag.STRUCTUREDTEXT.getName(),
				atts);
	}

	/**
	 * The end of a document.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void endOfStructuredText() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#endOfStructuredText");
		}

		// end generating a value to be stored into the Domain Object
		builder.endElement(StructuredTextSchema.Tag.STRUCTUREDTEXT.getName());
		builder.endDocument();
	}

	/**
	 * The start of the data.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void startOfData() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#startOfData");
		}

		// start generating a value to be stored into the Domain Object
		builder.startElement(StructuredTextSchema.Tag.DATA.getName());

	}

	/**
	 * The end of the data.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void endOfData() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#endOfData");
		}

		// end generating a value to be stored into the Domain Object
		builder.endElement(StructuredTextSchema.Tag.DATA.getName());
	}

	/**
	 * The start of a transaction.
	 * 
	 * @param name
	 *            name attribute
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void startOfTransaction(final String name) throws Exception {
		Assert.notNull(name, "name");

		// start generating a value to be stored into the Domain Object
		final SimpleAttributes atts = new SimpleAttributes();
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#startOfTransaction");
		}

		atts.addAttribute(StructuredTextSchema.Attr.NAME.getName(), name);
		// Transactions, groups and records each open an element with a name attribute, which their
		// matching end methods close.
		builder.startElement(StructuredTextSchema.Tag.TRANSACTION.getName(),
				atts);
	}

	/**
	 * The end of a transaction.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void endOfTransaction() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#endOfTransaction");
		}

		// end generating a value to be stored into the Domain Object
		builder.endElement(StructuredTextSchema.Tag.TRANSACTION.getName());
	}

	/**
	 * The start of a group.
	 * 
	 * @param name
	 *            name attribute
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void startOfGroup(final String name) throws Exception {
		Assert.notNull(name, "name");

		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#startOfGroup");
		}
		// start generating a value to be stored into the Domain Object
		final SimpleAttributes atts = new SimpleAttributes();
		atts.addAttribute(StructuredTextSchema.Attr.NAME.getName(), name);
		builder.startElement(StructuredTextSchema.Tag.GROUP.getName(), atts);
	}

	/**
	 * The end of a group.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void endOfGroup() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#endOfGroup");
		}

		// end generating a value to be stored into the Domain Object
		builder.endElement(StructuredTextSchema.Tag.GROUP.getName());
	}

	/**
	 * The start of a record.
	 * 
	 * @param name
	 *            name attribute
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void startOfRecord(final String name) throws Exception {
		Assert.notNull(name, "name");

		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#startOfRecord");
		}

		final SimpleAttributes atts = new SimpleAttributes();
		atts.addAttribute(StructuredTextSchema.Attr.NAME.getName(), name);

		builder.startElement(StructuredTextSchema.Tag.RECORD.getName(), atts);
	}

	/**
	 * The end of a record.
	 * 
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void endOfRecord() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#endOfRecord");
		}

		builder.endElement(StructuredTextSchema.Tag.RECORD.getName());
	}

	/**
	 * The field state
	 * 
	 * @param name
	 *            name attribute
	 * @param content
	 *            content
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public void fieldValue(final String name, final String content)
			throws Exception {
		Assert.notNull(name, "name");
		Assert.notNull(content, "content");

		if (log.isDebugEnabled()) {
			log.debug("StructuredTextHandler#fieldValue");
		}

		// The field name is used as the element name, so it must be a valid XML name; the content
		// goes in as CDATA.
		builder.startElement(name);
		builder.cdata(content);
		builder.endElement(name);

	}

	/**
	 * Get an object of a generated structured text type value.
	 * 
	 * @return Object of a generated structured text type value.
	 * @throws Exception
	 *             if an unrecoverable error occurs.
	 */
	public Object getResult() throws Exception {
		// Only complete after endOfStructuredText has been called.
		return builder.getResult();
	}
}
