package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

/**
 * Signals a failure while encrypting, like {@link SignException} for signing.
 */
public class EncryptException extends SMIMEException {

    /**
     * Serialized form version. Change it only when the serialized fields change.
     */
    private static final long serialVersionUID = 1L;

    public EncryptException(String message) {
        super(message);
    }

    public EncryptException(String message, Throwable cause) {
        super(message, cause);
    }
}
