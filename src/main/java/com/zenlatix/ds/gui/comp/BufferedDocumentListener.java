package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.model.field.Field;

/**
 * <p>
 * <B>Description:</B>
 * DocumentListener implementation
 * </p>
 * <p>
 * IME Key入力中は通知・更新しない。<br>
 * IME Key入力が終了したら、すぐに通知・更新する。
 * </p>
 * <p>
 * 入力中はBUFFERED_MILLISで指定した時間だけ通知・更新しない。<br>
 * その後、入力がない場合のみに通知・更新する。
 * </p>
 */
public class BufferedDocumentListener extends AbstractBufferedDocumentListener {

	private final Field field;

    public BufferedDocumentListener(Field field) {

        // field must not be null; setValue dereferences it on every buffered update.
        Assert.notNull(field, "field");
		this.field = field;
	}

	protected void setValue(String value) {
		field.setValueByString(convertFieldValue(value));
	}

    /**
     * This is a hook for subclasses. By default the document text is passed through unchanged.
     */
    protected String convertFieldValue(String originalValue) {
        return originalValue;
    }
}
