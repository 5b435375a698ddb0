package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import lotus.domino.DateTime;

import org.apache.commons.io.CopyUtils;

/**
 * A handler for processes of documents and database.
 */
class LotusDominoHandler {
	/** Builder to build the result of parsing. */
	private final TableDataBuilder builder;

	/** Object to output a log message. */
	private final LoggingContext log;

	/**
	 * nDocs counts over the whole run; nFields is reset per document and nValues per field.
	 */
	private int nDocs;
	private int nFields;
	private int nValues;

	/**
	 * Returns the count of documents processed.
	 */
	int getDocumentCount() {
		return nDocs;
	}

	private String currentFieldType;
	private String currentFieldName;

	private static final String CRLF = "\r\n";
	private static final String LF = "\n";
	
	/**
	 * Constructor.
	 * 
	 * @param builder
	 *            Builder.
	 * @param log
	 *            Object to output a log message.
	 * @throws IllegalArgumentException
	 *             builder and/or log is null.
	 */
	LotusDominoHandler(TableDataBuilder builder, LoggingContext log) {
		Assert.notNull(builder, "builder");
		Assert.notNull(log, "log");

		this.builder = builder;
		this.log = log;
	}

	/**
	 * Starts construction of the table.
	 */
	void startOfDatabase(String name, String title) throws Exception {
		builder.startConstruction();
	}

	/**
	 * Ends construction of the table.
	 */
	void endOfDatabase() throws Exception {
		builder.endConstruction();
	}

	/**
	 * Starts outputting document.
	 */
	void startOfDocuments() throws Exception {
		/*
		 * Initializes the count of documents.
		 */
		nDocs = 0;
	}

	/**
	 * Ends outputting document.
	 */
	void endOfDocuments() throws Exception {
		log.info(Res.getString(LocalKeys.MSG_DOCUMENTS_EXTRACTED,
				new Object[] { nDocs + "" }));
	}

	/**
	 * Starts outputting document.
	 * 
	 * @param noteid
	 *            NOTESID &lt;non-negative number&gt;. Note Id of the document.
	 * @param unid
	 *            UNID &lt;UNID of the document&gt;. Universal ID of the
	 *            document.
	 * @param punid
	 *            PUNID &lt;unique identifier of the parent document, if
	 *            present&gt;. Universal ID of the parent document.
	 * @throws IllegalArgumentException
	 *             unid is null.
	 */
	@SuppressWarnings("deprecation")
	void startOfDocument(String noteid, String unid, String punid) throws Exception {
		Assert.notNull(unid, "unid");

		// The row is opened before the ID columns, so UNID and Note ID are always its first two
		// columns.
		builder.startRow();

		/*
		 * Sets the count of documents that this object is extracting.
		 */
		nDocs++;

		// This null test never succeeds after the Assert above; it only turns a blank UNID into
		// "".
		if (unid == null || unid.trim().length() == 0) {
			unid = "";
		}
		builder.column(unid);

		if (noteid == null || noteid.trim().length() == 0) {
			noteid = "";
		}
		builder.column(noteid);

		log.finfo(Res.getString(LocalKeys.MSG_EXTRACT_DOCUMENT, new Object[] { nDocs + "" }));

		log.finest("\t" + Res.getString(LocalKeys.MSG_NOTEID,
				new Object[] { noteid != null && !noteid.equals("") ? noteid : Res.getString(LocalKeys.MSG_NOT_SPECIFIED) }));
		log.finest("\t" + Res.getString(LocalKeys.MSG_UNID, new Object[] { unid }));
		log.finest("\t" + Res.getString(LocalKeys.MSG_PUNID,
				new Object[] { punid != null && !punid.equals("") ? punid : Res.getString(LocalKeys.MSG_NOT_SPECIFIED) }));
	}

	/**
	 * Ends outputting document.
	 */
	void endOfDocument() throws Exception {
		builder.endRow();
		log.finfo(Res.getString(LocalKeys.MSG_SUCCEEDED));
	}

	/**
	 * Starts outputting fields in a document.
	 */
	void startOfFields() throws Exception {
		/*
		 * Initializes the count of fields.
		 */
		nFields = 0;
	}

	/**
	 * Ends outputting fields in a document.
	 */
	void endOfFields() throws Exception {
		// Nothing to do.
	}

