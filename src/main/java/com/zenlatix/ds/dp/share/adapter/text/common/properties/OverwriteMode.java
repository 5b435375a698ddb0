package com.zenlatix.ds.dp.share.adapter.text.common.properties;

import com.zenlatix.ds.common.dp.constraint.CheckBox;

/**
 * 同名のファイルがある場合に上書きを許すかどうかのプロパティです。値は "true" / "false" で、
 * 既定は "true" (上書きを許す) です。
 */
public class OverwriteMode extends CheckBox {

    private static final long serialVersionUID = 1L;

    /**
     * ファイルへの書き込み方です。
     */
    public enum Mode {
        /** 既存のファイルに追加する */
        APPEND,
        /** 既存のファイルを上書きする */
        OVERWRITE,
        /** 既存のファイルがあれば失敗する */
        FORBIDDEN
    }

    /**
     * Only the label is set here. The stored value stays "true" or "false".
     */
    public OverwriteMode(String label) {
        // Checked by default, so overwriting is allowed unless the user clears it.
        super(true);
        setLabel(label);
    }
}
