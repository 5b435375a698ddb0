/*
 * Exception for an undefined resource, whose message joins the two names with a dot, so module m
 * and name r give m.r.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class ResourceNotDefinedException extends DataProcessingException {

    private static final long serialVersionUID = 211449693185496829L;

    public ResourceNotDefinedException(String moduleName, String resourceName) {
        super(moduleName + "." + resourceName);
    }
}
