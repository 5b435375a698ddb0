/*
 * Reads documents through a Domino view and returns them in a map under "count" and "main_data".
 * execute picks one of two paths from the COMPATIBILITY setting: the default path builds typed
 * table data, and the compatibility path builds XML. Both paths call initConnection and copy the
 * database name, view and lookup keys into a Properties object for a parser. Each then opens the
 * named database from the session and lets the parser feed a handler that fills a builder. The
 * database is recycled in a finally block whether parsing succeeds or fails.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import lotus.domino.Database;
import lotus.domino.Session;

public class GetViewDataOperation extends LotusDominoOperation {


	private final OperationContext context;
	private final OperationConfiguration conf;
	private final boolean largeData;
	private final FileManager fm;

	public GetViewDataOperation(
			OperationContext context,
			OperationConfiguration conf,
			boolean largeData)
	throws Exception {
		super(conf, context);
		this.context = context;
		this.conf = conf;
		this.largeData = largeData;
		// Passed to the parser in the default path, together with the attachment directory.
		this.fm = (FileManager)context.getProxy(FileManager.class);
	}


	public Map execute(Map inputData) throws Exception {
		Assert.notNull(inputData, "inputData");
		// false is passed to toBoolean as the fallback, so the table path runs unless
		// compatibility is set.
		boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
		
		if(isCompat) {
			return getDataCompat();
		} else {
			return getData();
		}
	}

	private void setKeyProps(Properties props) {
		Configuration.Table keyTable = conf.getTable("KEY_GET_TABLE");
		// A missing KEY_GET_TABLE means zero keys, and NUMBER_OF_KEYS is still written, as "0".
		int rowCount = (keyTable == null) ? 0 : keyTable.getRowCount();
		props.setProperty(PropertyKey.NUMBER_OF_KEYS.toString(), String.valueOf(rowCount));

		for(int i=0;i<rowCount;i++) {
			String keyName = keyTable.getValue(i, "KEY_NAME").toString();
			String keyValue = keyTable.getValue(i, "KEY_VALUE").toString();
			// Keys are numbered from 1 and joined to the property name with a space, so row 0
			// yields "1 " plus the KEY_NAME name and "1 " plus the VALUE name.
			props.setProperty((i+1) + " " + PropertyKey.KEY_NAME.toString(), keyName);
			props.setProperty((i+1) + " " + PropertyKey.VALUE.toString(), keyValue);
		}
	}

	private Map getData() throws Exception {
		Map ret = new HashMap();

		initConnection();

		Properties props = new Properties();
		String dbName = getDatabaseName();
		props.setProperty(PropertyKey.DB_FILENAME.toString(), dbName);
		// Selection is always by view; the formula and full-text search methods are never used
		// here.
		props.setProperty(PropertyKey.SELECT_METHOD.toString(), Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_VIEW));
		props.setProperty(PropertyKey.VIEW_NAME.toString(), conf.getValue("VIEW").toString());

		String delimiter = conf.getValue("DELIMITER").toString();
		String attachmentDirectory = conf.getValue("ATTACHMENT_DIRECTORY").toString();
		props.setProperty(PropertyKey.DELIMITER.toString(), delimiter);
		props.setProperty(PropertyKey.ATTACHMENT_DIRECTORY.toString(), attachmentDirectory);

		setKeyProps(props);

		String [][] columnTable = conf.getTable("VIEW_COLUMN_TABLE").toStringArray();
		// Two string columns, UniversalID and NoteID, are placed before the configured ones, so
		// each array is two entries longer than VIEW_COLUMN_TABLE; 3 configured rows give arrays
		// of 5.
		int [] columnTypes = new int [columnTable.length + 2];
		String [] viewColumnNames = new String [columnTable.length + 2];
		String [] viewFieldNames = new String [columnTable.length + 2];
		viewColumnNames[0] = "UniversalID";
		viewColumnNames[1] = "NoteID";
		columnTypes[0] = TableDataType.TYPE_STRING;
		columnTypes[1] = TableDataType.TYPE_STRING;
		
		for (int i = 2; i < columnTypes.length; i++) {
			// Each configured row is read as name, type and field at positions 0, 1 and 2; output
			// column i comes from row i-2.
			columnTypes[i] = LotusDominoDatabaseUtil.convertType(columnTable[i-2][1]);
			viewColumnNames[i] = columnTable[i-2][0];
			viewFieldNames[i] = columnTable[i-2][2];
		}

		Database db = null;
		try {
			Session s = getSession();

			db = s.getDatabase(null, dbName);
			// A null database is reported as an InvalidPropertyConfigurationException whose
			// message names the file.
			if (db == null) {
				throw new InvalidPropertyConfigurationException(
						Res.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] {dbName}));
			}

			LotusDominoDatabaseUtil.open(db);

			LotusDominoParser parser = LotusDominoParserFactory.createParser(db, props, viewColumnNames, columnTypes, context);
			TableDataBuilder builder = DataBuilderFactory.newTableDataBuilder(columnTypes, largeData);
			LotusDominoHandler handler = new LotusDominoHandler(builder, context.log());

			// The parser pushes documents into the handler, which fills builder; the count and the
			// result are read only after parsing returns.
			parser.parse(handler, fm, delimiter, attachmentDirectory);

			ret.put("count", handler.getDocumentCount());
			ret.put("main_data", builder.getResult());

			return ret;
		} finally {
			// Only the database is recycled; the session is left as it is.
			if (db != null) {
				db.recycle();
			}
		}
	}

	private Map getDataCompat() throws Exception {
		initConnection();
		boolean ignoreInvalidChar = XmlFrameworkConstraints.isIgnoreInvalidCharSelected(conf, context);

		XmlBuilder builder = DataBuilderFactory.newXmlBuilder(largeData, ignoreInvalidChar);

		String dbFilename = getDatabaseName();
		String selectMethod = Res.getString(LocalKeys.PROP_VALUE_SELECT_WITH_VIEW);
		String viewName = conf.getValue("VIEW").toString();

		Configuration.Table keyTable = conf.getTable("KEY_GET_TABLE");
		int keyCount = 0;
		if (keyTable != null) {
			keyCount = keyTable.getRowCount();
		}
		String [][] keys = new String[keyCount][2];
		// In this path, key rows are read by column position 0 and 1 rather than by the KEY_NAME
		// and KEY_VALUE names.
		for (int i=0;i<keyCount;i++) {
			keys[i][0] = keyTable.getValue(i, 0).toString();
			keys[i][1] = keyTable.getValue(i, 1).toString();
		}
		
		Properties props = new Properties();
		// Property names here are literal strings, unlike the PropertyKey names used by the
		// default path.
		props.setProperty("DB_FILENAME", dbFilename);
		props.setProperty("SELECT_METHOD", selectMethod);
		props.setProperty("VIEW_NAME", viewName);
		props.setProperty("NUMBER_OF_KEYS", Integer.toString(keyCount));
		for(int i = 0; i < keyCount; i++) {
			String keyname = (i + 1) + " " + "KEY_NAME";
			String keyvalue = (i + 1) + " " + "VALUE";
			props.setProperty(keyname, keys[i][0]);
			props.setProperty(keyvalue, keys[i][1]);
		}
		
		Map ret = new HashMap();

		// The session is fetched before the try block, so a failure here happens before any
		// database exists to recycle.
		Session s = getSession();

		Database db = null;
		try {
			db = s.getDatabase(null, dbFilename);

			if (db == null) {
				throw new InvalidPropertyConfigurationException(
						Res.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] {dbFilename}));
			}

			LotusDominoDatabaseUtil.open(db);

			// The compatibility handler and parser come from the compat subpackage and share
			// simple names with the default-path classes, so they are fully qualified.
			com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler handler =
					new com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler(builder);
			com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParser parser =
					com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParserFactory.createParser(db, props);

			parser.parse(handler);
			// In this mode the count is reported as a String.
			int count = handler.getDocumentCount();
			Object result = builder.getResult();

			ret.put("count", String.valueOf(count));
			ret.put("main_data", result);
			return ret;
		} finally {
			if (db != null) {
				db.recycle();
			}
		}

	}
}
