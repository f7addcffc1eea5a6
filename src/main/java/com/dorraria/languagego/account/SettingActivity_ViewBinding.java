/*
 * Attaches a SettingActivity to its settings screen. Six text views that are also clickable
 * (email, account, password, logout, clear buffer and user agreement) send debounced clicks to one
 * onViewClicked, while bufferSize, sbScreen, tvScreen and tvEmail are stored only as fields. Each
 * clickable view is kept in a private field so unbind can remove its listener. unbind clears
 * this.target, nulls the ten activity fields and then detaches and nulls the six kept views.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.widget.SlideButton;

/**
 * Binds SettingActivity fields and routes its clicks to onViewClicked.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Six views kept only so unbind can reach them; each is assigned in the constructor together
   * with its listener, so a new click binding needs a field here and a cleanup line in unbind.
   */
  private View view7f0902f6;

  private View view7f0902f4;

  private View view7f0902f5;

  private View view7f0902fd;

  private View view7f0902f8;

  private View view7f0902fc;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The single-argument form searches the activity's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through findRequiredView and castView so one lookup serves both the
    // field and the listener; the quoted text names them in the exception thrown if the id is
    // missing or the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_modify_email, "field 'tv_modify_email' and method 'onViewClicked'");
    target.tv_modify_email = Utils.castView(view, R.id.tv_modify_email, "field 'tv_modify_email'", TextView.class);
    view7f0902f6 = view;
    // All six listeners call the same method with the tapped view, so onViewClicked decides what
    // to do from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_account, "field 'tvModifyAccount' and method 'onViewClicked'");
    target.tvModifyAccount = Utils.castView(view, R.id.tv_modify_account, "field 'tvModifyAccount'", TextView.class);
    view7f0902f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_modify_pws, "field 'tvModifyPws' and method 'onViewClicked'");
    target.tvModifyPws = Utils.castView(view, R.id.tv_modify_pws, "field 'tvModifyPws'", TextView.class);
    view7f0902f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    view7f0902fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_buffer, "field 'tvClearBuffer' and method 'onViewClicked'");
    target.tvClearBuffer = Utils.castView(view, R.id.tv_clear_buffer, "field 'tvClearBuffer'", TextView.class);
    view7f0902f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bufferSize = Utils.findRequiredViewAsType(source, R.id.buffer_size, "field 'bufferSize'", TextView.class);
    // sbScreen is cast to the app's SlideButton type; a view with this id of any other type makes
    // the cast throw.
    target.sbScreen = Utils.findRequiredViewAsType(source, R.id.sb_screen, "field 'sbScreen'", SlideButton.class);
    view = Utils.findRequiredView(source, R.id.tv_user_pro, "field 'tvUserPro' and method 'onViewClicked'");
    target.tvUserPro = Utils.castView(view, R.id.tv_user_pro, "field 'tvUserPro'", TextView.class);
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Throws on a second call, because the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Ten activity fields are nulled, matching each field assignment in the constructor.
    target.tv_modify_email = null;
    target.tvModifyAccount = null;
    target.tvModifyPws = null;
    target.logout = null;
    target.tvClearBuffer = null;
    target.bufferSize = null;
    target.sbScreen = null;
    target.tvUserPro = null;
    target.tvScreen = null;
    target.tvEmail = null;

    // The anonymous listeners hold the activity, so each is removed before the kept view itself is
    // dropped.
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
    view7f0902f4.setOnClickListener(null);
    view7f0902f4 = null;
    view7f0902f5.setOnClickListener(null);
    view7f0902f5 = null;
    view7f0902fd.setOnClickListener(null);
    view7f0902fd = null;
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
  }
}
