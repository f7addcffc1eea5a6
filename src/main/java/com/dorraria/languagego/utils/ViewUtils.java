package com.dorraria.languagego.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class ViewUtils {

    /**
     * true shows the text in clear, false masks it. The cursor stays at the end.
     */
    public static void EditPwdShow_Switch(EditText editText, boolean isShow) {
        editText.setTransformationMethod(isShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
