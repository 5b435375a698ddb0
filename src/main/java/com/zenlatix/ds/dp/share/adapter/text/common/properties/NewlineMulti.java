package com.zenlatix.ds.dp.share.adapter.text.common.properties;

import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.text.Newline;

/**
 * 改行コードを選ぶプロパティです。値は {@link Newline#getDisplayName()} で、
 * {@link Newline#getNewline(String)} で改行コードに戻します。
 */
public class NewlineMulti extends Multi {

    private static final long serialVersionUID = 1L;

    /**
     * @param label ラベル
     * @param required 必須かどうか
     * @param description 説明
     * @param allowNone 「改行なし」を選択肢に含めるかどうか (固定長)
     */
    public NewlineMulti(String label, boolean required, String description, boolean allowNone) {
        // The choice order is CRLF, LF, CR. NONE is added last, and only when allowNone is true.
        // Each choice stores the display name, not the newline characters.
        super(allowNone
                ? new Item[] { item(Newline.CRLF), item(Newline.LF), item(Newline.CR), item(Newline.NONE) }
                : new Item[] { item(Newline.CRLF), item(Newline.LF), item(Newline.CR) });
        setLabel(label);
        setRequired(required);
        setDescription(description);
    }

    private static Item item(Newline newline) {
        // The display name is the stored value, so it must match what Newline.getNewline accepts.
        return new Item(newline.getDisplayName());
    }
}
