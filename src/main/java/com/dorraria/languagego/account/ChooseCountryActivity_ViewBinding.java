/*
 * Looks up the activity's views under a source view, which by default is the window's decor view,
 * and stores them in the activity's fields. It wraps the search button's click so that it calls
 * onViewClicked. unbind reverses this, and only once.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

/**
 * Binds ChooseCountryActivity fields; the search button goes to onViewClicked.
 */
public class ChooseCountryActivity_ViewBinding implements Unbinder {
  private ChooseCountryActivity target;

  private View view7f0902ab;

  @UiThread
  public ChooseCountryActivity_ViewBinding(ChooseCountryActivity target) {
    // Binding against the whole window needs the activity's content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCountryActivity_ViewBinding(final ChooseCountryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, so a layout without these views fails right
    // here.
    target.mChooseCountryEtKeyword = Utils.findRequiredViewAsType(source, R.id.choose_country_et_keyword, "field 'mChooseCountryEtKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.choose_country_iv_search, "field 'mChooseCountryIvSearch' and method 'onViewClicked'");
    target.mChooseCountryIvSearch = Utils.castView(view, R.id.choose_country_iv_search, "field 'mChooseCountryIvSearch'", TextView.class);
    view7f0902ab = view;
    // DebouncingOnClickListener ignores repeat clicks that come before the first one is handled,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCountryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChooseCountryEtKeyword = null;
    target.mChooseCountryIvSearch = null;

    view7f0902ab.setOnClickListener(null);
    view7f0902ab = null;
  }
}
