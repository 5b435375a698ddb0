/*
 * Puts input rows into a Lotus Domino database form and reports the handler's count, insert,
 * update and delete totals. execute picks one of two paths from the COMPATIBILITY setting: putData
 * reads rows through a table iterator and feeds them to LotusDominoHelperHandler, while
 * putDataCompat parses the input as XML into the compat handler. Both paths first open the
 * connection, then turn the operation configuration into a Properties object keyed by PropertyKey
 * names, handed to the handler with the Session.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InputDataNotFoundException;
import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import lotus.domino.Database;
import lotus.domino.Session;

/**
 * The Lotus Domino put-form-data operation.
 * 
 * 
 */
public class PutFormDataOperation extends LotusDominoOperation{

	private final OperationContext context;
	private final OperationConfiguration conf;
	
	/**
	 * コンストラクタ
	 * @param context OperationContext 
	 * @param conf OperationConfiguration
	 */
	public PutFormDataOperation(OperationContext context, OperationConfiguration conf) throws Exception{
		super(conf, context);
		this.context = context;
		this.conf = conf;
	}
	
	public Map execute(Map inputData) throws Exception {
		Assert.notNull(inputData, "inputData");
		
		// With COMPATIBILITY true the XML path runs and an empty result map is returned; otherwise
		// the counts are returned.
		boolean isCompat = conf.getValue("COMPATIBILITY").toBoolean(false);
		
		if (isCompat) {
			return putDataCompat(inputData);
		}
		return putData(inputData);
	}
	
