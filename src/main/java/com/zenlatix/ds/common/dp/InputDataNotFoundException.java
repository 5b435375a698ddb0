/*
 * Checked data processing exception for missing input data, built with or without a message.
 */
package com.zenlatix.ds.common.dp;

public class InputDataNotFoundException extends DataProcessingException
{
    private static final long serialVersionUID = 5101962676083583484L;

    public InputDataNotFoundException()
    {
    }

    public InputDataNotFoundException(String args)
    {
        super(args);
    }
}
