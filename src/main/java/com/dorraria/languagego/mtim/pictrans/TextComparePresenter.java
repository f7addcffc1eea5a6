/*
 * Presenter typed to TextCompareActivity with no members; that activity creates a
 * TextTranslatePresenter instead.
 */
package com.dorraria.languagego.mtim.pictrans;

import com.dorraria.languagego.core.BasePresenter;

public class TextComparePresenter extends BasePresenter<TextCompareActivity> {
}
