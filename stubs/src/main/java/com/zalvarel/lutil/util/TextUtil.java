// Stands in for util.TextUtil of the maker's library lutil (not served): text checks.
package com.zalvarel.lutil.util;

/**
 * Text checks that accept null.
 */
public class TextUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
