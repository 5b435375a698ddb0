package com.zenlatix.ds.common.license;

/**
 * Thrown when a component is not covered by a licence.
 */
public class LicenseException extends Exception {

    private static final long serialVersionUID = -5379622335052466497L;

    public LicenseException(String message) {
        super(message);
    }

    public LicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
