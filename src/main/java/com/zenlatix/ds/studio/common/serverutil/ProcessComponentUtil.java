/*
 * Stores a component's ordering index as an integer attribute under "index" and sorts component
 * arrays in place by that index. The getter and setter both tolerate null, and the comparator
 * reads through the getter. As a result, null components and components without an index both sort
 * as index 0.
 */
package com.zenlatix.ds.studio.common.serverutil;

import com.zenlatix.ds.script.model.ProcessComponent;

import java.util.Arrays;
import java.util.Comparator;

/**
 * ProcessComponentを操作するユーティリティークラス。
 *
 */
public class ProcessComponentUtil {

    private static final String KEY_INDEX = "index";

    /**
     * {@link ProcessComponent}のComponentIndexを取得する。
     * @param comp 対象。
     * @return コンポーネントインデックス。
     */
    public static int getIndex(final ProcessComponent comp) {
        // A null component and a missing attribute both yield 0, so neither can be told apart from
        // an explicit index of 0.
        if (comp == null) {
            return 0;
        }
        return comp.getAttributes().getInt(KEY_INDEX, 0);
    }

    /**
     * {@link ProcessComponent}のComponentIndexを設定する。
     * @param comp 対象。
     * @param index インデックス番号。
     */
    public static void setIndex(final ProcessComponent comp, final int index) {
        if (comp == null) {
            return;
        }
        comp.getAttributes().setInt(KEY_INDEX, index);
    }

    /**
     * ProcessComponentのComponentIndexでソートを行う。
     * 
     * @param procs 対象のProcessComponentの配列。
     */
    public static void sort(final ProcessComponent[] procs) {
        Arrays.sort(procs, new ProcessComponentComparator());
    }

    private static class ProcessComponentComparator implements Comparator<ProcessComponent> {

        public int compare(ProcessComponent comp1, ProcessComponent comp2) {
            // Any exception while reading the attributes makes the pair compare as equal, so the
            // sort goes on instead of failing.
            try {
                int order1 = getIndex(comp1);
                int order2 = getIndex(comp2);

                // Comparing the boxed values avoids the overflow that subtracting two large or
                // negative indexes could cause.
                return Integer.valueOf(order1).compareTo(Integer.valueOf(order2));
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
