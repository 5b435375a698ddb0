/*
 * Every instance equals every other and hashes to 0, so any instance can stand for the same
 * database null.
 */
package com.zenlatix.ds.kernel.share.db;

import java.io.Serializable;

/**
 * A null reference for database.
 */
public class NullObject implements Serializable {
    public int hashCode() {
        return 0;
    }

    public boolean equals(Object obj) {
        return obj instanceof NullObject;
    }
}
