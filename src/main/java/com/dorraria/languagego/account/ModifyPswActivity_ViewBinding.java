/*
 * Finds ModifyPswActivity's six views under the window's decor view, or under a given root, and
 * stores them in the activity's fields. It routes clicks on btn_login to onViewClicked. unbind()
 * clears the fields, detaches the listener and throws if called twice.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class ModifyPswActivity_ViewBinding implements Unbinder {
  private ModifyPswActivity target;

  /**
   * Holds the btn_login view so unbind() can remove its listener.
   */
  private View view7f090046;

  @UiThread
  public ModifyPswActivity_ViewBinding(ModifyPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    this.target = target;

    View view;
    target.mModifyPswTvModifyTips1 = Utils.findRequiredViewAsType(source, R.id.modify_psw_tv_modify_tips_1, "field 'mModifyPswTvModifyTips1'", TextView.class);
    target.mModifyPswEtPsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_et_psw, "field 'mModifyPswEtPsw'", EditText.class);
    target.mModifyPswEtNewPsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_et_new_psw, "field 'mModifyPswEtNewPsw'", EditText.class);
    target.mModifyPswRlSurePsw = Utils.findRequiredViewAsType(source, R.id.modify_psw_rl_sure_psw, "field 'mModifyPswRlSurePsw'", RelativeLayout.class);
    // btn_login is fetched once, then cast into mBtnLogin and used as the click source. If the id
    // is missing, the description names both the field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view7f090046 = view;
    // The debounced listener passes the clicked view on, and onViewClicked switches on its id to
    // act.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mModifyPswTvTitle = Utils.findRequiredViewAsType(source, R.id.modify_psw_tv_title, "field 'mModifyPswTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPswActivity target = this.target;
    // The first call nulls target, so a second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModifyPswTvModifyTips1 = null;
    target.mModifyPswEtPsw = null;
    target.mModifyPswEtNewPsw = null;
    target.mModifyPswRlSurePsw = null;
    target.mBtnLogin = null;
    target.mModifyPswTvTitle = null;

    // Detaching the listener drops its captured reference to the activity, so the button no longer
    // keeps it alive.
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
  }
}
