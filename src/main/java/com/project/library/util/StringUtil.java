/*
 * Provides null-tolerant string checks. A string counts as empty only when it is null or has
 * length zero, so " " is not empty.
 */
package com.project.library.util;

/**
 * 字符串判断
 */
public class StringUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null 转为 ""
     */
    public static String doEmpty(String str) {
        return str == null ? "" : str;
    }
}
