// Replacement for LFilePicker (com.leon:lfilepickerlibrary, not served here): the result extra.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    // ArrayList<String> of the chosen file paths in the result Intent.
    public static final String RESULT_INFO = "paths";
}
