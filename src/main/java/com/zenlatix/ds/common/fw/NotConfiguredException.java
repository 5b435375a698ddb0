/*
 * Unchecked IllegalStateException subclass for a missing configuration; the no-argument
 * constructor leaves the message null.
 */
package com.zenlatix.ds.common.fw;

/**
 *
 * 設定されていないことを表す IllegalStateExcpetion です。
 *
 */
public class NotConfiguredException extends IllegalStateException {

    private static final long serialVersionUID = 2045228411542821518L;

    public NotConfiguredException() {

        super();
    }

    public NotConfiguredException(String message) {

        super(message);
    }
}
