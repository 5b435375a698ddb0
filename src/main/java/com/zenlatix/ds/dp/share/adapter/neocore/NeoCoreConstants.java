/*
 * Holds the constants shared by the adapter: numeric command codes for query and put operations,
 * result-set element names, and localized labels, descriptions and messages. Label strings are
 * looked up through Messages and descriptions and error texts through Res, all in static
 * initializers. The lookups therefore run once, when the class is first used, and a failing lookup
 * surfaces as an ExceptionInInitializerError for every caller. The adapter util and the server
 * resource use these constants to build fields and to report missing configuration.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

/**
 * API 経由で NeoUniverse を操作する際に使用する定数の定義です。
 */
public class NeoCoreConstants {
	// define(post) command codes
	public static final int TREE = 1;
	/**
	 * Query codes returned by NeoCoreAdapterUtil.getQueryType for the Tree, DataQuery, Flat and
	 * Query labels.
	 */
	public static final int DATA = 2;
	public static final int FLAT = 3;
	/**
	 * Also the value the chunk-mode enablement in the adapter util depends on, through the Query
	 * label.
	 */
	public static final int QUERY = 4;

	// posttwo command codes
	public static final int INSERT = 1;
	/**
	 * Put codes returned by getputCommandType; they reuse 1 to 4 from the query codes, so the
	 * command kind must be known from context.
	 */
	public static final int MODIFY = 2;
	public static final int DELETE = 3;
	public static final int COPY = 4;
	/**
	 * Produced only for the Store label, which the put-type field does not offer.
	 */
	public static final int STORE = 5;

	// define Result Set type
	public static final String QUERY_RESULT_NAME = "Query-Results"; //$NON-NLS-1$
	/**
	 * Result-set names that distinguish the tree and flat query outputs.
	 */
	public static final String TREE_RESULT_NAME = "Tree-Results"; //$NON-NLS-1$
	public static final String FLAT_RESULT_NAME = "Flat-Results"; //$NON-NLS-1$
	/**
	 * Holds the same text as QUERY_RESULT_NAME, so data and plain query results carry the same
	 * name.
	 */
	public static final String DATA_RESULT_NAME = "Query-Results"; //$NON-NLS-1$

	/**
	 * Element name for each line of a flat result.
	 */
	public static final String FLAT_LINE_ELEMENTNAME = "line"; //$NON-NLS-1$

	/**
	 * 「コマンドの種類」のラベル文字列です。
	 */
	public static final String PUT_COMMAND_TYPE = Messages
			.getString("NeoCoreConstants.4"); //$NON-NLS-1$

	/**
	 * 「コマンドの種類」のラベル文字列です。
	 */
	public static final String QUERY_COMMAND_TYPE = Messages
			.getString("NeoCoreConstants.5"); //$NON-NLS-1$

	/**
	 * 「ローカルファイル」のラベル文字列です。
	 */
	public static final String XML_FILE = Messages
			.getString("NeoCoreConstants.6"); //$NON-NLS-1$

	/**
	 * プレフィックスファイルのラベル文字列です。
	 */
	public static final String PREFIX_FILE = Messages
			.getString("NeoCoreConstants.7"); //$NON-NLS-1$

	/**
	 * スキーマ名のラベル文字列です。
	 */
	public static final String SCHEMA_NAME = Messages
			.getString("NeoCoreConstants.8"); //$NON-NLS-1$

	/**
	 * ストアファイル名のラベル文字列です。
	 */
	public static final String STORE_FILE_NAME = Messages
	.getString("NeoCoreConstants.9");

	/**
	 * 問合文
	 */
	public static final String XQUERY_TARGET = Messages
	.getString("NeoCoreConstants.10"); //$NON-NLS-1$

	/**
	 * 問合文
	 */
	public static final String XQUERY_TARGET_DATA = Messages
	.getString("NeoCoreConstants.11"); //$NON-NLS-1$

	/**
	 * 「チャンクモード」
	 */
	public static final String CHUNK_MODE = Messages
			.getString("NeoCoreConstants.12"); //$NON-NLS-1$

	/**
	 * チャンクモード時のチャンクサイズのラベル文字列です。
	 */
	public static final String CHUNK_SIZE = Messages
	.getString("ChunkSizeConstraint.Label"); //$NON-NLS-1$

	/**
	 * チャンクモード時のチャンクサイズに関する補足情報です。
	 */
	public static final String CHUNK_SIZE_DESC = Messages
	.getString("ChunkSizeConstraint.Desc"); //$NON-NLS-1$



	/**
	 * Display texts for the two chunk-mode items and the chunk-mode field description, taken from
	 * Res.
	 */
	public static final String CHUNK_FIELD_FALSE = Res.getString(LocalKeys.CHUNK_FIELD_FALSE);
	public static final String CHUNK_FIELD_TRUE = Res.getString(LocalKeys.CHUNK_FIELD_TRUE);
	public static final String CHUNK_DESC = Res.getString(LocalKeys.CHUNK_DESC);

	/**
	 * Descriptions shown with the query type, XQuery target and put command fields.
	 */
	public static final String QUERY_TYPE_DESC = Res.getString(LocalKeys.QUERY_TYPE_DESC);
	public static final String	XQUERY_TARGET_DATA_DESC = Res.getString(LocalKeys.XQUERY_TARGET_DATA_DESC);
	public static final String PUT_COMMAND_TYPE_DESC =
		Res.getString(LocalKeys.PUT_COMMAND_TYPE_DESC);
	/**
	 * Descriptions for the prefix file, schema name, XQuery target and store file name fields
	 * built in the adapter util.
	 */
	public static final String PREFIX_FILE_DESC = Res.getString(LocalKeys.PREFIX_FILE_DESC);
	public static final String SCHEMA_NAME_DESC = Res.getString(LocalKeys.SCHEMA_NAME_DESC);
	public static final String XQUERY_TARGET_DESC = Res.getString(LocalKeys.XQUERY_TARGET_DESC);
	public static final String STORE_FILE_NAME_DESC = Res.getString(LocalKeys.STORE_FILE_NAME_DESC);

