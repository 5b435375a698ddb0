/*
 * Always throws a DataSpiderException with the given message, using an empty message when none is
 * given, so the current flow ends with a failure.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.script.DataSpiderException;

public final class RuntimeThrowException extends RuntimeBusinessComponent {

    private static final long serialVersionUID = -7676310634756451011L;

    public RuntimeThrowException(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public void execute(String message, RuntimeContext context) throws DataSpiderException {
        if (message == null) message = ""; //$NON-NLS-1$
        throw new DataSpiderException(message);
    }
}
