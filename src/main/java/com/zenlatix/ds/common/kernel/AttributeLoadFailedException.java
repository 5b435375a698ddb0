package com.zenlatix.ds.common.kernel;

/**
 *      Thrown when the attribute of the specified module name/display name can
 *      not be loaded.
 */
public class AttributeLoadFailedException extends RuntimeException {
    private static final long serialVersionUID = -187866375187529201L;

    /**
     * The message takes the form "[key][type]", for example "[host][int]".
     */
    public AttributeLoadFailedException(String key, String type, Exception cause) {
        super("[" + key + "][" + type + "]", cause);
    }
}
