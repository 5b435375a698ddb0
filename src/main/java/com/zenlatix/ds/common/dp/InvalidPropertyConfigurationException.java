package com.zenlatix.ds.common.dp;

/**
 * 사용자 속성 설정시 예외가 발생한 경우 발생하는 예외.
 * <p>
 */
public class InvalidPropertyConfigurationException extends DataProcessingException
{
    private static final long serialVersionUID = -2431336369477427127L;

    /**
     * The cause form keeps the underlying error attached for later diagnosis.
     */
    public InvalidPropertyConfigurationException(String msg)
    {
        super(msg);
    }

    public InvalidPropertyConfigurationException(String msg, Throwable t)
    {
        super(msg, t);
    }
}
