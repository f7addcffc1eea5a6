/*
 * Wires a RegisterStartActivity to its registration screen. Five views are stored in activity
 * fields, and seven clickable views, including three agreement views and the check-code view that
 * get no field, all route their clicks to the same onViewClicked with the tapped view as argument.
 * Each clickable view is also kept in a private field so that unbind can detach its listener.
 * unbind clears this.target first, then every field and listener the constructor set.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

/**
 * Binds RegisterStartActivity fields and routes its clicks to onViewClicked.
 */
public class RegisterStartActivity_ViewBinding implements Unbinder {
  private RegisterStartActivity target;

  /**
   * These seven fields keep the clickable views only for unbind, which clears their listeners and
   * then the fields themselves.
   */
  private View view7f0902a5;

  private View view7f0902a8;

  private View view7f0902f2;

  private View view7f0902ef;

  private View view7f0902f0;

  private View view7f0902f1;

  private View view7f0902a7;

  @UiThread
  public RegisterStartActivity_ViewBinding(RegisterStartActivity target) {
    // Looks views up under the window's decor view, so the activity's content view must be set
    // first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterStartActivity_ViewBinding(final RegisterStartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used where a view needs both a field and a
    // listener; the quoted description appears in the exception thrown when the id is missing or
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onViewClicked'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    view7f0902a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain input fields need no listener, so findRequiredViewAsType finds and casts them in one
    // step.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPaw = Utils.findRequiredViewAsType(source, R.id.et_paw, "field 'etPaw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view7f0902a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tvGoLogin' and method 'onViewClicked'");
    target.tvGoLogin = Utils.castView(view, R.id.tv_go_login, "field 'tvGoLogin'", TextView.class);
    view7f0902f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three agreement views and the check-code view are bound only for clicks; the activity
    // holds no field for them and reaches them only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.register_service_agreement_1, "method 'onViewClicked'");
    view7f0902ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_service_agreement_2, "method 'onViewClicked'");
    view7f0902f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_service_agreement_3, "method 'onViewClicked'");
    view7f0902f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_check_code, "method 'onViewClicked'");
    view7f0902a7 = view;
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
    RegisterStartActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneCode = null;
    target.etAccount = null;
    target.etPaw = null;
    target.btnNext = null;
    target.tvGoLogin = null;

    // Each listener is removed before its field is nulled; the anonymous listeners capture target,
    // so leaving them set would keep the activity reachable from its views.
    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
    view7f0902a8.setOnClickListener(null);
    view7f0902a8 = null;
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
    view7f0902ef.setOnClickListener(null);
    view7f0902ef = null;
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
    view7f0902f1.setOnClickListener(null);
    view7f0902f1 = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
  }
}
