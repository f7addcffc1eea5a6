/*
 * Ties a ResetPaswdActivity to its reset-password screen: a next button whose debounced clicks
 * call onViewClicked, two input fields, a LinearLayout and two text views. The constructor keeps
 * the button view separately so unbind can detach its listener, and unbind nulls all six fields it
 * assigned.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

/**
 * Binds ResetPaswdActivity fields; btn_next goes to onViewClicked.
 */
public class ResetPaswdActivity_ViewBinding implements Unbinder {
  private ResetPaswdActivity target;

  private View view7f0902a8;

  @UiThread
  public ResetPaswdActivity_ViewBinding(ResetPaswdActivity target) {
    // Uses the decor view as the search root, which holds the screen's views only after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPaswdActivity_ViewBinding(final ResetPaswdActivity target, View source) {
    this.target = target;

    View view;
    // The button is bound before the other fields; if a later required id is missing, the lookup
    // throws and the fields assigned before it stay set.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f0902a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'etCheckCode'", EditText.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", LinearLayout.class);
    target.tv_reset_suc = Utils.findRequiredViewAsType(source, R.id.tv_reset_suc, "field 'tv_reset_suc'", TextView.class);
    target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tv_flag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPaswdActivity target = this.target;
    // A repeated unbind throws because this.target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.etPhone = null;
    target.etCheckCode = null;
    target.input = null;
    target.tv_reset_suc = null;
    target.tv_flag = null;

    // Detaching the listener releases the activity it captured.
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
  }
}
