/*
 * Looks up AfterSaleActivity's views by id, stores them in its fields and routes btn_act clicks to
 * onViewClicked. unbind clears all of them.
 */
package com.dorraria.languagego.fileupload.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class AfterSaleActivity_ViewBinding implements Unbinder {
  private AfterSaleActivity target;

  private View btnActView;

  @UiThread
  public AfterSaleActivity_ViewBinding(AfterSaleActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSaleActivity_ViewBinding(final AfterSaleActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired* call throws if the id is missing or has another type, naming the field in
    // the message.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", ScrollView.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etTip = Utils.findRequiredViewAsType(source, R.id.et_tip, "field 'etTip'", EditText.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_act, "field 'btnAct' and method 'onViewClicked'");
    target.btnAct = Utils.castView(view, R.id.btn_act, "field 'btnAct'", Button.class);
    // Kept so that unbind can remove the listener after the target fields are cleared.
    btnActView = view;
    // The Butter Knife debouncing listener ignores a click that arrives too soon after one it has
    // just passed on.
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
    AfterSaleActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.tvAccountName = null;
    target.etName = null;
    target.etPhone = null;
    target.etTip = null;
    target.input = null;
    target.btnAct = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    btnActView.setOnClickListener(null);
    btnActView = null;
  }
}
