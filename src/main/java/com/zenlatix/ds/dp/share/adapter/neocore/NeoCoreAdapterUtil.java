/*
 * Builds the UI parameter definitions for the adapter's operations and maps the chosen command
 * labels to the numeric codes in NeoCoreConstants. Each create method fills in one field type
 * (fillin, multi-line fillin, file input or multiple choice) with a label, shortcut, required flag
 * and description, then wraps it in a parameter under one of the string keys below. Two builders
 * read the current OperationConfiguration, so field enablement follows earlier choices. The query
 * type stored under KEY_QUERY_COMMAND_TYPE decides whether chunk mode can be chosen, and the
 * stored chunk mode decides whether chunk size can be edited.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.MultipleLineFillin;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.dp.spi.InformationParameter;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 * Neouniverse のアダプタに関連のあるユーティリティクラスです。
 */
public class NeoCoreAdapterUtil {
	
	/** Configuration に保存されているキー値 */
	public static final String KEY_CHUNK_SIZE = "CHUNK_SIZE";
	/**
	 * Configuration key whose stored value is compared with KEY_CHUNK_FALSE to decide whether the
	 * chunk-size field is enabled.
	 */
	public static final String KEY_CHUNK_MODE = "CHUNK_MODE";
	public static final String KEY_CHUNK_MODE_INFO = "CHUNK_MODE_INFO";
	/**
	 * Key for the query command type: createQueryTypeParameter registers its field under it, and
	 * createChunkModeParameter reads it back from the configuration to enable chunk mode only
	 * while it matches KEY_QUERY's value.
	 */
	public static final String KEY_QUERY_COMMAND_TYPE = "QUERY_COMMAND_TYPE";

	
	/** Operation Parameter */
	public static final String KEY_XQUERY_TARGET = "XQUERY_TARGET";
	/**
	 * Keys under which the builders below register their fields; both XQuery target builders share
	 * KEY_XQUERY_TARGET.
	 */
	public static final String KEY_PREFIX_FILE = "PREFIX_FILE";
	public static final String KEY_SCHEMA_NAME = "SCHEMA_NAME";
	public static final String KEY_STORE_FILE_NAME = "STORE_FILE_NAME";
	public static final String KEY_PUT_TYPE = "PUT_TYPE";
	
	/** Constraint の Item (UI 上表示される値) */
	public static final Item KEY_INSERT = new Item("Insert"); //$NON-NLS-1$
	public static final Item KEY_MODIFY = new Item("Modify"); //$NON-NLS-1$
	public static final Item KEY_DELETE = new Item("Delete"); //$NON-NLS-1$
	public static final Item KEY_COPY = new Item("Copy"); //$NON-NLS-1$
	/**
	 * Accepted by getputCommandType but not among the choices createPutTypeParameter offers.
	 */
	public static final Item KEY_STORE = new Item("Store"); //$NON-NLS-1$
	/**
	 * Choices offered by createQueryTypeParameter and decoded by getQueryType.
	 */
	public static final Item KEY_QUERY = new Item("Query"); //$NON-NLS-1$
	public static final Item KEY_TREE = new Item("Tree"); //$NON-NLS-1$
	public static final Item KEY_FLAT = new Item("Flat"); //$NON-NLS-1$
	public static final Item KEY_DATA_QUERY = new Item("DataQuery"); //$NON-NLS-1$
	
	/**
	 * Values of the chunk-mode items; createChunkSizeParameter treats any stored mode other than
	 * KEY_CHUNK_FALSE as chunking on.
	 */
	public static final String KEY_CHUNK_TRUE = "chunk.true"; //$NON-NLS-1$
	public static final String KEY_CHUNK_FALSE = "chunk.false"; //$NON-NLS-1$
	/**
	 * Initial chunk size, held as text because the fillin takes its initial value as a string.
	 */
	public static final String DEFAULT_CHUNK_SIZE = "10"; //$NON-NLS-1$

	/**
	 * {@link NeoCoreConstants#CHUNK_SIZE} パラメータを構築します。
	 * 
	 * @param conf
	 *            {@link OperationConfiguration}
	 * @return 構築済みの、パラメータ
	 */
	public static SimpleParameter createChunkSizeParameter( final OperationConfiguration conf ){
		final NaturalNumberFillin chunkSizeFillin = new NaturalNumberFillin();
		chunkSizeFillin.setLabel( NeoCoreConstants.CHUNK_SIZE );
		chunkSizeFillin.setRequired( false );
		chunkSizeFillin.setShortcut( "S" ); //$NON-NLS-1$
		chunkSizeFillin.setDescription( NeoCoreConstants.CHUNK_SIZE_DESC );
		chunkSizeFillin.setInitialValue( DEFAULT_CHUNK_SIZE );

        // KEY_CHUNK_FALSE is passed as the fallback, so an unset chunk mode reads as off.
        String mode =
        	conf.getValue(KEY_CHUNK_MODE).toString(KEY_CHUNK_FALSE);
        // Example: a stored mode of KEY_CHUNK_TRUE enables the size field, while KEY_CHUNK_FALSE
        // or an unset mode leaves it disabled but still at its initial value of 10.
        chunkSizeFillin.setEnabled(! mode.equals(KEY_CHUNK_FALSE));
        
		return new SimpleParameter( NeoCoreAdapterUtil.KEY_CHUNK_SIZE, chunkSizeFillin );
	}

