/*
 * Unchecked IllegalStateException subclass with a message-only constructor, for an object that is
 * not in its started state.
 */
package com.zenlatix.ds.common.fw;

/**
 *
 * <code>NotStartedException</code> は、オブジェクトが開始状態ではないことを表す
 * 例外です。
 *
 * <p>IllegalStateException のサブクラスです。</p>
 *
 */
public class NotStartedException extends IllegalStateException {

    private static final long serialVersionUID = -834058792995011471L;

    public NotStartedException(String msg) {
        super(msg);
    }
}
