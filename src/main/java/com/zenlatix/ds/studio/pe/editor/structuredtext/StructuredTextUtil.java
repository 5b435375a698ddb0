package com.zenlatix.ds.studio.pe.editor.structuredtext;

/**
 * StructuredTextの共通ユーティリティクラス。
 */
public class StructuredTextUtil {

    /**
     * 与えられた範囲の中で、ピボットとなるindexを取得する。
     * 与えられた範囲の中で全要素が同じ場合、ピボットがないため-1を返す。
     * 
     * @param index index配列
     * @param firstIndex 開始インデックス
     * @param lastIndex 終了インデックス
     * @return 先頭要素と最初に異なる要素のうち、大きい方のインデックス。存在しない場合-1
     */
    static int pivot(final int[] index, final int firstIndex, final int lastIndex) {
        // Find the first non-equal entry.
        int i = firstIndex + 1;
        while (i <= lastIndex && index[firstIndex] == index[i]) {
            i++;
        }
        if (i > lastIndex) {
            return -1;
        }
        // The larger value is the pivot, so the "less than pivot" part is never empty and the
        // recursion always shrinks the range.
        if (index[firstIndex] >= index[i]) {
            return firstIndex;
        } else {
            return i;
        }
    }

    /**
     * 指定範囲を２つに分ける。
     * @param index index配列
     * @param firstIndex 開始インデックス
     * @param lastIndex 終了インデックス
     * @param pivotVal ピボット値
     * @return ピボット値以上の要素が始まるインデックス
     */
    static int partition(final int[] index, final int firstIndex, final int lastIndex, final int pivotVal) {
        // Afterwards elements below pivotVal sit before the returned index and the rest from it
        // on. Example: {3,1,2} with pivot 3 becomes {2,1,3} and returns 2.
        int leftPtr = firstIndex;
        int rightPtr = lastIndex;
        while (leftPtr <= rightPtr) {
            while (leftPtr <= lastIndex && index[leftPtr] < pivotVal) {
                leftPtr++;
            }
            while (rightPtr >= firstIndex && index[rightPtr] >= pivotVal) {
                rightPtr--;
            }
            if (leftPtr > rightPtr) {
                break;
            }
            int t = index[leftPtr];
            index[leftPtr] = index[rightPtr];
            index[rightPtr] = t;
            leftPtr++;
            rightPtr--;
        }
        return leftPtr;
    }

    /**
     * QuickSort.
     * @param a index配列
     * @param firstIndex 開始インデックス
     * @param lastIndex 終了インデックス
     */
    static void quickSort(final int[] a, final int firstIndex, final int lastIndex) {
        // Ranges of 0 or 1 elements end here or in pivot, which returns -1 when the range has no
        // distinct values.
        if (firstIndex == lastIndex) {
            return;
        }
        int pivotIndex = pivot(a, firstIndex, lastIndex);
        if (pivotIndex != -1) {
            int k = partition(a, firstIndex, lastIndex, a[pivotIndex]);
            quickSort(a, firstIndex, k - 1);
            quickSort(a, k, lastIndex);
        }
    }

    /**
     * 配列の要素を昇順に並び替える。
     * @param a index配列
     */
    public static void ascendingSort(final int[] a) {
        // For an empty array this calls quickSort(a, 0, -1); pivot then returns -1 and nothing is
        // changed.
        quickSort(a, 0, a.length - 1);
    }
}
