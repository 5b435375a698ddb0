package com.zenlatix.ds.common.fw.lang;

/**
 * Wrapper interface of {@link Throwable}.
 *
 */
public interface ThrowableWrapper {

    /**
     * Get nested or wrapped {@link Throwable}.
     *
     * @return	null when no wrapped Throwable
     */
    public abstract Throwable detail();

}
