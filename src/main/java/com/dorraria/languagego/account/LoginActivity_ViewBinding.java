/*
 * Binds the login screen. Each clickable view is looked up, cast where a field exists, and kept in
 * its own private view field. Each one also gets a debounced listener that calls onViewClicked, so
 * the activity tells clicks apart by the view it receives. unbind nulls the fields in one pass and
 * then detaches each listener.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

/**
 * Binds LoginActivity fields and routes its clicks to onViewClicked. tvGetCheckCode is looked up by the activity itself.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each private view field keeps a clicked view only so that unbind can remove its listener; the
   * activity never sees these fields.
   */
  private View view7f0902b9;

  private View view7f0902ba;

  private View view7f0902a5;

  private View view7f0902bd;

  private View view7f0902be;

  private View view7f0902bf;

  private View view7f0902a7;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form binds against the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The message string names the field and the method, so the exception for a missing view says
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view7f0902b9 = view;
    // The listener is attached after the field is set, so onViewClicked can already compare
    // against ivClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which finds and casts in one step.
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_go_register, "field 'tvGoRegister' and method 'onViewClicked'");
    target.tvGoRegister = Utils.castView(view, R.id.tv_go_register, "field 'tvGoRegister'", TextView.class);
    view7f0902ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone_code, "field 'tvPhoneCode' and method 'onViewClicked'");
    target.tvPhoneCode = Utils.castView(view, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    view7f0902a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'tvForgetPsw' and method 'onViewClicked'");
    target.tvForgetPsw = Utils.castView(view, R.id.tv_forget_psw, "field 'tvForgetPsw'", TextView.class);
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPawsName = Utils.findRequiredViewAsType(source, R.id.tv_paws_name, "field 'tvPawsName'", TextView.class);
    target.etPaw = Utils.findRequiredViewAsType(source, R.id.et_paw, "field 'etPaw'", EditText.class);
    // btnLogin and btnLoginNoPsw get separate listeners but the same handler, which receives the
    // clicked view as p0.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_no_psw, "field 'btnLoginNoPsw' and method 'onViewClicked'");
    target.btnLoginNoPsw = Utils.castView(view, R.id.btn_login_no_psw, "field 'btnLoginNoPsw'", Button.class);
    view7f0902bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field is assigned here, so this binding never sets or clears tvGetCheckCode.
    view = Utils.findRequiredView(source, R.id.tv_get_check_code, "method 'onViewClicked'");
    view7f0902a7 = view;
    // All seven listeners call the same onViewClicked, which must branch on the view passed in.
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
    LoginActivity target = this.target;
    // Binding state is one-shot: a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Twelve fields are cleared, and tvGetCheckCode is not among them.
    target.ivClose = null;
    target.input = null;
    target.tvGoRegister = null;
    target.tvFlag = null;
    target.tvAccountName = null;
    target.tvPhoneCode = null;
    target.etAccount = null;
    target.tvForgetPsw = null;
    target.tvPawsName = null;
    target.etPaw = null;
    target.btnLogin = null;
    target.btnLoginNoPsw = null;

    // Detaching each listener removes that view's reference to the captured target.
    view7f0902b9.setOnClickListener(null);
    view7f0902b9 = null;
    view7f0902ba.setOnClickListener(null);
    view7f0902ba = null;
    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;
    view7f0902bf.setOnClickListener(null);
    view7f0902bf = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
  }
}
