/*
 * Fetches documents from an Inicio server, either one document by ID or every hit of a query, and
 * writes one table row for each document whose format is supported. `execute` looks up and sets up
 * the configured resource, then branches on `SEARCH_TYPE`. For each document it first loads the
 * attachment handlers and then appends a row through `parseTableData`, which bumps a `Counter`
 * shared across the run. The builder is started before any row and ended before its result is
 * read. The result map holds the table under "main_data" and the row count as a string under
 * "count", and any failure becomes an `OperationException` carrying an error result map.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.dp.OperationException;
import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;

import jp.co.beacon_it.inicio.client.soap.api.InicioClient;
import jp.co.beacon_it.inicio.client.soap.api.InicioFault;
import jp.co.beacon_it.inicio.client.soap.schema.Document;
import jp.co.beacon_it.inicio.client.soap.schema.Meta;

public class XurasInicioGetDataOperation extends XurasInicioAdapterOperation {

	XurasInicioGetDataOperation(OperationConfiguration conf, OperationContext context) {
		super(conf, context);
	}

	public Map execute(Map inputData) throws Exception {

		try {

			OperationConfiguration conf = getOperationConfiguration();
			OperationContext context = getOperationContext();
			LoggingContext log = log();

			/* サーバコネクションの準備 */
			String resourceName = conf.getValue("RESOURCE_INICIO_SERVER").toString();
			// The resource name comes from the configuration, and a missing resource is reported
			// as `ResourceNotFoundException` before any server call.
			XurasInicioResource resource = (XurasInicioResource)context.getResource(resourceName);
			if (resource == null) { throw new ResourceNotFoundException(resourceName); }
			// `setup` runs before `getInicioClient` so the client is ready for the calls that
			// follow.
			resource.setup();
			InicioClient inicioClient = resource.getInicioClient();

			/* ドキュメント取得 */
			TableDataBuilder builder = XurasInicioAdapterUtil.createTableDataBuilderWithContentsColumn();
			builder.startConstruction();
			String searchType = conf.getValue("SEARCH_TYPE").toString();
			// Only rows actually written are counted, so unsupported formats are left out: three
			// hits with one unsupported give a count of "2".
			Counter counter = new Counter();
			if (XurasInicioAdapterUtil.ITEM_DOCID.getValue().equals(searchType)) {
				/* ドキュメントID検索 */
				String docID = conf.getValue("DOCID_STRING").toString();
				Assert.notNullNorBlank(docID, "Document ID");
				Document doc = inicioClient.getDocument(docID);
				// The fault thrown for an unknown ID is caught by the handler below and wrapped
				// like any other failure.
				if (doc == null) { throw new InicioFault(Messages.getString("XurasInicioGetDataOperation.1") + docID + Messages.getString("XurasInicioGetDataOperation.2")); }
				// Attachments are fetched before the format check, so they are downloaded even
				// when no row is written.
				DataHandler[] handlers = getAttachementsDataHandlers(inicioClient, doc.getId(), doc.getAttachmentNames());
				if (XurasInicioAdapterUtil.isFormatSupported(doc.getType())) {
					parseTableData(builder, doc, handlers, counter);
				} else {
					log.finest(Res.getString(Res.LOG_FINEST_HIT_UNHANDLABLE_FORMAT, new String[] { doc.getType(), doc.getTitle()}));
				}
				log.finfo(Res.getString(Res.LOG_FINFO_GET_DOCUMENT_SUCCEEDED, doc.getId()));

			} else if (XurasInicioAdapterUtil.ITEM_QUERY.getValue().equals(searchType)) {
				/* クエリ検索 */
				String queryString = conf.getValue("QUERY_STRING").toString();
				Assert.notNullNorBlank(queryString, "Query String");
				if (log.isDebugEnabled()) { log.debug("----- Query String -----\n" + queryString + "\n----- Query String [END]"); }
				Meta[] metas = inicioClient.queryDocuments(queryString);
				// A null result fails this assertion, while an empty array writes no rows and
				// yields a count of "0".
				Assert.notNull(metas, "Meta[] jp.co.beacon_it.inicio.client.soap.api.InicioClient#queryDocuments(String query[" + queryString + "])");
				if (metas.length == 0) {
					log.finest(Res.getString(Res.LOG_FINEST_QUERY_SEARCH_NOHIT));
				} else {
					log.finest(Res.getString(Res.LOG_FINEST_QUERY_SEARCH_HITS, String.valueOf(metas.length)));
					for (int i=0; i<metas.length; i++) {
						// The query result supplies only IDs, so each hit costs a full document
						// fetch plus one call per attachment.
						Document doc = inicioClient.getDocument(metas[i].getId());
						DataHandler[] handlers = getAttachementsDataHandlers(inicioClient, doc.getId(), doc.getAttachmentNames());
						if (XurasInicioAdapterUtil.isFormatSupported(doc.getType())) {
							parseTableData(builder, doc, handlers, counter);
						} else {
							log.finest(Res.getString(Res.LOG_FINEST_HIT_UNHANDLABLE_FORMAT, new String[] { doc.getType(), doc.getTitle()}));
						}
						log.finfo(Res.getString(Res.LOG_FINFO_GET_DOCUMENT_SUCCEEDED, doc.getId()));
					}
				}

			} else {
				// Any search type other than the document-ID or query value stops the run here.
				throw new AssertionException("Unknown value KEY_SEARCH_TYPE [" + searchType + "]");
			}

			/* 結果データ作成 */
			builder.endConstruction();
			Map<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("main_data", builder.getResult());
			resultMap.put("count", String.valueOf(counter.getCount()));
			log.info(Res.getString(Res.LOG_INFO_GET_ALL_DOCUMENT_SUCCEEDED, String.valueOf(counter.getCount())));
			return resultMap;

		} catch (Throwable t) {
			Map<String, Object> result = new HashMap<String, Object>();
			IOConstraint.setErrorResult(t, result);
			throw new OperationException(t, result);
		}
	}

	public void destroy() throws Exception {
	}

	private DataHandler[] getAttachementsDataHandlers(InicioClient inicioClient, String documentID, String[] attachmentNames) throws Exception {
		Assert.notNull(inicioClient, "InicioClient");
		LoggingContext log = log();
		// With no ID or no names this returns an empty array, and `parseTableData` then fills all
		// five attachment slots with nulls.
		if ((documentID == null) || (attachmentNames == null) || (attachmentNames.length == 0))  { return new DataHandler[0]; }
		DataHandler[] handlers = new DataHandler[attachmentNames.length];
		for (int i=0; i<attachmentNames.length; i++) {
			handlers[i] = inicioClient.getAttachment(documentID, attachmentNames[i]);
			log.finest(Res.getString(Res.LOG_FINEST_GET_ATTACHMENT_SUCCEEDED, attachmentNames[i]));
		}
		return handlers;
	}

	/**
	 * Builds one row of 25 columns: ten document columns (id, type, create date, form id, first
	 * parent ID or null, description, title, publisher, contents, properties string), then five
	 * attachment slots of three columns each.
	 */
	private void parseTableData(TableDataBuilder builder, Document doc, DataHandler[] handlers, Counter counter) throws Exception {
		Assert.notNull(builder, "TableDataBuilder");
		Assert.notNull(doc, "Document");
		builder.startRow();
		builder.column(doc.getId());
		builder.column(doc.getType());
		builder.column(doc.getCreateDate());
		builder.column(doc.getFormId());
		String[] parentIDs = doc.getParents();
		if ((parentIDs != null) && (parentIDs.length >= 1)) {
			builder.column(parentIDs[0]);
		} else {
			builder.column(null);
		}
		builder.column(doc.getDescription());
		builder.column(doc.getTitle());
		builder.column(doc.getPublisher());
		String contents = doc.getContents();
		builder.column(contents);
		Map propMap = doc.getProperties();
		String propsString = XurasInicioAdapterUtil.parsePropertiesToString(propMap);
		builder.column(propsString);
		// Each slot holds name, content type and bytes. Handlers past the fifth are dropped, and
		// with two handlers slots three to five are null.
		for (int i = 0; i < 5; i++) {
			if (i >= handlers.length) {
				builder.column(null);
				builder.column(null);
				builder.column(null);
			} else {
				builder.column(handlers[i].getName());
				builder.column(handlers[i].getContentType());
				InputStream in = handlers[i].getInputStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						byte[] buf = new byte[1024];
						// Reads in 1024-byte chunks until `read` returns -1, so the whole
						// attachment is held in memory before it becomes a column.
						for (int len = in.read(buf); len != -1; len = in.read(buf)) {
							out.write(buf, 0, len);
						}
						builder.column(out.toByteArray());
					} finally {
						if (out != null) out.close();
					}
				} finally {
					if (in != null) in.close();
				}
			}
		}
		// The counter is bumped only after the row is closed, so a failure partway through a row
		// is not counted.
		builder.endRow();
		counter.count();
	}

	/**
	 * Declares the two outputs, an XML table using the schema with the contents column and an
	 * integer count, matching the keys `execute` fills.
	 */
	static OutputValueConstraint[] getOutput() {
		XMLOutput output = IOConstraint.createXmlOutputConstraint();
		output.setSchema(XurasInicioAdapterUtil.createSchemaWithContentsColumn());
		IntegerOutput count = IOConstraint.createCountOutputConstraint();
		return new OutputValueConstraint[] { output, count };
	}

	/**
	 * Holds a mutable tally passed by reference, because `parseTableData` cannot update a local
	 * int in `execute`.
	 */
	private class Counter {
		private int count;
		private Counter() {
			this(0);
		}
		private Counter(int count) {
			this.count = count;
		}
		private void count() {
			this.count++;
		}
		private int getCount() {
			return this.count;
		}
	}
}
