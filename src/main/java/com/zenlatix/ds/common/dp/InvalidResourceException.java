package com.zenlatix.ds.common.dp;

/**
 * 잘못된 Resource를 구성했을 경우에 발생되는 예외.
 *
 */
public class InvalidResourceException extends DataProcessingException
{
    private static final long serialVersionUID = 4485609711090157822L;


    /**
     * Only a message form exists; no cause can be attached.
     */
    public InvalidResourceException(String msg)
    {
        super(msg);
    }
}
