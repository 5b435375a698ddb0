package com.zenlatix.ds.boot;

// Supplies array classes taken from array instances instead of looking them up by name.
public class Workaround {
    /**
     * Zero-length, never-written instances kept only so their runtime class can be returned.
     */
    private static final String[] stringArray = new String[0];
    private static final byte[] byteArray = new byte[0];

    public static Class getStringArrayClass() { return stringArray.getClass(); }
    public static Class getByteArrayClass() { return byteArray.getClass(); }
}
