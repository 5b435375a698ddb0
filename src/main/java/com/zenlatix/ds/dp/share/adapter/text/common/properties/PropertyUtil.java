/*
 * Builds prefixed property key names.
 */
package com.zenlatix.ds.dp.share.adapter.text.common.properties;

/**
 * テキスト系アダプタのプロパティのユーティリティです。
 */
public final class PropertyUtil {

    private PropertyUtil() {
    }

    /**
     * 接頭辞を付けたキー名を返します。接頭辞が null または空ならキー名そのものです。
     */
    public static String getPrefixedKeyName(String prefix, String name) {
        if (prefix == null || prefix.length() == 0) {
            return name;
        }
        // E.g. prefix "in." and name "path" give "in.path"; no separator is added between them.
        return prefix + name;
    }
}
