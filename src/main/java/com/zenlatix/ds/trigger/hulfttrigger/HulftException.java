package com.zenlatix.ds.trigger.hulfttrigger;

/**
 * Failure reported by the HULFT utility.
 */
public class HulftException extends Exception {

    private static final long serialVersionUID = -1460693557262779585L;

    /**
     * Carries only a message; no cause is kept.
     */
    public HulftException(String message) {
        super(message);
    }
}
