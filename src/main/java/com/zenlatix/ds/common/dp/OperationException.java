/*
 * Wraps a failure cause together with a map of partial results that the caller reads through
 * getResult.
 */
package com.zenlatix.ds.common.dp;

import java.util.HashMap;
import java.util.Map;

public class OperationException extends DataProcessingException
{
    private static final long serialVersionUID = 1531894719318237730L;
    private final Map<String, Object> result;

    public OperationException(Throwable t)
    {
        // Starts with an empty, writable HashMap so getResult is non-null on this path.
        this(t, new HashMap<String, Object>());
    }

    public OperationException(Throwable t, Map<String, Object> result)
    {
        super(t);
        this.result = result;
    }

    public Map<String, Object> getResult()
    {
        return this.result;
    }
}
