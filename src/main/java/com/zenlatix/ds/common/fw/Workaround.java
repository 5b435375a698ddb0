/*
 * Returns the Class objects for String[] and byte[] by calling getClass on two zero-length arrays
 * created once at class load.
 */
package com.zenlatix.ds.common.fw;

/**
 * 配列型の Class オブジェクトを返すユーティリティです。
 *
 */
public class Workaround {

    private static final String[] stringArray = new String[0];

    private static final byte[] byteArray = new byte[0];

    public static Class getStringArrayClass() {

        return stringArray.getClass();
    }

    public static Class getByteArrayClass() {

        return byteArray.getClass();
    }
}
