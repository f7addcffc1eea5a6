package com.dorraria.languagego.utils;

import android.text.TextUtils;

/**
 * Input checks for the account screens.
 */
public class CommonUtils {

    public static boolean isEmail(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isNumDigit(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^\\d+$");
    }

    public static boolean isPhoneNum(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Letters and digits only, with at least one of each.
     */
    public static boolean judgePassword(String s) {
        return !TextUtils.isEmpty(s) && s.matches("^(?=.*\\d)(?=.*[a-zA-Z])[\\da-zA-Z]+$");
    }
}
