/*
 * Binds the personal-page fragment. There is no decor-view constructor because a fragment has no
 * window of its own, so the caller supplies the view. Twelve clickable views are each found, all
 * but one stored into a fragment field, and kept privately. Each gets a debounced listener that
 * forwards to onViewClicked. Three more views are plain lookups. unbind clears the fourteen fields
 * and then the twelve listeners.
 */
package com.dorraria.languagego.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.widget.CircleImageView;

/**
 * Binds PersonInfoFragment fields under its content view and routes its clicks to onViewClicked.
 */
public class PersonInfoFragment_ViewBinding implements Unbinder {
  private PersonInfoFragment target;

  /**
   * The twelve private view fields, one per clickable view, exist only so that unbind can detach
   * their listeners.
   */
  private View view7f0902dd;

  private View view7f0902de;

  private View view7f0902e1;

  private View view7f0902e0;

  private View view7f0902e3;

  private View view7f0902e2;

  private View view7f0902e5;

  private View view7f0902e4;

  private View view7f0902dc;

  private View view7f0902e6;

  private View view7f0902e8;

  private View view7f09025e;

  /**
   * source must be the inflated fragment layout; the lookups throw if it lacks any required id.
   */
  @UiThread
  public PersonInfoFragment_ViewBinding(final PersonInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.civ_photo, "field 'civPhoto' and method 'onViewClicked'");
    target.civPhoto = Utils.castView(view, R.id.civ_photo, "field 'civPhoto'", CircleImageView.class);
    view7f0902dd = view;
    // The debounced wrapper ignores a second tap that comes before the first click is handled, so
    // a double tap on the photo reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onViewClicked'");
    target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    view7f0902de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each tv_ and iv_ pair (collection, paint, audio) gets its own listener. Both views of a pair
    // lead to onViewClicked, which receives whichever one was tapped.
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onViewClicked'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    view7f0902e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    view7f0902e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_paint, "field 'tvPaint' and method 'onViewClicked'");
    target.tvPaint = Utils.castView(view, R.id.tv_paint, "field 'tvPaint'", TextView.class);
    view7f0902e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_paint, "field 'ivPaint' and method 'onViewClicked'");
    target.ivPaint = Utils.castView(view, R.id.iv_paint, "field 'ivPaint'", ImageView.class);
    view7f0902e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tvAudio' and method 'onViewClicked'");
    target.tvAudio = Utils.castView(view, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    view7f0902e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onViewClicked'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_setting uses the same handler; the fragment separates all twelve clickable views by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback' and method 'onViewClicked'");
    target.tvFeedback = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    view7f0902e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are display-only here, with no listener attached.
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTj = Utils.findRequiredViewAsType(source, R.id.tv_tj, "field 'tvTj'", TextView.class);
    // tv_help is clickable but has no field, so the fragment cannot reach it through this binding,
    // and unbind does not null it.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    view7f09025e = view;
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
    PersonInfoFragment target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen fields are nulled, so the fragment keeps no view references once unbound.
    target.civPhoto = null;
    target.tvNick = null;
    target.tvCollection = null;
    target.ivCollection = null;
    target.tvPaint = null;
    target.ivPaint = null;
    target.tvAudio = null;
    target.ivAudio = null;
    target.ivSetting = null;
    target.tvAbout = null;
    target.tvFeedback = null;
    target.flTop = null;
    target.tvTitleName = null;
    target.tvTj = null;

    // Each listener captured the target, and detaching them removes that reference from the views.
    view7f0902dd.setOnClickListener(null);
    view7f0902dd = null;
    view7f0902de.setOnClickListener(null);
    view7f0902de = null;
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
    view7f0902e3.setOnClickListener(null);
    view7f0902e3 = null;
    view7f0902e2.setOnClickListener(null);
    view7f0902e2 = null;
    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902e8.setOnClickListener(null);
    view7f0902e8 = null;
    // tv_help is reachable only through this private field, so it is detached here even though no
    // target field exists for it.
    view7f09025e.setOnClickListener(null);
    view7f09025e = null;
  }
}
