package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

/**
 * XPATH/COLUMN_NAMEをモードで切り替えることができるスキーマ制約。
 */
public class CompatStructuredTextTreeConstraint extends TreeConstraint {

	/** serial version UID */
	private static final long serialVersionUID = 255678799213044297L;

	/** スキーマのタイプ */
	private String schemaType;

	/**
	 * コンストラクタ
	 * @param rootNode ルートノードキー
	 */
	public CompatStructuredTextTreeConstraint(String rootNode) {
		super(rootNode);
	}

    /**
     * スキーマのタイプを設定します。
     * @param schemaType XPATH or COLUMN_NAME
     */
    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    /**
     * スキーマタイプが"COLUMN_NAME"であるかを判断します。
     * @return true=COLUMN_NAME schemaタイプ
     */
    public boolean isColumnName() {
        // Null is treated as empty, so a constraint without a schema type is never reported as a
        // column-name constraint. The comparison is case-sensitive.
        return "COLUMN_NAME".equals(schemaType == null ? "" : schemaType); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