	/**
	 * Descriptions for the connection settings that the server resource reads.
	 */
	public static final String SERVER_NAME_DESC = Res.getString(LocalKeys.SERVER_NAME_DESC);
	public static final String PORT_NUMBER_DESC = Res.getString(LocalKeys.PORT_NUMBER_DESC);
	public static final String USER_NAME_DESC = Res.getString(LocalKeys.USER_NAME_DESC);
	public static final String PASSWORD_DESC = Res.getString(LocalKeys.PASSWORD_DESC);

	/**
	 * Server name label, also used as the text of the configuration error when the server is
	 * missing or empty.
	 */
	public static final String KEY_SERVER_NAME = Messages
	.getString("NeoCoreConstants.14"); //$NON-NLS-1$

	/**
	 * Port label; the server resource never validates the port, so it is not used there.
	 */
	public static final String KEY_SERVER_PORT = Messages
	.getString("NeoCoreConstants.15"); //$NON-NLS-1$

	/**
	 * User label, used for the configuration error when the user is missing or empty.
	 */
	public static final String KEY_DB_USER = Messages
	.getString("NeoCoreConstants.16"); //$NON-NLS-1$

	/**
	 * Password label, used for the configuration error when the password is missing or empty.
	 */
	public static final String KEY_DB_PASSWORD = Messages
	.getString("NeoCoreConstants.17"); //$NON-NLS-1$

	/**
	 * ポート番号のデフォルト値
	 */
	public static final String DEF_SERVER_PORT = "7700"; //$NON-NLS-1$

	/**
	 * ユーザ名のデフォルト値
	 */
	public static final String DEF_DB_USER = "Administrator"; //$NON-NLS-1$

	/**
	 * Encoding names written as Java charset names.
	 */
	public static final String KEY_ENCODING_UTF_8 = "UTF-8"; //$NON-NLS-1$

	public static final String KEY_ENCODING_SHIFT_JIS = "Shift_JIS"; //$NON-NLS-1$

	/** Exception Message */

	public static final String AUTHORIZATION_FAILED = Res.getString(LocalKeys.AUTHORIZATION_FAILED);

	/** コネクションが生成できなかった場合のメッセージ */
	public static final String COMMUNICATION_FAILED = Res.getString(LocalKeys.COMMUNICATION_FAILED);

	/** 無効なセッションIDによるメッセージ */
	public static final String INVALID_SESSION = Res.getString(LocalKeys.INVALID_SESSION);
	
	/** 無効な問い合わせにより不正正常なXMLファイルが取得された場合のメッセージ */
	public static final String MALFORMED_XML = Res.getString(LocalKeys.MALFORMED_XML);
	
	/** 無効なXPATHでの問い合わせにより不正正常なXMLファイルが取得された場合のメッセージ */
	public static final String MALFORMED_XPATH = Res.getString(LocalKeys.MALFORMED_XPATH);
	
	/**
	 * 問合結果が存在しない場合のメッセージ
	 */
	public static final String QUERY_NOTFOUND = Res.getString(LocalKeys.QUERY_NOTFOUND);

	/**
	 * 入力データによるエラーが発生した場合のメッセージ
	 */
	public static final String TARGET_DATA_INVALID = Res.getString(LocalKeys.TARGET_DATA_INVALID);

	/**
	 * 登録するファイルが存在しない場合のメッセージ
	 */
	public static final String NO_FILE_FOUND = Res.getString(LocalKeys.NO_FILE_FOUND);

	/**
	 * 問合せ不正エラーが発生した場合のメッセージ
	 */
	public static final String QUERY_INVALID_ERROR = Res.getString(LocalKeys.QUERY_INVALID_ERROR);

	/**
	 * SAXPathErrorが発生した場合のメッセージ
	 */
	public static final String SAX_PARSE_EXCEPTION = Res.getString(LocalKeys.SAX_PARSE_EXCEPTION);

	/**
	 * Store、QueryPut成功時のメッセージ
	 */
	public static final String STORE_RESULT = Res.getString(LocalKeys.STORE_RESULT);

	/**
	 * Insert成功時のメッセージ
	 */
	public static final String INSERT_RESULT = Res.getString(LocalKeys.INSERT_RESULT);

	/**
	 * Modify成功時のメッセージ
	 */
	public static final String MODIFY_RESULT = Res.getString(LocalKeys.MODIFY_RESULT);

	/**
	 * Delete成功時のメッセージ
	 */
	public static final String DELETE_RESULT = Res.getString(LocalKeys.DELETE_RESULT);

	/**
	 * Copy成功時のメッセージ
	 */
	public static final String COPY_RESULT = Res.getString(LocalKeys.COPY_RESULT);

	/**
	 * 取得したデータの件数を取得する時の取得データ不一致メッセージ
	 */
	public static final String OPERATION_GET_DATA_COUNT = Res.getString(LocalKeys.OPERATION_GET_DATA_COUNT);

	/**
	 * 複数件のデータのうち読込成功件数
	 */
	public static final String RETRIEVE_SUCCESS = Res.getString(LocalKeys.RETRIEVE_SUCCESS);

	/**
	 * 複数件のデータのうち読込失敗件数
	 */
	public static final String RETRIEVE_FAIL = Res.getString(LocalKeys.RETRIEVE_FAIL);

}
