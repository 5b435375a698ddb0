/*
 * Loads the rows of a table input into an Inicio server as documents. execute looks up the
 * configured resource, gets its client and passes each 25-column row to loadInicioDocument. A row
 * with a non-empty document ID fetches that document, removes its attachments, refills it and
 * updates it. A row without an ID builds a new document and inserts it. Both paths add the ID the
 * server returns as one row of the builder's result and bump a shared Counter, whose totals
 * execute returns as strings next to the ID table. Any failure ends the whole run and comes back
 * as an OperationException that carries an error result map.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.dp.OperationException;
import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLInput;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.beacon_it.inicio.client.soap.api.InicioClient;
import jp.co.beacon_it.inicio.client.soap.api.InicioFault;
import jp.co.beacon_it.inicio.client.soap.schema.Document;

public class XurasInicioLoadDataOperation extends XurasInicioAdapterOperation {

	private static final int LOAD_INPUT_COLUMN_DOC_ID_INDEX = 0;
	private static final int LOAD_INPUT_COLUMN_FORMAT_INDEX = 1;
	private static final int LOAD_INPUT_COLUMN_FORM_ID_INDEX = 3;
	private static final int LOAD_INPUT_COLUMN_PARENT_ID_INDEX = 4;
	private static final int LOAD_INPUT_COLUMN_DESCRIPTION_INDEX = 5;
	private static final int LOAD_INPUT_COLUMN_TITLE_INDEX = 6;
	private static final int LOAD_INPUT_COLUMN_PUBLISHER_INDEX = 7;
	private static final int LOAD_INPUT_COLUMN_CONTENTS_INDEX = 8;
	private static final int LOAD_INPUT_COLUMN_PROPERTIES_INDEX = 9;
	/**
	 * First of five attachment groups. Each group is three columns wide (file name, content type,
	 * bytes), so the groups span columns 10 to 24.
	 */
	private static final int LOAD_INPUT_COLUMN_ATTACHEMENT_INDEX_BASE = 10;
	/**
	 * The exact column count a row must have: 10 fixed columns plus 5 attachment groups of 3
	 * columns gives 25.
	 */
	private static final int LOAD_INPUT_COLUMN_COUNT = 25;

	/**
	 * コンストラクタ
	 * 
	 * @param conf
	 * @param context
	 */
	XurasInicioLoadDataOperation(OperationConfiguration conf,
			OperationContext context) {
		super(conf, context);
	}

	/**
	 * execute
	 * 
	 * @see com.zenlatix.ds.dp.spi.Operation#execute(java.util.Map)
	 */
	public Map execute(Map inputData) throws Exception {
		// Resource lookup, setup and every row all run inside this try, so any Throwable from them
		// is turned into an OperationException by the catch below.
		try {
			final OperationConfiguration conf = getOperationConfiguration();
			final OperationContext context = getOperationContext();

			final LoggingContext log = log();

			final String resourceName = conf.getValue("RESOURCE_INICIO_SERVER")
					.toString();

			// The configuration only names the resource, and this looks it up by that name. A
			// missing resource stops the operation before any row is read.
			final XurasInicioResource resource = (XurasInicioResource) context
					.getResource(resourceName);
			if (resource == null) {
				throw new ResourceNotFoundException(resourceName);
			}
			// setup tests the connection and rebuilds the client if the test throws, so the
			// getInicioClient call below starts from a tested client.
			resource.setup();

			final InicioClient inicioClient = resource.getInicioClient();
			// The result table has only a document ID column and gets one row per loaded document.
			// It must be started before loadInicioDocument adds rows.
			final TableDataBuilder builder = XurasInicioAdapterUtil.createTableDataBuilderDocIDOnly();
			builder.startConstruction();

			Assert.notNull(inputData, "InputData");
			final Object data = inputData.get("main_data");
			Assert.notNull(data, "data:main_data");

			// One Counter is shared by all rows. Each successful insert or update raises the total
			// and its own tally.
			final Counter counter = new Counter();
			TableRowIterator iter = null;
			try {
				iter = DataParserFactory.newTableRowIterator(data);
				// Rows are handled in input order, and the first failing row throws out of this
				// loop. This method does nothing to undo rows that were already inserted or
				// updated.
				while (iter.hasNext()) {
					final Row record = iter.next();
					loadInicioDocument(inicioClient, record, builder, counter);
				}

			} finally {
				// The iterator is closed on success and on failure. The null check covers the case
				// where newTableRowIterator itself throws.
				if (iter != null) {
					iter.close();
				}
			}

			Map resultMap = new HashMap();
			resultMap.put("main_data", builder.getResult());
			// The counts are stored as strings. For example, 3 inserts and 2 updates give "3", "2"
			// and "5".
			resultMap.put("insert_count", String
					.valueOf(counter.getInsertCount()));
			resultMap.put("update_count", String
					.valueOf(counter.getUpdateCount()));
			resultMap.put("count", String.valueOf(counter
					.getCount()));

			log.info(Res.getString(Res.LOG_INFO_LOAD_ALL_DOCUMENT_SUCCEEDED,
					String.valueOf(counter.getCount())));
			return resultMap;

		} catch (Throwable t){
			final Map result = new HashMap();
			IOConstraint.setErrorResult(t, result);
			throw new OperationException(t, result);
		}
	}

	/**
	 * destroy
	 * 
	 * @see com.zenlatix.ds.dp.spi.Operation#destroy()
	 */
	public void destroy() throws Exception {

	}

	/**
	 * loadInicioDocument
	 * 
	 * @param inicioClient
	 * @param record
	 * @throws Exception
	 */
	private void loadInicioDocument(InicioClient inicioClient, Row record,
			TableDataBuilder builder, Counter counter) throws Exception {
		Assert.notNull(record, "record");

		final LoggingContext log = log();
		// The check runs before any column is read, so every fixed index up to 24 used below is in
		// range.
		if (record.getColumnCount() != LOAD_INPUT_COLUMN_COUNT) {
			throw new IndexOutOfBoundsException(
					"Input data row must have 25 columns, but was ["
							+ record.getColumnCount() + "] columns.");
		}
		// The format is validated first, so a row with an unsupported format fails before any
		// server call.
		final String format = record.getColumn(LOAD_INPUT_COLUMN_FORMAT_INDEX)
				.getStringValue();
		XurasInicioAdapterUtil.checkFormatSupported(format);

		String docID = record.getColumn(LOAD_INPUT_COLUMN_DOC_ID_INDEX)
				.getStringValue();
		String formID = record.getColumn(LOAD_INPUT_COLUMN_FORM_ID_INDEX)
				.getStringValue();

		// A non-empty docID selects the update path, and null or "" selects insert. formID is only
		// used when a new document is built.
		if ((docID != null) && (!docID.equals(""))) {
			final Document inicioDocument = getInicioDocument(inicioClient, docID);
			// If getDocument returns null instead of throwing, the row is still treated as a
			// failure.
			if (inicioDocument == null) {
				throw new InicioFault(Messages
						.getString("XurasInicioLoadDataOperation.8") + docID + Messages.getString("XurasInicioLoadDataOperation.9"));
			}
			// Existing attachments are removed before setContentsToInicioDocument adds the row's
			// own. After the update, the document holds only the attachments from this row.
			deleteAttachments(inicioDocument);
			setContentsToInicioDocument(inicioDocument, record);

			if (log.isDebugEnabled()) {
				//			debug contents
				debugInicoDocument(inicioDocument);
			}
			updateInicioDocument(inicioClient, inicioDocument, builder, counter);
		} else {
			// The new document is typed by the row's format and form ID. Its ID comes from the
			// server when it is inserted.
			final Document inicioDocument = new Document(format, formID);
			setContentsToInicioDocument(inicioDocument, record);
			if (log.isDebugEnabled()) {
				//			debug contents
				debugInicoDocument(inicioDocument);
			}
			insertInicioDocument(inicioClient, inicioDocument, builder, counter);
		}
	}

	/**
	 * set contents to inicio Document
	 * 
	 * @param inicioDocument
	 * @param record
	 * @throws Exception
	 */
	private void setContentsToInicioDocument(Document inicioDocument,
			Row record) throws Exception {
		final String parentID = record.getColumn(LOAD_INPUT_COLUMN_PARENT_ID_INDEX)
				.getStringValue();
		final String description = record.getColumn(
				LOAD_INPUT_COLUMN_DESCRIPTION_INDEX).getStringValue();
		final String title = record.getColumn(LOAD_INPUT_COLUMN_TITLE_INDEX)
				.getStringValue();
		final String publisher = record.getColumn(LOAD_INPUT_COLUMN_PUBLISHER_INDEX)
				.getStringValue();
		final String contents = record.getColumn(LOAD_INPUT_COLUMN_CONTENTS_INDEX)
				.getStringValue();
		final String propString = record.getColumn(
				LOAD_INPUT_COLUMN_PROPERTIES_INDEX).getStringValue();
		final Map propMap = XurasInicioAdapterUtil
				.parseStringToProperties(propString);
		// Replaces whatever parents the document had with a single entry, the parent ID from this
		// row.
		inicioDocument.setParents(new String[] { parentID });
		inicioDocument.setDescription(description);
		inicioDocument.setTitle(title);
		inicioDocument.setPublisher(publisher);
		inicioDocument.setContents(contents);
		// This loop only sets the parsed keys and removes none. Properties already on a fetched
		// document that the row does not name stay as they were.
		for (Iterator iter = propMap.keySet().iterator(); iter.hasNext();) {
			final String key = (String) iter.next();
			inicioDocument.setProperty(key, (String) propMap.get(key));
		}
		// Group i reads columns 10+3i, 11+3i and 12+3i. For example, i=4 reads columns 22, 23 and
		// 24, the last columns allowed by the 25-column check.
		for (int i = 0; i < 5; i++) {
			final String fileName = record.getColumn(3 * i + LOAD_INPUT_COLUMN_ATTACHEMENT_INDEX_BASE)
					.getStringValue();
			final String contentType = record.getColumn(
					3 * i + 1 + LOAD_INPUT_COLUMN_ATTACHEMENT_INDEX_BASE).getStringValue();
			final byte[] dataBytes = record.getColumn(
					3 * i + 2 + LOAD_INPUT_COLUMN_ATTACHEMENT_INDEX_BASE).getByteArrayValue();

			// A group is added only when all three values are present and non-empty. A partly
			// filled group adds nothing and raises no error.
			if ((fileName != null) && (!fileName.equals(""))
					&& (contentType != null) && !contentType.equals("")
					&& (dataBytes != null) && (dataBytes.length != 0)) {
				final InputStream in = new ByteArrayInputStream(dataBytes);
				inicioDocument.addAttachment(fileName, contentType, in);
			}
		}
	}

	/**
	 * update
	 * 
	 * @param inicioDocument
	 */
	private void updateInicioDocument(InicioClient inicioClient, Document inicioDocument,
			TableDataBuilder builder, Counter counter) throws Exception {
		final LoggingContext log = log();

		// id starts as the fetched document's ID, so the failure log can name it even if
		// updateDocument throws.
		String id = inicioDocument.getId();
		try {
			if (log.isDebugEnabled()) {
				log.debug("Updating...");
			}

			// The ID the server returns, not the local one, is what goes into the result row.
			id = inicioClient.updateDocument(inicioDocument, "");
			// The result row and the counter change only after the server call returns, so a
			// failed update leaves both untouched.
			builder.startRow();
			builder.column(id);
			builder.endRow(); //make result
			counter.updateCount();
			log.info(Res.getString(Res.LOG_INFO_UPDATE_ONE_DOCUMENT_SUCCEEDED,
					id));
			return;

		} catch (Exception ex) {
			// Logs the failure and rethrows the same exception; execute then wraps it.
			log.error(Res.getString(Res.LOG_FWARN_LOAD_DOCUMENT_FAILURE, id));
			throw ex;
		}
	}

	/**
	 * insert
	 * 
	 * @param inicioDocument
	 */
	private void insertInicioDocument(InicioClient inicioClient, Document inicioDocument,
			TableDataBuilder builder, Counter counter) throws Exception {
		final LoggingContext log = log();

		// Stays null until insertDocument returns, so the log for a failed insert has no ID to
		// name.
		String id = null;
		try {
			if (log.isDebugEnabled()) {
				log.debug("Inserting...");
			}

			id = inicioClient.insertDocument(inicioDocument);
			builder.startRow();
			builder.column(id);
			builder.endRow(); //make result
			// Raises both the total and the insert tally, so count keeps equal to inserts plus
			// updates.
			counter.insertCount();
			log.info(Res.getString(Res.LOG_INFO_INSERT_ONE_DOCUMENT_SUCCEEDED,
					id));
			return;

		} catch (Exception ex) {
			log.error(Res.getString(Res.LOG_FWARN_LOAD_DOCUMENT_FAILURE, id));
			throw ex;
		}
	}

	/**
	 * search
	 * 
	 * @param docID
	 * @return document
	 */
	private Document getInicioDocument(InicioClient inicioClient, String docID)
			throws Exception {
		// Blank IDs are rejected here as well, although loadInicioDocument only passes non-empty
		// ones.
		Assert.notNullNorBlank(docID, "DocumentID");

		final LoggingContext log = log();
		Document inicioDocument = null;

		try {
			if (log.isDebugEnabled()) {
				log.debug("Search On DataBase [documentID=" + docID + "]");
			}
			// A null result is returned as is; loadInicioDocument turns it into an InicioFault.
			inicioDocument = inicioClient.getDocument(docID);
			if (log.isDebugEnabled()) {
				log.debug("Find Old Data [documentID=" + docID + "]");
			}

			return inicioDocument;

		} catch (Exception ex) {
			// The failure is logged twice, at fwarn and at error level, and then rethrown
			// unchanged.
			log.fwarn(com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.Res
					.getString(com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.Res.LOG_FWARN_GET_DOCUMENT_FAILURE, docID));
			log.error(com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.Res
					.getString(com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.Res.LOG_FWARN_LOAD_DOCUMENT_FAILURE,
							docID), ex);

			throw ex;
		}
	}

	/**
	 * delete attachements
	 * 
	 * @param inicioDocument
	 */
	private void deleteAttachments(Document inicioDocument) throws Exception {
		final LoggingContext log = log();

		try {
			final String[] attNames = inicioDocument
					.getAttachmentNames();
			for (int i = 0; i < attNames.length; i++) {
				inicioDocument.deleteAttachment(attNames[i]);
				if (log.isDebugEnabled()) {
					log.debug("Delete attachement so as to initialize [attachmentName="
							+ attNames[i] + "]");
				}
			}

		} catch (Exception ex) {
			// Logs the failure with the document's ID and rethrows, which aborts the row before
			// any contents are set.
			log.error(com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.Res
					.getString(com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.Res.LOG_FWARN_LOAD_DOCUMENT_FAILURE,
							inicioDocument.getId()), ex);

			throw ex;
		}
	}

	/**
	 * for debug
	 * 
	 * @param inicioDocument
	 */
	private void debugInicoDocument(Document inicioDocument) {
		final LoggingContext log = log();
		// Callers already check the debug level. This guard makes the method do nothing if it is
		// called any other way.
		if (!log.isDebugEnabled())
			return;
		log.debug("***************** debug inicio Document [start]");
		final StringBuilder sb = new StringBuilder();
		final String CR_LF = "\r\n";
		sb.append("DocumentID : ").append(inicioDocument.getId()).append(CR_LF);
		sb.append("format : ").append(inicioDocument.getType()).append(CR_LF);
		sb.append("createDate : ").append(inicioDocument.getCreateDate()).append(CR_LF);
		sb.append("formID : ").append(inicioDocument.getFormId()).append(CR_LF);
		// Parents, properties and attachment names that are null are printed as "null" instead of
		// being looped over.
		final String[] parentIDs = inicioDocument.getParents();
		if (parentIDs == null) {
			sb.append("parentIDs : null").append(CR_LF);
		} else {
			for (int i = 0; i < parentIDs.length; i++) {
				sb.append("parentID[").append(i).append("] : ").append(
						parentIDs[i]).append(CR_LF);
			}
		}
		sb.append("description : ").append(inicioDocument.getDescription()).append(CR_LF);
		sb.append("title : ").append(inicioDocument.getTitle()).append(CR_LF);
		sb.append("publisher : ").append(inicioDocument.getPublisher()).append(CR_LF);
		sb.append("contents : ").append(inicioDocument.getContents()).append(CR_LF);
		final Map properties = inicioDocument.getProperties();
		if (properties == null) {
			sb.append("properties : null").append(CR_LF);
		} else {
			for (Iterator iter = properties.keySet().iterator(); iter.hasNext();) {
				final Object key = iter.next();
				sb.append("property ; key : ").append(key).append(" ; value :")
						.append(properties.get(key)).append(CR_LF);
			}
		}
		final String[] attNames = inicioDocument.getAttachmentNames();
		if (attNames == null) {
			sb.append("attachements : null").append(CR_LF);
		} else {
			for (int i = 0; i < attNames.length; i++) {
				sb.append("attachement : ").append(attNames[i]).append(CR_LF);
			}
		}
		log.debug(sb.toString());
		log.debug("***************** debug inicio Document [end]");
	}

	/**
	 * Declares one output constraint per value that execute puts in its result map: the ID table
	 * and the three counts.
	 */
	static OutputValueConstraint[] getOutput() {
		final XMLOutput output = IOConstraint.createXmlOutputConstraint();
		output.setSchema(XurasInicioAdapterUtil.createSchemaDocIDOnly());
		final IntegerOutput insertCount = IOConstraint
				.createInsertCountConstraint();
		final IntegerOutput updateCount = IOConstraint
				.createUpdateCountConstraint();
		final IntegerOutput count = IOConstraint.createCountOutputConstraint();
		return new OutputValueConstraint[] { output, insertCount, updateCount,
				count };
	}

	/**
	 * Declares one XML input whose schema includes a contents column. Each row must still pass the
	 * 25-column check in loadInicioDocument.
	 */
	static InputValueConstraint[] getInput() {
		final XMLInput input = IOConstraint.createXmlInputConstraint();
		input.setSchema(XurasInicioAdapterUtil.createSchemaWithContentsColumn());
		return new InputValueConstraint[] { input };
	}

	/**
	 * カウントクラス
	 */
	private class Counter {
		private int count;
		private int insertCount;
		private int updateCount;

		/**
		 * コンストラクタ（オリジン）
		 */
		private Counter() {
			this.count = 0;
			this.insertCount = 0;
			this.updateCount = 0;
		}

		/**
		 * コンストラクタ（引数指定）
		 * 
		 * @param count
		 * @param insertCount
		 * @param updateCount
		 */
		private Counter(int count, int insertCount, int updateCount) {
			this.count = count;
			this.insertCount = insertCount;
			this.updateCount = updateCount;
		}

		/**
		 * インサート件数更新
		 */
		private void insertCount() {
			count++;
			insertCount++;
		}

		/**
		 * アップデート件数更新
		 */
		private void updateCount() {
			count++;
			updateCount++;
		}

		private int getCount() {
			return count;
		}

		private int getUpdateCount() {
			return updateCount;
		}

		private int getInsertCount() {
			return insertCount;
		}
	}
}
