/*
 * Helpers built on VariableParser. One set resolves references in strings and Properties against a
 * Map of values, and another finds which names a string references. Resolution uses one chosen
 * symbol. The detection methods parse the same string twice, first with '$' and then with '%',
 * collecting names into one VariableParserHandler.
 */
package com.zenlatix.ds.common.fw.var;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 変数を処理するためのUtilityクラス
 *
 *
 */

public class VariableUtil {

    /**
     * Properties内の各値に含まれる%変数を解決した新しいPropertiesを返します。
     * 
     * @param source 置き換え対象のProperties
     * @return 分析後のProperties
     * @throws Exception
     */
    public static Properties resolveProperties(Properties source, char symbol, Map variables)
            throws Exception {
        // A fresh Properties is filled, so source is left unchanged.
        Properties props = new Properties();
        resolveProperties(source, symbol, variables, props);
        return props;
    }

    /**
     * Properties内の各値に含まれる%変数を解決し、destに格納します。
     * 
     * @param source 置き換え対象のProperties
     * @param dest 置き換え済みのProperties
     * @throws Exception
     */
    public static void resolveProperties(Properties source, char symbol, Map variables,
                                         Properties dest) throws Exception {
        // Keys are cast to String and each value is read with getProperty and resolved on its own.
        // An existing dest entry with the same key is overwritten.
        for (Iterator i = source.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            // Values are resolved with the given symbol.
            dest.put(key, resolveString(source.getProperty(key), symbol,
                                        variables));
        }
    }

    /**
     * 変数を解決し、改行コードをOS依存の改行コードに置き換えた新しい文字列を返します。
     * 
     * @param value 置き換え対象のStringObject
     * @return 分析後のStringObject
     * @throws Exception
     */
    public static String resolveString(String value, char symbol, final Map variables)
            throws Exception {
        // Null and empty inputs come back unchanged without parsing.
        if (value == null || value.length() == 0) {
            return value;
        }
        final StringBuilder sb = new StringBuilder();
        // Text is copied as is, each line break becomes LocalSystem.getLineSeparator(), and each
        // name is looked up in variables. A break at the very end of value is dropped because the
        // parser sees no line after it.
        new VariableParser(value, symbol).parse(new VariableParser.Handler() {
            public void characters(char[] chars, int offset, int length) throws Exception {
                sb.append(chars, offset, length);
            }

            public void ln() throws Exception {
                sb.append(LocalSystem.getLineSeparator());
            }

            public void variable(String name) throws Exception {
                Object o = variables.get(name);
                // A name missing from the map or mapped to null resolves to nothing. With
                // variables {n=Bob}, "Hi ${n}" becomes "Hi Bob" and "Hi ${x}" becomes "Hi ".
                if (o != null) {
                    sb.append(o.toString());
                }
            }

            public void end() {}
        });
        return sb.toString();
    }

    /**
     * Re-exported so callers can pick a symbol through this class.
     */
    public static final char SYMBOL_SCRIPT = VariableParser.SYMBOL_SCRIPT;
    public static final char SYMBOL_ENV = VariableParser.SYMBOL_ENV;

    /**
     * 与えられた文字列の中に、正式な変数が含まれているかどうかをチェックします。
     * 
     * @param value チェックする対象
     * @return 実行結果
     */
    public static boolean isVariableIncluded(String value) {
        // Null or empty strings hold no references.
        if (value == null || value.length() == 0) {
            return false;
        }
        try {
            // One handler collects names from both passes, so a reference with either symbol
            // counts.
            VariableParserHandler vph = new VariableParserHandler();
            // $変数のチェック
            VariableParser vp = new VariableParser(value, SYMBOL_SCRIPT);
            vp.parse(vph);
            // %変数のチェック
            vp = new VariableParser(value, SYMBOL_ENV);
            vp.parse(vph);
            return vph.hasVariable();
        } catch (Exception e) {
            // A parse failure under either symbol makes the answer false, even if a well-formed
            // reference was found before it.
            return false;
        }
    }

    /**
     * 与えられた文字列の中に、正式な変数が含まれている場合は変数名を返します。
     * 
     * @param value チェックする対象
     * @return 変数名(含まれない場合はString[0])
     */
    public static String[] getIncludedVariableNames(String value) throws Exception {
        if (value == null || value.length() == 0) {
            return new String[0];
        }
        // Names come back in scan order, '$' references first and then '%' ones, with duplicates
        // kept. Unlike isVariableIncluded, a malformed reference throws here.
        VariableParserHandler vph = new VariableParserHandler();
        // $変数のチェック
        VariableParser vp = new VariableParser(value, SYMBOL_SCRIPT);
        vp.parse(vph);
        // %変数のチェック
        vp = new VariableParser(value, SYMBOL_ENV);
        vp.parse(vph);
        return vph.getVariableNames();
    }

    /**
     * 文字列をパースして、変数が含まれているかどうかを判断します。
     *
     */
    private static final class VariableParserHandler implements VariableParser.Handler {

        /**
         * 変数
         */
        private final List<String> variableNameList = new ArrayList<String>();

        boolean hasVariable() {
            return variableNameList.size() > 0 ? true : false;
        }

        String[] getVariableNames() {
            return variableNameList.toArray(new String[0]);
        }

        /**
         * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#characters(char[], int, int)
         */
        public void characters(char[] chars, int offset, int length) throws Exception {}

        /**
         * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#variable(java.lang.String)
         */
        public void variable(String name) throws Exception {
            // Each occurrence adds an entry, so repeated names appear more than once.
            variableNameList.add(name);
        }

        /**
         * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#ln()
         */
        public void ln() throws Exception {}

        /**
         * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#end()
         */
        public void end() {}

    }

}
