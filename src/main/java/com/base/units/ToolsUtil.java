/*
 * String cleanup, a global double-click guard and the current language code.
 */
package com.base.units;

import android.text.TextUtils;

import java.util.Locale;

public class ToolsUtil {

    private static long lastClickTime;

    public static String removeSymbols(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return "";
            } else {
                // Strips plus, space, ampersand, hyphen, em dash, underscore, fullwidth plus and
                // ideographic space, so "+1 555-01" becomes "155501".
                return value.replaceAll("\\+", "").replaceAll(" ", "").replaceAll("\\&", "").replaceAll("\\-", "").replaceAll("\\\u2014", "")
                        .replaceAll("\\_", "").replaceAll("\uff0b", "").replaceAll("\u3000", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // One static timestamp is shared by all callers, and a rejected click does not move it:
        // clicks at 0, 500 and 900 ms give false, true, false.
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
