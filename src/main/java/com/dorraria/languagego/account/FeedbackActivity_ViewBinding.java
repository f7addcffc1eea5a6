/*
 * Finds the feedback form's views in the given source view, assigns them to the activity's fields,
 * and routes btn_act clicks to onViewClicked. unbind clears every field and the listener, and it
 * can run only once.
 */
package com.dorraria.languagego.account;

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

/**
 * Binds FeedbackActivity fields; btn_act goes to onViewClicked.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view7f090299;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Binding against the decor view requires setContentView to have run; otherwise the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each view is cast to the stated type. A view of another class in the layout makes the lookup
    // throw with the field name in its message.
    target.tvInputLength = Utils.findRequiredViewAsType(source, R.id.tv_input_length, "field 'tvInputLength'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_act, "field 'btnAct' and method 'onViewClicked'");
    target.btnAct = Utils.castView(view, R.id.btn_act, "field 'btnAct'", Button.class);
    view7f090299 = view;
    // The debounced wrapper keeps a double tap on btn_act from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call hits the check above.
    this.target = null;

    target.tvInputLength = null;
    target.etName = null;
    target.etPhone = null;
    target.etContent = null;
    target.rlContainer = null;
    target.btnAct = null;
    target.input = null;

    // Removing the listener drops the button's reference to the captured target.
    view7f090299.setOnClickListener(null);
    view7f090299 = null;
  }
}
