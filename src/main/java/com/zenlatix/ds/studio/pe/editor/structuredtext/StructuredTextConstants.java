package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * 構造化テキスト定義編集機能のフィールド定義。
 */
public interface StructuredTextConstants {

    /** リストノード. */
    String NODE_LIST = "list"; //$NON-NLS-1$

    /** ルートノード. */
    String NODE_ROOT = "root"; //$NON-NLS-1$

    /** インプットノード. */
    String NODE_INPUT = "input"; //$NON-NLS-1$

    /** アウトプットノード. */
    String NODE_OUTPUT = "output"; //$NON-NLS-1$

    /** グループノード. */
    String NODE_GROUP = "group"; //$NON-NLS-1$

    /** GroupRecordモデル ノード. */
    String NODE_RECORDS = "records"; //$NON-NLS-1$

    /** レコードノード. */
    String NODE_RECORD = "record"; //$NON-NLS-1$

    /** フィールド一覧ノード. */
    String NODE_FIELDS = "fields"; //$NON-NLS-1$

    /** フィールドノード. */
    String NODE_FIELD = "field"; //$NON-NLS-1$

    /** 名前ノード. */
    String NODE_NAME = "name"; //$NON-NLS-1$

    /** パスノード. */
    String NODE_PATH = "path"; //$NON-NLS-1$

    /**
     * 追加アクション。
     */
    String ADD_ACTION = Messages.getString("StructuredTextConstants.11"); //$NON-NLS-1$

    /**
     * 複写アクション。
     */
    String COPY_ACTION = Messages.getString("StructuredTextConstants.12"); //$NON-NLS-1$

    /**
     * 切り取りアクション。
     */
    String CUT_ACTION = Messages.getString("StructuredTextConstants.13"); //$NON-NLS-1$

    /**
     * 貼り付けアクション。
     */
    String PASTE_ACTION = Messages.getString("StructuredTextConstants.14"); //$NON-NLS-1$

    /**
     * 削除アクション。
     */
    String DELETE_ACTION = Messages.getString("StructuredTextConstants.15"); //$NON-NLS-1$

    /**
     * プロパティアクション。
     */
    String PROPERTY_ACTION = Messages.getString("StructuredTextConstants.16"); //$NON-NLS-1$

    /**
     * レコード追加アクション。
     */
    String ADD_RECORD_ACTION = Messages.getString("StructuredTextConstants.17"); //$NON-NLS-1$

    /**
     * グループ追加アクション。
     */
    String ADD_GROUP_ACTION = Messages.getString("StructuredTextConstants.18"); //$NON-NLS-1$

    /**
     * フィールド追加アクション。
     */
    String ADD_FIELD_ACTION = Messages.getString("StructuredTextConstants.19"); //$NON-NLS-1$

    /**
     * 文字列。
     */
    String TYPE_STRING_DISPNAME = Messages.getString("StructuredTextConstants.20"); //$NON-NLS-1$

    /**
     * 数値。
     */
    String TYPE_NUMERIC_DISPNAME = Messages.getString("StructuredTextConstants.21"); //$NON-NLS-1$

    /**
     * 日付。
     */
    String TYPE_DATE_DISPNAME = Messages.getString("StructuredTextConstants.22"); //$NON-NLS-1$

    /**
     * タグ。
     */
    String TYPE_TAG_DISPNAME = Messages.getString("StructuredTextConstants.23"); //$NON-NLS-1$

    /**
     * ゾーン １０進。
     */
    String TYPE_ZONED_DECIMAL_DISPNAME = Messages.getString("StructuredTextConstants.24"); //$NON-NLS-1$

    /**
     * パック １０進。
     */
    String TYPE_PACKED_DECIMAL_DISPNAME = Messages.getString("StructuredTextConstants.25"); //$NON-NLS-1$

    /**
     * 符号指定「無し」。
     */
    String SIGN_TYPE_NONE_DISPNAME = Messages.getString("StructuredTextConstants.26"); //$NON-NLS-1$

    /**
     * 符号指定「先行」。
     */
    String SIGN_TYPE_LEADING_DISPNAME = Messages.getString("StructuredTextConstants.27"); //$NON-NLS-1$

    /**
     * 符号指定「先行独立」。
     */
    String SIGN_TYPE_LEADING_SEPARATE_DISPNAME = Messages.getString("StructuredTextConstants.28"); //$NON-NLS-1$

    /**
     * 符号指定「後続」。
     */
    String SIGN_TYPE_TRAILING_DISPNAME = Messages.getString("StructuredTextConstants.29"); //$NON-NLS-1$

    /**
     * 符号指定「後続独立」。
     */
    String SIGN_TYPE_TRAILING_SEPARATE_DISPNAME = Messages.getString("StructuredTextConstants.30"); //$NON-NLS-1$