	/**
	 * チャンクモードパラメータを構築します。
	 * 
	 * @param conf
	 *            サービスの共通データ
	 * @return チャンクモードパラメータ
	 */
	public static SimpleParameter createChunkModeParameter( final OperationConfiguration conf ){
		final Multi chunkMulti = new Multi();
		chunkMulti.setLabel( NeoCoreConstants.CHUNK_MODE );
		chunkMulti.setShortcut( "M" ); //$NON-NLS-1$
		chunkMulti.setRequired( false );
		final Item chunkTrue = new Item( KEY_CHUNK_TRUE, NeoCoreConstants.CHUNK_FIELD_TRUE );
		final Item chunkFalse = new Item( KEY_CHUNK_FALSE, NeoCoreConstants.CHUNK_FIELD_FALSE );
		// The off item is listed first and also set as the initial value below, so chunking starts
		// off.
		chunkMulti.setItems( new Item[] { chunkFalse, chunkTrue } );
		chunkMulti.setDescription( NeoCoreConstants.CHUNK_DESC );
		chunkMulti.setInitialValue(chunkFalse.getValue());
		
		String query = KEY_QUERY.getValue();
        String command =
        	conf.getValue(KEY_QUERY_COMMAND_TYPE).toString(query);
        chunkMulti.setEnabled(command.equals(query));
        
		return new SimpleParameter( NeoCoreAdapterUtil.KEY_CHUNK_MODE, chunkMulti );
	}
	
	/**
	 * 問合せパラメータを構築します。
	 * 
	 * @return 問合せパラメータ
	 */
	public static SimpleParameter createGetXQueryTargetParameter() {
		// Multi-line input for the get side; createPutXQueryTargetParameter registers a
		// single-line field with the same label, shortcut and key.
		final MultipleLineFillin queryFillin = new MultipleLineFillin();
		queryFillin.setLabel( NeoCoreConstants.XQUERY_TARGET );
		queryFillin.setShortcut( "T" ); //$NON-NLS-1$
		queryFillin.setRequired( true );
		queryFillin.setDescription(NeoCoreConstants.XQUERY_TARGET_DESC);

		return new SimpleParameter( NeoCoreAdapterUtil.KEY_XQUERY_TARGET, queryFillin );
	}

	/**
	 * Builds a read-only information entry for chunk mode, whose title and text come from the
	 * message bundle, under KEY_CHUNK_MODE_INFO.
	 */
	public static InformationParameter createChunkModeInfoParameter() {
		final InformationConstraint constraint =
			new InformationConstraint(
					Messages.getString("NeoCoreAdapterUtil.22"), //$NON-NLS-1$
					Messages.getString("NeoCoreAdapterUtil.23")); //$NON-NLS-1$
		return new InformationParameter(KEY_CHUNK_MODE_INFO, constraint);
	}

	/**
	 * 問合せパラメータを構築します。
	 * 
	 * @return 問合せパラメータ
	 */
	public static SimpleParameter createPutXQueryTargetParameter() {
		final Fillin queryFillin = new Fillin();
		queryFillin.setLabel( NeoCoreConstants.XQUERY_TARGET );
		queryFillin.setShortcut( "T" ); //$NON-NLS-1$
		queryFillin.setRequired( true );
		queryFillin.setDescription( NeoCoreConstants.XQUERY_TARGET_DESC );

		return new SimpleParameter( NeoCoreAdapterUtil.KEY_XQUERY_TARGET, queryFillin );
	} 
	
	/**
     * パラメータを構築します。
     * 
     * @return パラメータ
     */
    public static SimpleParameter createQueryTypeParameter() {
        final Multi queryTypeFillin = new Multi();
        queryTypeFillin.setLabel(NeoCoreConstants.QUERY_COMMAND_TYPE);
        queryTypeFillin.setRequired(true);
        queryTypeFillin.setShortcut("C");
        // The item order sets the display order, and KEY_QUERY is the initial choice, which keeps
        // chunk mode enabled by default.
        queryTypeFillin.setItems( new Item[] { KEY_QUERY, KEY_TREE, KEY_FLAT, KEY_DATA_QUERY } );
        queryTypeFillin.setInitialValue( KEY_QUERY.getValue() );
        queryTypeFillin.setDescription( NeoCoreConstants.QUERY_TYPE_DESC);
        return new SimpleParameter(KEY_QUERY_COMMAND_TYPE, queryTypeFillin);
    }