	/**
	 * Starts outputting a field in a document.
	 * 
	 * @param name
	 *            Field name of the document.
	 * @param type
	 *            Field type.
	 * @throws IllegalArgumentException
	 *             name or type is null.
	 */
	void startOfField(String name, String type) throws Exception {
		Assert.notNull(name, "name");
		Assert.notNull(type, "type");
		/*
		 * Increments count of the fields in the document that this class is
		 * extracting. And initializes the value count.
		 */
		nFields++;
		nValues = 0;
		currentFieldType = type;
		currentFieldName = name;

		log.debug('\t' + Res.getString(LocalKeys.MSG_EXTRACT_FIELD,
				new Object[] { nFields + "" }));
		log.debug("\t\t" + Res.getString(LocalKeys.MSG_FIELD_NAME,
				new Object[] { name }));
		log.debug("\t\t" + Res.getString(LocalKeys.MSG_FIELD_TYPE,
				new Object[] { type }));
	}

	/**
	 * Ends outputting a field in a document.
	 */
	void endOfField() throws Exception {
		log.debug('\t' + Res.getString(LocalKeys.MSG_SUCCEEDED));
	}
	
	/**
	 * Outputs a field value.
	 * 
	 * @param content
	 *            Field value.
	 */
	@SuppressWarnings("deprecation")
	void fieldValue(Object content) throws Exception {
		try {
			// Null and empty-string values both give a null column.
			if (content == null) {
				builder.column(null);
			} else
			if ("".equals(content.toString())) {
				builder.column(null);
			} else
			if (LotusDominoField.Type.STRING.toString().equals(currentFieldType)) {
				// Normalizes CRLF line breaks to LF.
				String sVal = String.valueOf(content);
				// CRLF becomes LF only for string fields; a lone CR is kept.
				if (sVal.contains(CRLF)) {
					sVal = sVal.replace(CRLF, LF);
				}
				builder.column(sVal);
			} else if (LotusDominoField.Type.DOUBLE.toString().equals(currentFieldType)) {
				// A DOUBLE field holding a non-Double value fails this cast, which is reported
				// below with the field name and value.
				Double dVal = (Double)content;
				builder.column(dVal.doubleValue());
			} else if (LotusDominoField.Type.DATETIME.toString().equals(currentFieldType)) {
				Date date = Workaround.convertDateTime((DateTime) content);
				builder.column(date);
			} else {
				builder.column(content);
			}
		} catch(Exception ex) {
			/*
			 * Throw details exception.
			 */
			throw new LotusDominoException(ex,
					Res.getString(LocalKeys.MSG_EXCEPTION_INVALID_FIELD_VALUE,
							new String[] {currentFieldName, String.valueOf(content)}
					));
		}

		/*
		 * Increments the value count of the field that this class extracting.
		 */
		nValues++;

		log.debug("\t\t" + Res.getString(LocalKeys.MSG_FIELD_VALUE,
				new Object[] { nValues + "", content }));
	}

	/**
	 * Outputs a rich text field value.
	 * 
	 * @param is
	 * @param filepath
	 * @throws Exception
	 */
	public void richTextFieldValue(InputStream is, OutputStream os, String filepath, boolean isBase64Encoding) throws Exception {
		Assert.notNull(is, "InputStream");
		Assert.notNull(os, "OutputStream");
		Assert.notNull(filepath, "filepath");

		// The stream is copied before the path column is written, so a failed copy adds no column.
		CopyUtils.copy(is, os);
		builder.column(filepath);

		/*
		 * Increments the value count of the field that this class extracting.
		 */
		nValues++;

		if (Res.boot().isDebugEnabled())
		Res.boot().debug("\t\t" + Res.getString(LocalKeys.MSG_FIELD_VALUE,
				new String[] { Integer.toString(nValues), filepath }));
	}

	/**
	 * Starts outputting attachments in document.
	 */
	void startOfAttachments() throws Exception {
		// Nothing to do.
	}

	/**
	 * Ends outputting attachments in document.
	 */
	void endOfAttachments() throws Exception {
		// Nothing to do.
	}

	/**
	 * Outputs attachment.
	 * 
	 * @param name
	 *            Name of attachment. See LotusDominoAttachment.parse().
	 * @param filepath
	 *            Path of file that the attachment is saved.
	 * @param is
	 *            InputStream.
	 * @param os
	 *            OutputStream.
	 * @throws Exception
	 */
	void attachment(String name, String filepath, InputStream is, OutputStream os) throws Exception {
		Assert.notNull(name, "name");
		Assert.notNull(filepath, "filepath");
		Assert.notNull(is, "is");
		Assert.notNull(os, "os");

		// Writes no table column; only the bytes are copied.
		CopyUtils.copy(is, os);
	}
}
