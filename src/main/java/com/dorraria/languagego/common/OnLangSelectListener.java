/*
 * Callback contract for reporting a chosen language together with an int state.
 */
package com.dorraria.languagego.common;

import com.dorraria.languagego.common.bean.LangBean;

public interface OnLangSelectListener {
    void onLangSelect(int state, LangBean lang);
}
