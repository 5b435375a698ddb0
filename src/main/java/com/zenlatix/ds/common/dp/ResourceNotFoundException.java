package com.zenlatix.ds.common.dp;

/**
 * Resource 가 정의되지 않을 때 발생하는 예외.
 *
 */
public class ResourceNotFoundException extends DataProcessingException
{
    /**
     * Fixed at 0; changing it breaks deserializing instances stored earlier.
     */
    private static final long serialVersionUID = 0L;

    public ResourceNotFoundException(String referenceName)
    {
        // referenceName fills {0}, so the message reads "Resource not defined. Name:[x]."
        super(Res.getString(Res.RESOURCE_NOT_FOUND,
                    new String[] {referenceName}));
    }
}
