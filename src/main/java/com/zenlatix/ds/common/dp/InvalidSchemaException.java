/*
 * Schema error exception whose message is either given directly or built through Res from two
 * names.
 */
package com.zenlatix.ds.common.dp;

public class InvalidSchemaException extends DataProcessingException
{
    private static final long serialVersionUID = -8021034335484279385L;


    public InvalidSchemaException(String msg)
    {
        super(msg);
    }

    /**
     * subject is passed as argument 0 and value as argument 1 to the message text.
     */
    public InvalidSchemaException(String subject, String value)
    {
        super(Res.getString(Res.INVALID_SCHEMA_EXCEPTION,
                new String[]{subject, value}));
    }

    public InvalidSchemaException(String subject, String value, Throwable t)
    {
        super(Res.getString(Res.INVALID_SCHEMA_EXCEPTION,
                new String[]{subject, value}), t);
    }
}
