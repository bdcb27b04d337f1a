/*
 * Helpers for arrays of page numbers. One collapses runs of equal adjacent pages, one maps each
 * entry to the position of its run in that collapsed array, and one formats an array as text.
 */
package com.wellebex.pdfviewer.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Page array utils.<br/>
 *
 */

public class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * 删除数组中重复的页
     *
     * @param pages
     * @return
     */
    public static int[] deleteDuplicatedPages(int[] pages) {
        List<Integer> result = new ArrayList<>();
        // The -1 start value means a leading -1 page would be dropped. Only neighbours are
        // compared, so [1,2,1] stays [1,2,1], while [0,0,1,1,2] becomes [0,1,2].
        int last = -1;
        for (int page : pages) {
            if (last != page) {
                result.add(page);
            }
            last = page;
        }

        int[] pageList = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            pageList[i] = result.get(i);
        }
        return pageList;
    }

    /**
     * 得到页在无重复数组中的的位置index
     * <p/>
     * pages     : 0  0  1  1  1  2  3  5  5
     * result :  0  0  1  1  1  2  3  4  4
     */
    public static int[] calculateIndexesInDuplicateArray(int[] pages) {
        int[] result = new int[pages.length];
        if (pages.length == 0) {
            return result;
        }
        result[0] = 0;
        int index = 0;
        for (int i = 1; i < pages.length; i++) {
            // The index grows only when a new run starts, so each result entry is the position
            // that page takes in the output of deleteDuplicatedPages for the same input.
            if (pages[i] != pages[i - 1]) {
                index++;
            }
            result[i] = index;
        }
        return result;
    }

    /**
     * Joins with commas and no spaces, for example {1,2,3} gives "[1,2,3]" and an empty array
     * gives "[]".
     */
    public static String arrayToString(int[] pages) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < pages.length; i++) {
            builder.append(pages[i]);
            if (i != pages.length - 1) {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }

}
