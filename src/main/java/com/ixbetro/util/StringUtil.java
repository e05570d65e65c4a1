package com.ixbetro.util;

/**
 * <b>File Name:</b> StringUtil.java <br/>
 * <b>File description:</b> 字符串操作类<br/>
 */
public final class StringUtil {

    /**
     * isEmpty:判断是否为空串. <br/>
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as non-empty.
        return str == null || str.equals("");
    }

    /**
     * equals:比较两个是否相同. <br/>
     *
     * @param str
     * @param another
     * @return
     */
    public static boolean equals(String str, String another) {
        if (str == null && another == null)
            return true;
        if (str != null && another == null)
            return false;
        if (str == null && another != null)
            return false;
        return str.equals(another);
    }

    /**
     * isNumber:判断是否是数字字符串. <br/>
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        if (str == null)
            return false;
        // Accepts only unsigned digits with an optional single fractional part; "-1" and "1."
        // fail.
        return str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * compare:比较字符串的大小.<br/>
     *
     * @param oldstr
     * @param newstr
     * @return
     */
    public static boolean compare(String oldstr, String newstr) {
        // Returns true only when newstr is a strictly higher dotted version than oldstr, for
        // example 1.2 to 1.10 or 1.2 to 1.2.1.
        if (isEmpty(oldstr) || isEmpty(newstr)) {
            return false;
        }
        if (oldstr.trim().equals(newstr.trim())) {
            return false;
        }
        String[] oldv = oldstr.split("\\.");
        String[] newv = newstr.split("\\.");
        int mix = oldv.length > newv.length ? newv.length : oldv.length;
        for (int i = 0; i < mix; i++) {
            String tmpo = oldv[i].trim();
            String tmpn = newv[i].trim();
            // A non-numeric segment makes the whole comparison false.
            if (!isNumber(tmpo) || !isNumber(tmpn)) {
                return false;
            }
            // A decimal-looking segment cannot occur here because of the split, but a digit run
            // beyond int range throws NumberFormatException.
            int iO = Integer.valueOf(tmpo);
            int iN = Integer.valueOf(tmpn);
            if (iN > iO) {
                return true;
            }
            if (iN < iO) {
                return false;
            }
        }
        // When the shared segments are equal, the longer version wins, so 1.2.0 counts as newer
        // than 1.2.
        return oldv.length < newv.length;
    }

    /**
     * getInt:获取字符串的整形值. <br/>
     *
     * @param str
     * @return
     */
    public static int getInt(String str) {
        int nRet = 0;
        if (isNumber(str)) {
            // Strings like "3.5" pass isNumber too; the fraction is dropped, and digit runs beyond
            // int range give the nearest int bound.
            nRet = Double.valueOf(str).intValue();
        }
        return nRet;
    }

}
