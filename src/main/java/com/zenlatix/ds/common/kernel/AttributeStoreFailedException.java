package com.zenlatix.ds.common.kernel;

/**
 *      Thrown when the attribute of the specified modulename/displayname can
 *      not be stored.
 */
public class AttributeStoreFailedException extends RuntimeException {
    private static final long serialVersionUID = -7931571085455028859L;

    /**
     * Unchecked, so the set methods of ModuleAttributes can throw it without forcing callers to
     * catch it.
     */
    public AttributeStoreFailedException(String msg, Exception cause) {
        super(msg, cause);
    }
}
