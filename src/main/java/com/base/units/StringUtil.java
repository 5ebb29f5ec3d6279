/*
 * String checks that treat whitespace-only text as empty, plus a padding helper that appends two
 * spaces per missing character: "ab" with maxLen 4 gets four spaces, and strings already at or
 * past maxLen are returned unchanged.
 */
package com.base.units;

import androidx.annotation.NonNull;

public class StringUtil {

    public static boolean isEmpty2(final String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotEmpty(final String str) {
        return !isEmpty2(str);
    }

    /**
     * 长度不足maxLen时，每缺一个字符在末尾追加两个空格
     */
    public static String appendSpaces(@NonNull final String str, int maxLen) {
        int missing = maxLen - str.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < missing; i++) {
            sb.append("  ");
        }
        return sb.length() > 0 ? str + sb.toString() : str;
    }
}
