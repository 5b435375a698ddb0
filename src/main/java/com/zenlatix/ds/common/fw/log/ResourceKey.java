package com.zenlatix.ds.common.fw.log;

import java.io.Serializable;

/**
 * The key of a localized text in a LocalStrings bundle; loggers and Res classes look the text up
 * by {@link #key}.
 */
public class ResourceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String key;

    public ResourceKey(String key) {
        this.key = key;
    }

    public String toString() {
        return key;
    }

    /**
     * Equality and hash use only key. A null key makes equals and hashCode throw
     * NullPointerException.
     */
    public boolean equals(Object o) {
        return o instanceof ResourceKey && key.equals(((ResourceKey) o).key);
    }

    public int hashCode() {
        return key.hashCode();
    }
}
