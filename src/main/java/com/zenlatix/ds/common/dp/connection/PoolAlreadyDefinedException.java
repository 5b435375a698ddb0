/*
 * Processing exception whose message is the given text in brackets, so "p" becomes "[p]".
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class PoolAlreadyDefinedException extends DataProcessingException {
    private static final long serialVersionUID = 4046599674911412812L;

    public PoolAlreadyDefinedException(String msg) {
        super("[" + msg + "]");
    }
}
