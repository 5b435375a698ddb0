/*
 * Unchecked IllegalStateException subclass with a message constructor, for use before
 * initialization.
 */
package com.zenlatix.ds.common.fw;

/**
 *
 * 初期化されていないことを表す IllegalStateException です。
 *
 */
public class NotInitializedException extends IllegalStateException {

    private static final long serialVersionUID = 846005024669625296L;

    public NotInitializedException(String msg) {
        super(msg);
    }
}
