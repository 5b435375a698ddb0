package com.zenlatix.ds.common.dp;

/**
 * 해당 포맷 조건에 맞지 않을 경우 발생하는 예외
 * <p>
 */
public class InvalidFormatException extends DataProcessingException
{
    private static final long serialVersionUID = -1102691773000137938L;

    /**
     * No-argument form leaves the message null.
     */
    public InvalidFormatException()
    {
    }

    public InvalidFormatException(String msg)
    {
        super(msg);
    }
}
