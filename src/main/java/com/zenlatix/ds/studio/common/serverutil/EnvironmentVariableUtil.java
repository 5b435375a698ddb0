/*
 * Sorts arrays of environment variables in place by name, with a comparator that lets incomplete
 * entries compare as equal.
 */
package com.zenlatix.ds.studio.common.serverutil;

import com.zenlatix.ds.common.env.EnvironmentVariable;

import java.util.Arrays;
import java.util.Comparator;

/**
 * {@link EnvironmentVariable}を操作するためのユーティリティクラス。
 * 
 */
public class EnvironmentVariableUtil {

    /**
     * {@link EnvironmentVariable}を名前順でソートを行う。
     * 
     * @param envs ソート対象の環境変数。
     */
    public static void sort(EnvironmentVariable[] envs) {
        Arrays.sort(envs, new EnvironmentVariableComparator());
    }

    private static class EnvironmentVariableComparator implements Comparator<EnvironmentVariable> {

        public int compare(EnvironmentVariable o1, EnvironmentVariable o2) {
            // A null variable or a null name compares as equal to anything instead of throwing;
            // all other names are ordered by String.compareTo, which is case sensitive.
            if (o1 == null || o2 == null || o1.getName() == null || o2.getName() == null) {
                return 0;
            }

            return o1.getName().compareTo(o2.getName());
        }
    }
}
