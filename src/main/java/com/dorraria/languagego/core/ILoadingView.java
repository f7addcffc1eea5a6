/*
 * Declares the loading, network-error and empty-data display calls a presenter can make on its
 * view; BaseActivity implements all six.
 */
package com.dorraria.languagego.core;

import android.support.annotation.DrawableRes;
import android.view.View;

public interface ILoadingView {
    void showLoadingView();

    void hideLoadingView();

    void showNetWorkErrorView(View.OnClickListener onClickListener);

    void hideNetWorkErrorView();

    void showNoDataView(String des, @DrawableRes int iconResId, View.OnClickListener onClickListener);

    void hideNoDataView();
}
