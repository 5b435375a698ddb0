package com.zenlatix.ds.common.dp.constraint;

/**
 * テーブル情報の制約
 */
public class TableConstraint extends FieldConstraint {

	private static final long serialVersionUID = -2329054701283780821L;

	/** デフォルトのフォーマットを利用する場合の値
	 */
	public static final String DEFAULT_ROW_LABEL_FORMAT = "{0}"; //$NON-NLS-1$

	/** デフォルトのレイアウトを使用する場合の値です。
	 */
	public static final int LAYOUT_TYPE_DEFAULT = 0;
	/** ボタンを右下に配置します。
	 */
	public static final int LAYOUT_TYPE_BOTTOM_BUTTON = 1;

	/** 行ラベルを表示するかどうか
	 */
	private boolean rowLabelEnabled;

	/** 行ラベルに使用する列名
	 */
	private String rowLabelColumnName = ""; //$NON-NLS-1$

	/** 行ラベルに適用するフォーマット
	 */
	private String rowLabelFormat = DEFAULT_ROW_LABEL_FORMAT;

	/** テーブルの行数が固定かどうか
	 */
	private boolean fixed;

	/** 表示する行数
	 */
	private int displayRows = 0;

	/** 最大の行数
	 */
	private int maxRows = 0;

	/** ボタンの表示有効無効
	 */
	private boolean displayButtons = true;

	/** レイアウトの調整を連携先のコントローラで行うかどうか<br>
	 * 	true:Propertyのsizeから長さを見てコントローラで変更する<br>
	 * 	false:コントローラ側のサイズ調整機能によるレイアウトの変更を行わない<br>
	 */
	private boolean autoResize = true;

	/** レイアウトのタイプ
	 */
	private int layoutType = LAYOUT_TYPE_DEFAULT;

	/** 初期値
	 */
    private String[][] initialValue;

    /**
     * コンストラクタ
     */
	public TableConstraint() {
		super();
	}

	/**
	 * 行ラベルを表示するかどうか<br>
	 * true：表示する<br>
	 * false：表示しない<br>
	 * 初期値:false
	 * @return		行ラベルを表示するかどうか
	 */
	public boolean isRowLabelEnabled() {
		return rowLabelEnabled;
	}

/**
 * 行ラベルを表示するかどうかの設定。
 * @param newRowLabelEnabled true：表示する false：表示しない
 */
public void setRowLabelEnabled(boolean newRowLabelEnabled) {
	this.rowLabelEnabled = newRowLabelEnabled;
}

	/**
	 * 行ラベルに使用する列名の取得
	 * @return	行ラベルに使用する列名
	 */
	public String getRowLabelColumnName() {
		return rowLabelColumnName;
	}

	/**
	 * 行ラベルに使用する列名の設定
	 * @param newRowLabelColumnName	行ラベルに使用する列名
	 */
	public void setRowLabelColumnName(String newRowLabelColumnName) {
		// A null column name is stored as the empty string, which means no column is chosen and
		// the getter never returns null.
		if (newRowLabelColumnName == null) {
			this.rowLabelColumnName = ""; //$NON-NLS-1$
		}else{
			this.rowLabelColumnName = newRowLabelColumnName;
		}
	}

	/**
	 * 行ラベルに適用するフォーマットの取得<br>
	 * デフォルトは'{0}'
	 * @return		行ラベルに適用するフォーマット
	 */
	public String getRowLabelFormat() {
		return rowLabelFormat;
	}

	/**
	 * 行ラベルに適用するフォーマットの設定
	 * @param newRowLabelFormat		行ラベルに適用するフォーマット
	 */
	public void setRowLabelFormat(String newRowLabelFormat) {
		// Null and the empty string both restore the default format. The literal here must match
		// DEFAULT_ROW_LABEL_FORMAT.
		if ((newRowLabelFormat == null) || (newRowLabelFormat.equals(""))) { //$NON-NLS-1$
			this.rowLabelFormat = "{0}"; //$NON-NLS-1$
		}else{
			this.rowLabelFormat = newRowLabelFormat;
		}
	}

	/**
	 * テーブルの行数が固定かどうかを返す
	 * @return	テーブルの行数が固定かどうか
	 */
	public boolean isFixed() {
		return fixed;
	}

	/**
	 * テーブルの行数が固定かどうかを設定する
	 * @param newFixed
	 */
	public void setFixed(boolean newFixed) {
		this.fixed = newFixed;
	}

	/**
	 * 表示する行数の取得
	 * @return 表示する行数
	 */
	public int getDisplayRows() {
		return displayRows;
	}

    /**
     * 表示する行数の設定
     * @param newDisplayRows 表示する行数
     */
    public void setDisplayRows(int newDisplayRows) {
        this.displayRows = newDisplayRows;
    }

	/**
	 * 最大の行数の取得
	 * @return 最大の行数
	 */
	public int getMaxRows() {
		return maxRows;
	}

    /**
     * 最大の行数の設定
     * @param newMaxRows
     */
    public void setMaxRows(int newMaxRows) {
        // Any int is accepted, including negative values and values below displayRows.
        this.maxRows = newMaxRows;
    }

    /**
     * ボタンの表示有効無効の取得
     * @return true:表示する false:表示しない
     */
    public boolean isDisplayEditButtons() {
        return displayButtons;
    }

    /**
     * ボタンの表示有効無効の設定
     * @param buttonEnabled true:表示する false:表示しない
     */
    public void setDisplayEditButtons(boolean buttonEnabled) {
        this.displayButtons = buttonEnabled;
    }

    /**
     * レイアウトの調整を連携先のコントローラで行うかどうか<br>
     * 	true:Propertyのsizeから長さを見てコントローラで変更する<br>
     * 	false:コントローラ側のサイズ調整機能によるレイアウトの変更を行わない<br>
     * @return boolean レイアウトの調整を連携先のコントローラで行うかどうか
     */
    public boolean isAutoResize() {
        return autoResize;
    }

    /**
     * レイアウトの調整を連携先のコントローラで行うかどうか<br>
     * 	true:Propertyのsizeから長さを見てコントローラで変更する<br>
     * 	false:コントローラ側のサイズ調整機能によるレイアウトの変更を行わない<br>
     */
    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    /**
     * レイアウトの種類を設定します。<br>
     * {@link #LAYOUT_TYPE_DEFAULT}または{@link #LAYOUT_TYPE_BOTTOM_BUTTON}を設定可能です。
     * @param layoutType
     */
    public void setLayoutType(int layoutType) {
        // The value is not checked against the LAYOUT_TYPE constants, so an unknown type is stored
        // as given.
        this.layoutType = layoutType;
    }

    /**
     * レイアウトの種類を取得します。
     * @return レイアウトの種類
     */
    public int getLayoutType() {
        return layoutType;
    }

    /**
     * 初期値を返す
     * @return	初期値
     */
    public String[][] getInitialValue() {
        return initialValue;
    }


    /**
     * 初期値の設定<br>
     * 基準は左上からの二次元配列
     *
     * @param newInitialValue
     */
    public void setInitialValue(String[][] newInitialValue) {
        // Null becomes an empty 0x0 array, so callers can iterate over the result without a null
        // check.
        if(newInitialValue == null) {
            this.initialValue = new String[0][0];
        }else{
            this.initialValue = newInitialValue;
        }
    }

}
