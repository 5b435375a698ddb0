/*
 * Checked exception that most failures in this package extend; each of its four constructors only
 * hands a message, a cause, both or neither on to Exception.
 */
package com.zenlatix.ds.common.dp;

public class DataProcessingException extends Exception
{
    private static final long serialVersionUID = 2885660062593515247L;

    public DataProcessingException()
    {
    }

    public DataProcessingException(String msg)
    {
        super(msg);
    }

    public DataProcessingException(Throwable t)
    {
        super(t);
    }

    public DataProcessingException(String msg, Throwable t)
    {
        super(msg, t);
    }
}
