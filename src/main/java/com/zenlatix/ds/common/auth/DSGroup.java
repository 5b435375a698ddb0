/*
 * An immutable, serializable group with a name, a description and two times. equals, hashCode and
 * toString use only the name, so two instances that differ in description or times are equal and
 * collapse into one in sets and map keys.
 */
package com.zenlatix.ds.common.auth;

import java.io.Serializable;

/**
 * DataSpiderのグループです。created/modified は 0 のとき未設定です。
 */
public class DSGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String description;
    private final long created;
    private final long modified;

    public DSGroup(String name, String description, long created, long modified) {
        this.name = name;
        this.description = description;
        this.created = created;
        this.modified = modified;
    }

    public String getName() { return this.name; }

    public String getDescription() { return this.description; }

    public long getCreated() { return this.created; }

    public long getModified() { return this.modified; }

    public boolean equals(Object obj) {
        // A null name throws NullPointerException here and in hashCode.
        return obj instanceof DSGroup && this.name.equals(((DSGroup) obj).name);
    }

    public int hashCode() {
        return this.name.hashCode();
    }

    public String toString() {
        return this.name;
    }
}
