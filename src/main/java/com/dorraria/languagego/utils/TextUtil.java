/*
 * Accepts 11 digits that begin with 1 followed by 3–9. Null or empty input is false.
 */
package com.dorraria.languagego.utils;

import android.text.TextUtils;

public class TextUtil {

    /**
     * 中国大陆手机号
     */
    public static boolean isMobileNO(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^1[3-9]\\d{9}$");
    }
}
