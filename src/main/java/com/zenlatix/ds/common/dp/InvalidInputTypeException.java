/*
 * Checked data processing exception for input of an unexpected type, with an optional message.
 */
package com.zenlatix.ds.common.dp;

public class InvalidInputTypeException extends DataProcessingException
{
    private static final long serialVersionUID = -3701212938719851111L;
    public InvalidInputTypeException()
    {
    }

    public InvalidInputTypeException(String msg)
    {
        super(msg);
    }
}