    /**
     * パディングモードリスト。
     */
    String PADDING_MODE_LIST_DISPNAME = Messages.getString("StructuredTextConstants.31"); //$NON-NLS-1$

    /**
     * パディングモード直接指定。
     */
    String PADDING_MODE_DIRECT_DISPNAME = Messages.getString("StructuredTextConstants.32"); //$NON-NLS-1$

    /**
     * パディングモード文字コード指定。
     */
    String PADDING_MODE_CHARCODE_DISPNAME = Messages.getString("StructuredTextConstants.33"); //$NON-NLS-1$

    /**
     * パディング種別「１バイト空文字」。
     */
    String PADDING_SINGLE_BYTE_SPACE_DISPNAME = Messages.getString("StructuredTextConstants.34"); //$NON-NLS-1$

    /**
     * パディング種別「１バイト半角０」。
     */
    String PADDING_SINGLE_BYTE_ZERO_DISPNAME = Messages.getString("StructuredTextConstants.35"); //$NON-NLS-1$

    /**
     * パディング種別「２バイト空文字」。
     */
    String PADDING_DOUBLE_BYTE_SPACE_DISPNAME = Messages.getString("StructuredTextConstants.36"); //$NON-NLS-1$

    /**
     * パディング種別「２バイト全角０」。
     */
    String PADDING_DOUBLE_BYTE_ZERO_DISPNAME = Messages.getString("StructuredTextConstants.37"); //$NON-NLS-1$

    /**
     * 位置揃え「右詰め」。
     */
    String JUSTIFICATION_RIGHT_DISPNAME = Messages.getString("StructuredTextConstants.38"); //$NON-NLS-1$

    /**
     * 位置揃え「左詰め」。
     */
    String JUSTIFICATION_LEFT_DISPNAME = Messages.getString("StructuredTextConstants.39"); //$NON-NLS-1$

    /**
     * 名前 Display Name.
     */
    String NAME_DISPNAME = Messages.getString("StructuredTextConstants.40"); //$NON-NLS-1$

    /**
     * フィールド型 Display Name.
     */
    String FIELD_TYPE_DISPNAME = Messages.getString("StructuredTextConstants.41"); //$NON-NLS-1$

    /**
     * キャラクタセット Display Name.
     */
    String FIELD_CHARSET_DISPNAME = Messages.getString("StructuredTextConstants.FIELD_CHARSET_DISPNAME"); //$NON-NLS-1$

    /**
     * キャラクタセット 「利用しない」 Display Name.
     */
    String FIELD_CHARSET_NONE = Messages.getString("StructuredTextConstants.FIELD_CHARSET_NONE"); //$NON-NLS-1$

    /**
     * フィールド長 Display Name.
     */
    String FIELD_LENGTH_DISPNAME = Messages.getString("StructuredTextConstants.42"); //$NON-NLS-1$

    /**
     * フィールド先頭バイト位置 Display Name.
     */
    String FIELD_START_POINT = Messages.getString("StructuredTextConstants.43"); //$NON-NLS-1$

    /**
     * フィールドパディングモード Display Name.
     */
    String FIELD_PADDING_MODE_DISPNAME = Messages.getString("StructuredTextConstants.44"); //$NON-NLS-1$

    /**
     * フィールドパディング Display Name.
     */
    String FIELD_PADDING_DISPNAME = Messages.getString("StructuredTextConstants.45"); //$NON-NLS-1$

    /**
     * フィールド位置揃え Display Name.
     */
    String FIELD_JUSTIFICATION_DISPNAME = Messages.getString("StructuredTextConstants.46"); //$NON-NLS-1$

    /**
     * スケール Display Name.
     */
    String SCALE_DISPNAME = Messages.getString("StructuredTextConstants.47"); //$NON-NLS-1$

    /**
     * フィールド符号指定 Display Name.
     */
    String SIGN_TYPE_DISPNAME = Messages.getString("StructuredTextConstants.48"); //$NON-NLS-1$

    /**
     * ゾーンニブル Display Name.
     */
    String ZONE_NIBBLE_DISPNAME = Messages.getString("StructuredTextConstants.49"); //$NON-NLS-1$

    /**
     * プラスゾーンニブル Display Name.
     */
    String PLUS_ZONE_NIBBLE_DISPNAME = Messages.getString("StructuredTextConstants.50"); //$NON-NLS-1$

    /**
     * マイナスゾーンニブル Display Name.
     */
    String MINUS_ZONE_NIBBLE_DISPNAME = Messages.getString("StructuredTextConstants.51"); //$NON-NLS-1$

    /**
     * フィールド名 label name.
     */
    String FIELD_NAME_DISPNAME = Messages.getString("StructuredTextConstants.52"); //$NON-NLS-1$
}
