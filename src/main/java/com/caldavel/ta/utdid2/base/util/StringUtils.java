package com.caldavel.ta.utdid2.base.util;

public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        // A whitespace-only string such as " " is not empty here.
        return str == null || str.length() == 0;
    }
}
