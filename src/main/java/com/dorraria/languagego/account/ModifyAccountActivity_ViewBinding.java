/*
 * Finds ModifyAccountActivity's views under a root view and stores them in the activity's fields.
 * It wires three clickable views to the activity's single onViewClicked method. The one-argument
 * constructor uses the window's decor view as the root. unbind() undoes all of this and works only
 * once.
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

public class ModifyAccountActivity_ViewBinding implements Unbinder {
  private ModifyAccountActivity target;

  /**
   * Keeps each clickable view so unbind() can detach its listener. The sure button has no field on
   * the activity, so this is the only reference to it.
   */
  private View view7f090153;

  private View view7f090156;

  private View view7f090150;

  @UiThread
  public ModifyAccountActivity_ViewBinding(ModifyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyAccountActivity_ViewBinding(final ModifyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mModifyAccountTvOldAccount = Utils.findRequiredViewAsType(source, R.id.modify_account_tv_old_account, "field 'mModifyAccountTvOldAccount'", TextView.class);
    target.mModifyAccountEtNewAccount = Utils.findRequiredViewAsType(source, R.id.modify_account_et_new_account, "field 'mModifyAccountEtNewAccount'", EditText.class);
    target.mModifyAccountEtIdentify = Utils.findRequiredViewAsType(source, R.id.modify_account_et_identify, "field 'mModifyAccountEtIdentify'", EditText.class);
    // The view is found untyped first so it can serve as both the cast field and the click source.
    // The description string names what needed the view and only appears in the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.modify_account_tv_get_idendtify, "field 'mModifyAccountTvGetIdendtify' and method 'onViewClicked'");
    target.mModifyAccountTvGetIdendtify = Utils.castView(view, R.id.modify_account_tv_get_idendtify, "field 'mModifyAccountTvGetIdendtify'", TextView.class);
    view7f090153 = view;
    // ButterKnife's debouncing listener keeps a rapid second tap from reaching the handler again.
    // Each listener passes the clicked view, so one method can tell the three views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mModifyAccountTvTips = Utils.findRequiredViewAsType(source, R.id.modify_account_tv_tips, "field 'mModifyAccountTvTips'", TextView.class);
    target.mModifyAccountTvNewAccountTips = Utils.findRequiredViewAsType(source, R.id.modify_account_tv_new_account_tips, "field 'mModifyAccountTvNewAccountTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_account_tv_phone_code, "field 'mModifyAccountTvPhoneCode' and method 'onViewClicked'");
    target.mModifyAccountTvPhoneCode = Utils.castView(view, R.id.modify_account_tv_phone_code, "field 'mModifyAccountTvPhoneCode'", TextView.class);
    view7f090156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is bound here, with no field, so the activity knows the sure button only
    // through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.modify_account_bt_sure, "method 'onViewClicked'");
    view7f090150 = view;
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
    ModifyAccountActivity target = this.target;
    // Reading target and then nulling it makes a second unbind() fail fast instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModifyAccountTvOldAccount = null;
    target.mModifyAccountEtNewAccount = null;
    target.mModifyAccountEtIdentify = null;
    target.mModifyAccountTvGetIdendtify = null;
    target.mModifyAccountTvTips = null;
    target.mModifyAccountTvNewAccountTips = null;
    target.mModifyAccountTvPhoneCode = null;

    // Removing the listeners drops the anonymous classes' captured reference to target, so the
    // views no longer hold the activity.
    view7f090153.setOnClickListener(null);
    view7f090153 = null;
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
    view7f090150.setOnClickListener(null);
    view7f090150 = null;
  }
}
