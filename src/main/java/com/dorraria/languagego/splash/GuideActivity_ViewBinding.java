/*
 * Binds GuideActivity's view fields to views found by id under a root view, and sends clicks on
 * btn_go to target.onViewClicked. The constructor must run before the activity reads those fields.
 * unbind nulls the fields and drops the click listener, and may be called only once.
 */
package com.dorraria.languagego.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view2131296350;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivGuideIndicator1 = Utils.findRequiredViewAsType(source, R.id.iv_guide_indicator1, "field 'ivGuideIndicator1'", ImageView.class);
    target.ivGuideIndicator2 = Utils.findRequiredViewAsType(source, R.id.iv_guide_indicator2, "field 'ivGuideIndicator2'", ImageView.class);
    target.ivGuideIndicator3 = Utils.findRequiredViewAsType(source, R.id.iv_guide_indicator3, "field 'ivGuideIndicator3'", ImageView.class);
    // A missing view throws at bind time, and the quoted text names the field in the message.
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    // Kept so that unbind can remove the listener from this same view.
    view2131296350 = view;
    // The debouncing listener filters rapid repeat taps, so one press reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivGuideIndicator1 = null;
    target.ivGuideIndicator2 = null;
    target.ivGuideIndicator3 = null;
    target.btnGo = null;

    view2131296350.setOnClickListener(null);
    view2131296350 = null;
  }
}
