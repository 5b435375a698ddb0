/*
 * Data-processing exception for a resource that is not used, with four constructors (none,
 * message, cause, or both) that pass their arguments straight to the base class.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class ResourceNotUsedException extends DataProcessingException {

    private static final long serialVersionUID = 872639521438347331L;

    public ResourceNotUsedException() {}
    public ResourceNotUsedException(String msg) { super(msg); }
    public ResourceNotUsedException(Throwable t) { super(t); }
    public ResourceNotUsedException(String msg, Throwable t) { 
        super(msg, t); 
    }
}
