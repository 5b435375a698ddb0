/*
 * Hands out short table aliases from one class-wide counter: first the single letters A to Z, then
 * the two-letter aliases AA to ZZ, then back to A, a cycle of 702. The counter lives in two static
 * indexes, so all callers share one sequence, and every method that reads or changes them is
 * synchronized on the class. reset starts the cycle over, and setInitialIndex puts back a saved
 * position.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

/**
 * テーブルエイリアスを新規作成するためのユーティリィティです。
 * 
 */
class TableAliasUtil {

    /**
     * テーブルエイリアスの縮小バージョンは 1 文字だけ。
     * ２番目の縮小バージョンは２文字で、１文字目は変わらず
     * ２文字目が A, B, ..., Z となる。
     * ３番目の縮小バージョンは２文字で、１文字目が A, B, 
     * ..., Z まで変わり、２文字目も A, B, ..., Z で変化する
     */
    private static final char[] ALIAS_CHARS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

    private static int firstCharIndex = getResetFirstCharIndex();

    private static int index = getResetIndex();

    private TableAliasUtil() {
        // does nothing
    }

    /**
     * リセットするとき、またはテーブルエイリアスが始まるときの最初の文字のインデックスを返します。
     * @return リセットするとき、またはテーブルエイリアスが始まるときの最初の文字のインデックス
     */
    static int getResetFirstCharIndex() {
        // -1 means no leading letter, which makes nextAlias return a single letter.
        return -1;
    }

    /**
     * リセットするとき、またはテーブルエイリアスが始まるときの文字のインデックスを返します。
     * @return リセットするとき、またはテーブルエイリアスが始まるときの文字のインデックス
     */
    static int getResetIndex() {
        return 0;
    }

    /**
     * 現在の先頭文字のインデックスを返します。
     * @return 現在の先頭文字のインデックス
     */
    static synchronized int getFirstCharIndex() {
        return TableAliasUtil.firstCharIndex;
    }

    /**
     * 現在の文字インデックスを返します。
     * @return 現在の文字インデックス
     */
    static synchronized int getIndex() {
        return TableAliasUtil.index;
    }

    /**
     * 次のテーブルエイリアスを返します。
     * 
     * @return 次のテーブルエイリアス
     */
    static synchronized String nextAlias() {
        final StringBuffer buffer = new StringBuffer();

        if (firstCharIndex >= 0 && firstCharIndex < ALIAS_CHARS.length) {
            buffer.append(ALIAS_CHARS[firstCharIndex]);
        }

        // index must lie in 0 to 25 here, including after setInitialIndex; any other value throws
        // ArrayIndexOutOfBoundsException.
        buffer.append(ALIAS_CHARS[index++]);

        // Example: after "Z" (first index -1, index 25) the indexes become 0 and 0, so the next
        // alias is "AA"; after "ZZ" the first index reaches 26 and goes back to -1, so "A"
        // follows.
        if (index == ALIAS_CHARS.length) {
            index = getResetIndex();
            firstCharIndex++;

            if (firstCharIndex == ALIAS_CHARS.length) {
                firstCharIndex = getResetFirstCharIndex();
            }
        }

        return buffer.toString();
    }

    /**
     * テーブルエイリアスをリセットします。
     */
    static synchronized void reset() {
        firstCharIndex = getResetFirstCharIndex();
        index = getResetIndex();
    }

    /**
     * 復元時に先頭文字と文字インデックスを初期化します。
     * 
     * @param initFirstCharIndex 現在の先頭文字のインデックス
     * @param initIndex 次の文字インデックス
     */
    static synchronized void setInitialIndex(final int initFirstCharIndex, final int initIndex) {
        firstCharIndex = initFirstCharIndex;
        index = initIndex;
    }
}
