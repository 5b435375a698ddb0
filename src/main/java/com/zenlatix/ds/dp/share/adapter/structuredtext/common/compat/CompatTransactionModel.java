/*
 * Adds to the shared structure name an occurrence count and the names of member structures, both
 * stored exactly as passed, with no validation.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat;

/**
 * 互換モードのトランザクションの定義です。
 */
public class CompatTransactionModel extends CompatStructuredModel {

    /**
     * Defaults to 0 until set.
     */
    private int occurrence;

    private String[] memberNames;

    public int getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }

    public String[] getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(String[] memberNames) {
        this.memberNames = memberNames;
    }
}
