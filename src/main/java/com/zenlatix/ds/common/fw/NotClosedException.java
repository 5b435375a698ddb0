/*
 * Unchecked IllegalStateException subclass carrying only a message, thrown when a resource is
 * still open.
 */
package com.zenlatix.ds.common.fw;

/**
 *
 * <code>NotClosedException</code> は、リソースが開いていることを表す
 * IllegalStateException です。
 *
 * <p>例えば、変更しようとしたオブジェクトが開いている場合などに利用してください。</p>
 *
 */
public class NotClosedException extends IllegalStateException {

    private static final long serialVersionUID = -5291665338881382664L;

    public NotClosedException(String message) {

        super(message);
    }
}
