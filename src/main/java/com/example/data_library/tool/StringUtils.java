/*
 * Whitespace counts: " " is non-empty; only null and "" are empty.
 */
package com.example.data_library.tool;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
