package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;

/**
 * Superclass of all conditions that has the key property.<br>
 * No difference from ResourceConstraint except type name,
 * but inheriting from it isn't appropriate
 * because the semantics is totally different.
 * So, this was implemented to have same look as ResourceConstraint.
 *
 */
public class Identifiable implements Serializable {

    private static final long serialVersionUID = 1068699953616620183L;

    /** Separator that separates a key String into keys. */
    public static final String SEPARATOR = "::";

    /** Key of this condition. */
    private final String key;

    /**
     * Constructor.
     * @param key key value
     */
    protected Identifiable(final String key) {
        // A key must not be null or blank, and once set it never changes.
        Assert.notNullNorBlank(key, "key");
        // Keys containing "::" are refused, because SEPARATOR joins several keys into one string.
        // For example "a::b" throws InvalidKeyException.
        if (key.indexOf(Identifiable.SEPARATOR) != -1) {
            throw new InvalidKeyException("[" + key
                    + "] contains invalid characters [" + Identifiable.SEPARATOR
                    + "]");
        }
        this.key = key;
    }

    /**
     * Returns the key of this condition.
     * @return The key identifies the target of this condition.
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Returns the String representation of this object.<br>
     * e.g. <pre>xxxx.yyy.zz@MyCondition</pre>
     * @return String representation
     */
    public String toString() {
        return getKey() + "@" + getClass().getName();
    }

}
