/*
 * Exception for an undefined operation, whose message joins the two names with a dot, so module m
 * and name r give m.r.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class OperationNotDefinedException extends DataProcessingException {

    private static final long serialVersionUID = 6947281940054631433L;

    public OperationNotDefinedException(String moduleName, String resourceName) {
        super(moduleName + "." + resourceName);
    }
}