    /**
     * プレフィックスファイル記述項目を作成します。
     * 
     * @return プレフィックス
     */
    public static SimpleParameter createPrefixParameter() {
        final FileInputFillin prefixFileField = new FileInputFillin();

        prefixFileField.setLabel(NeoCoreConstants.PREFIX_FILE);
        prefixFileField.setShortcut("P");
        prefixFileField.setRequired(false);
        // Marks the prefix file as one chosen from the local file system; the field is optional.
        prefixFileField.setLocalFile(true);
        prefixFileField.setDescription(NeoCoreConstants.PREFIX_FILE_DESC);

        return new SimpleParameter(KEY_PREFIX_FILE, prefixFileField);
    }
    
    /**
     * スキーマ名記述項目を作成します。
     * 
     * @return スキーマ名パラメータ
     */
    public static SimpleParameter createSchemaNameParameter() {
        final Fillin schemaNameField = new Fillin();

        schemaNameField.setLabel(NeoCoreConstants.SCHEMA_NAME);
        schemaNameField.setRequired(false);
        schemaNameField.setShortcut("S"); // $NON-NLS-1$
        schemaNameField.setDescription(NeoCoreConstants.SCHEMA_NAME_DESC);

        return new SimpleParameter(KEY_SCHEMA_NAME, schemaNameField);
    }

    /**
     * パラメータを構築します。
     * 
     * @return パラメータ
     */
    public static SimpleParameter createPutTypeParameter() {
        final Multi putTypeField = new Multi();

        putTypeField.setLabel(NeoCoreConstants.PUT_COMMAND_TYPE);
        putTypeField.setRequired(true);
        putTypeField.setShortcut("C");
        // KEY_STORE is left out of the choices, so only these four values arrive here from the UI.
        putTypeField.setItems( new Item[] { KEY_INSERT, KEY_MODIFY, KEY_DELETE, KEY_COPY } );
        putTypeField.setDescription( NeoCoreConstants.PUT_COMMAND_TYPE_DESC);
        putTypeField.setInitialValue( KEY_INSERT.getValue() );
        return new SimpleParameter(KEY_PUT_TYPE, putTypeField);
    }
    
    /**
     * 変数のファイル名記述項目を作成します。
     * 
     * @return 変数のファイル名
     */
    public static SimpleParameter createStoreFileNameParameter() {
        final Fillin fileNameField = new Fillin();
        fileNameField.setLabel(NeoCoreConstants.STORE_FILE_NAME);
        fileNameField.setRequired(false);
        fileNameField.setShortcut("X");
        fileNameField.setDescription(NeoCoreConstants.STORE_FILE_NAME_DESC);
        return new SimpleParameter(KEY_STORE_FILE_NAME, fileNameField);
    }
    
    /**
     * String値からquery command のintを返す
     * 
     * @return query command の int
     */
	public static int getQueryType(String queryType) {
		// Compares the label with each item's value in turn. Example: the Flat value gives FLAT
		// (3), and the Query value gives QUERY (4).
		int qt = 0;
		if (NeoCoreAdapterUtil.KEY_TREE.getValue().equals(queryType)) {
			qt = NeoCoreConstants.TREE; // 1
		} else if (NeoCoreAdapterUtil.KEY_DATA_QUERY.getValue().equals(queryType)) {
			qt = NeoCoreConstants.DATA;
		} else if (NeoCoreAdapterUtil.KEY_FLAT.getValue().equals(queryType)) {
			qt = NeoCoreConstants.FLAT;
		} else if (NeoCoreAdapterUtil.KEY_QUERY.getValue().equals(queryType)) {
        	qt = NeoCoreConstants.QUERY;
		} else {
			// Reached for any unmatched label, including null, because equals on the item values
			// returns false for null.
			throw new IllegalArgumentException("Invalid putmode: " + queryType);
		}
		return qt;
	}

	/**
	 * 
	 * String値から put command のint を返す
	 * 
	 * @return put command の int
	 */
	static int getputCommandType(String putCommandType) {
		// Package-private counterpart of getQueryType for put labels. Its codes 1 to 4 overlap the
		// query codes, so the int alone does not show which kind of command it came from.
		int pt = 0;
		if (NeoCoreAdapterUtil.KEY_INSERT.getValue().equals(putCommandType)) {
			pt = NeoCoreConstants.INSERT;
		} else if (NeoCoreAdapterUtil.KEY_MODIFY.getValue().equals(
				putCommandType)) {
			pt = NeoCoreConstants.MODIFY;
		} else if (NeoCoreAdapterUtil.KEY_DELETE.getValue().equals(
				putCommandType)) {
			pt = NeoCoreConstants.DELETE;
		} else if (NeoCoreAdapterUtil.KEY_COPY.getValue().equals(putCommandType)) {
			pt = NeoCoreConstants.COPY;
		} else if (NeoCoreAdapterUtil.KEY_STORE.getValue().equals(putCommandType)) {
			pt = NeoCoreConstants.STORE;
		} else {
			// Unknown or null labels fail here rather than yielding the initial 0.
			throw new IllegalArgumentException("Invalid putmode: " + putCommandType);
		}
		return pt;
	}

}
