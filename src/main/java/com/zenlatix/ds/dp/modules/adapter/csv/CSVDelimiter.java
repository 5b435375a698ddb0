/*
 * Defines the two selectable delimiters, tab and comma. Each pairs the one-character value stored
 * in the configuration with a localized display name. getDelimierChar maps a stored value back to
 * its char.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.common.dp.constraint.Item;

/**
 * CSVの区切り文字を指定します。
 */
public class CSVDelimiter extends Item {

    private static final long serialVersionUID = -1366602025990853473L;
    /**
     * タブを表します。
     */
    private static final char TAB_VALUE = '\t';
    /**
     * コンマを表します。
     */
    private static final char COMMA_VALUE = ',';

    /**
     * タブを表します。
     */
    static final CSVDelimiter TAB = new CSVDelimiter(String.valueOf(TAB_VALUE), Messages.getString("prop.delimiter.tab"));
    /**
     * コンマを表します。
     */
    static final CSVDelimiter COMMA = new CSVDelimiter(String.valueOf(COMMA_VALUE), Messages.getString("prop.delimiter.comma"));

    /**
     * コンストラクタです。
     * 
     * @param value タブ時は「\t」, コンマ時は「,」
     * @param dispName 表示名
     */
    public CSVDelimiter(String value, String dispName) {
        super(value, dispName);
    }

    /**
     * 区切り文字が設定された文字列から、区切り文字のcharを返却します。
     * 
     * @param value 区切り文字の文字列　タブが「\t」/コンマ時が「,」
     * @return 区切り文字char タブが「\t」/コンマ時が「,」
     */

    static char getDelimierChar(String value) {
        // Only an exact match with the tab value returns a tab. Any other string, including null
        // or an empty string, falls back to comma.
        if (TAB.getValue().equals(value)) {
            return TAB_VALUE;
        }
        return COMMA_VALUE;
    }

}