	private Map putData(Map inputData) throws Exception {
		Map ret = new HashMap();
		
		if(inputData == null){
			throw new InputDataNotFoundException();
		}
		// Runs before the database name and session are fetched, as in the compatibility path.
		initConnection();
		
		//設定プロパティーを読み込む
		Properties props = new Properties();
		String dbName = getDatabaseName();
		props.setProperty(PropertyKey.DB_FILENAME.toString(), dbName);
		props.setProperty(PropertyKey.FORM_NAME.toString(), conf.getValue("FORM").toString());
		props.setProperty(PropertyKey.UPDATE_TYPE.toString(), 
			conf.getValue("UPDATE_TYPE").toString());
		props.setProperty(PropertyKey.VALIDATION.toString(), 
			conf.getValue("VALIDATION").toString());
		props.setProperty(PropertyKey.DELIMITER.toString(), 
			conf.getValue("DELIMITER").toString());
		props.setProperty(PropertyKey.ATTACHMENT_DIRECTORY.toString(),
			conf.getValue("ATTACHMENT_DIRECTORY").toString());
		// NULL_UPDATE_OPTION is stored as "true" or "false" under a literal key rather than a
		// PropertyKey name.
		boolean nullUpdateOptionEnabled = conf.getValue("NULL_UPDATE_OPTION").toBoolean(true);
		props.setProperty("NULL_UPDATE_OPTION", Boolean.toString(nullUpdateOptionEnabled));
		
		//Keyの登録
		String[][] keyTable = conf.getTable("KEY_PUT_TABLE").toStringArray();
		int keyLength = keyTable.length;
		//Keyが設定されていた場合のみ、プロパティにセットする
		if(keyLength > 0){
			//キーの名前数
			props.setProperty(PropertyKey.NUMBER_OF_KEYS.toString(), String.valueOf(keyLength));
			// Each key row's first column becomes "1 KEY_NAME", "2 KEY_NAME" and so on, matching
			// the numbered layout PropertyUtil.getValues reads; with no rows, NUMBER_OF_KEYS stays
			// unset.
			for(int i=0;i<keyTable.length;i++){
				String value = keyTable[i][0];
				String key = (i+1) + " " + PropertyKey.KEY_NAME.toString();
				props.setProperty(key, value);
			}
		}
		//フィールドの設定している値
		String[][] fieldTable = conf.getTable("FORM_FIELD_TABLE").toStringArray();
		// Two extra slots hold the document identifiers UniversalID and NoteID, both STRING, ahead
		// of the configured fields; e.g. three form-field rows give five fields.
		LotusDominoField.Type[] fieldTypes = new LotusDominoField.Type[fieldTable.length+2];
		String[] fieldNames = new String[fieldTable.length+2];
		LotusDominoField[] fields = new LotusDominoField[fieldTypes.length];
		fieldNames[0] = "UniversalID";
		fieldTypes[0] = LotusDominoField.Type.STRING;
		fields[0] = new LotusDominoField("UniversalID", fieldTypes[0], null);
		
		fieldNames[1] = "NoteID";
		fieldTypes[1] = LotusDominoField.Type.STRING;
		fields[1] = new LotusDominoField("NoteID", fieldTypes[0], null);
		
		// Each FORM_FIELD_TABLE row supplies the field name in column 0 and the type name in
		// column 1.
		for (int i = 2;i < fieldTypes.length; i++) {
			fieldTypes[i] = LotusDominoField.getType(fieldTable[i-2][1]);
			fieldNames[i] = fieldTable[i-2][0];
			fields[i] = new LotusDominoField(fieldNames[i], fieldTypes[i], null);			
		}
		
		Object data = inputData.get("main_data");
		Session s = getSession();

		// A null result means the file name did not resolve to a database, reported as a
		// configuration error.
		Database db = s.getDatabase(null, dbName);
		if (db == null) {
			//指定されたファイル名のDBが見つかりません
			throw new InvalidPropertyConfigurationException(Res
					.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[]{dbName}));
		}
		LotusDominoDatabaseUtil.open(db);
		LotusDominoHelperHandler handler = null;
		try {		
			boolean isValidate = conf.getValue("VALIDATION").toBoolean();
			handler = new LotusDominoHelperHandler(props, s, isValidate, context.log(), fields);
			handler.startTable();
			TableRowIterator i = null;
			int rowIndex = 0;
			try {
				i = DataParserFactory.newTableRowIterator(data);
				while (i.hasNext()) {
					Row record = i.next();
					Object[] columnValues = new Object[record.getColumnCount()];
					int length = columnValues.length;
					
					// Input columns are matched to fields by position, so column 0 is UniversalID,
					// column 1 NoteID, then the configured fields in table order; a row with more
					// columns than fields overruns the fields array.
					for (int j = 0; j < length; j++) {
						String fieldType = fields[j].getType().toString();
						Object columnData = null;
						// DATETIME and DOUBLE columns are read as date and double values; every
						// other type is read as a string.
						if (fieldType.equals(LotusDominoField.Type.DATETIME.toString())) {
							columnData = record.getColumn(j).getDateValue();
						} else if (fieldType.equals(LotusDominoField.Type.DOUBLE.toString())) {
							columnData = record.getColumn(j).getDoubleValue();
						} else { // "String or any other values
							columnData = record.getColumn(j).getStringValue();
						}
						
						columnValues[j] = columnData;
					}
					
					// Each row goes through startRow, row and endRow in that order, with rowIndex
					// counting from 0.
					handler.startRow();
					handler.row(rowIndex,columnValues);
					handler.endRow();
					DataProcessingUtil.checkInterrupted();
					rowIndex++;
				}
				// Counts are taken before the iterator is closed and endTable is called; an
				// exception in the loop skips endTable.
				ret.put("count", handler.getCount()); 
				ret.put("insert_count", handler.getInsertCount()); 
				ret.put("update_count", handler.getUpdateCount()); 
				ret.put("delete_count", handler.getDeleteCount()); 
			} finally {
				if (i != null) {
					i.close();
				}
			}
			handler.endTable();
		} catch (Exception e) {
			throw e;
		}
		return ret;
	}
	
	private Map putDataCompat(Map inputData) throws Exception {
		initConnection();
		
		String dbFilename = getDatabaseName();
		String updateType = conf.getValue("UPDATE_TYPE").toString();
		boolean isValidate = conf.getValue("VALIDATION").toBoolean();
		
		Configuration.Table keyTable = conf.getTable("KEY_PUT_TABLE");
		int keyCount = 0;
		// A missing key table means no keys; unlike putData, NUMBER_OF_KEYS is written even when
		// it is 0.
		if (keyTable != null) {
			keyCount = keyTable.getRowCount();
		}
		String[] keys = new String[keyCount];
		for (int i = 0 ; i < keyCount ; i++) {
			keys[i] = keyTable.getValue(i, 0).toString();
		}
		
		Properties props = new Properties();
		props.setProperty(PropertyKey.DB_FILENAME.toString(), dbFilename);
		// The update type goes under the literal key "UPDATE_TYPE" instead of
		// PropertyKey.UPDATE_TYPE's name.
		props.setProperty("UPDATE_TYPE", updateType);
		props.setProperty(PropertyKey.NUMBER_OF_KEYS.toString(), Integer.toString(keyCount));
		for (int i = 0; i < keyCount; i++) {
			String keyname = (i + 1) + " " + PropertyKey.KEY_NAME.toString();
			props.setProperty(keyname, keys[i]);
		}

		Session s = getSession();
		
		Object data = inputData.get("main_data");
		XmlParser parser = DataParserFactory.newXmlParser(data);
		
		com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHelperHandler helperHandler =
				new com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHelperHandler(props, s, isValidate);
		
		// The compat handler receives parse events through XmlParserHelper; no counts are
		// collected, so an empty map is returned.
		parser.parse(new XmlParserHelper(helperHandler));
		return new HashMap();
	}

	public void destroy() throws Exception {
	}
}
