package com.zenlatix.ds.common.dp;

/**
 * 사용자 속성을 유효하지 않는 값이나 적합한 값을 찾을 수 없는 경우 발생하는 예외.
 * <p>
 */
public class InvalidPropertyException extends DataProcessingException
{
    private static final long serialVersionUID = -8047190045429712171L;

    public InvalidPropertyException()
    {
    }

    /**
     * Thrown when a property value is invalid or no suitable value can be found.
     */
    public InvalidPropertyException(String msg)
    {
        super(msg);
    }
}
