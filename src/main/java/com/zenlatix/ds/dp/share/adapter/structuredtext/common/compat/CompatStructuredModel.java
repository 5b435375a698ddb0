/*
 * Holds the name shared by structure definitions in compatibility mode; it stays null until set.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

/**
 * 互換モードの構造 (トランザクション・グループ・レコード) の定義の共通部分です。
 */
public class CompatStructuredModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
