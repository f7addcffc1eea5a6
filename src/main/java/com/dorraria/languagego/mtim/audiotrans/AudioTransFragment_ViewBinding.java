/*
 * Connects AudioTransFragment's view fields to its layout and sends clicks on ten views to the
 * fragment's onViewClicked. The constructor looks up each view in source and stores it in the
 * target field. It also keeps every clickable view in a private field so that unbind can detach
 * the listener later. unbind clears all fields and listeners and may run only once.
 */
package com.dorraria.languagego.mtim.audiotrans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class AudioTransFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and unbind uses it to detect a repeated call.
   */
  private AudioTransFragment target;

  /**
   * Each of these fields keeps one clickable view only so that unbind can remove its listener;
   * view2131296818 holds tv_clear, which has no target field.
   */
  private View view2131296861;
  private View view2131296480;
  private View view2131296488;
  private View view2131296494;
  private View view2131296521;
  private View view2131296522;
  private View view2131296523;
  private View view2131296526;
  private View view2131296525;
  private View view2131296818;

  @UiThread
  public AudioTransFragment_ViewBinding(final AudioTransFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: it is found as a plain View, cast for the typed
    // field, then kept and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_guest, "field 'tvGuest' and method 'onViewClicked'");
    target.tvGuest = Utils.castView(view, R.id.tv_guest, "field 'tvGuest'", TextView.class);
    view2131296861 = view;
    // The debouncing listener drops further clicks that arrive before the previous one has been
    // processed. All ten listeners call the same onViewClicked with the clicked view, so that
    // argument is what tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get a typed lookup with no listener.
    target.pbSrc = Utils.findRequiredViewAsType(source, R.id.pb_src, "field 'pbSrc'", ProgressBar.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvTransText = Utils.findRequiredViewAsType(source, R.id.tv_trans_text, "field 'tvTransText'", TextView.class);
    // Lookups run in this order, so the first id that is not found stops binding and leaves the
    // later fields unassigned.
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'ivAudioPlay' and method 'onViewClicked'");
    target.ivAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'ivAudioPlay'", ImageView.class);
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'ivCopy' and method 'onViewClicked'");
    target.ivCopy = Utils.castView(view, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llReTextOption = Utils.findRequiredViewAsType(source, R.id.ll_re_text_option, "field 'llReTextOption'", LinearLayout.class);
    target.pbTar = Utils.findRequiredViewAsType(source, R.id.pb_tar, "field 'pbTar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_tar_full, "field 'ivTarFull' and method 'onViewClicked'");
    target.ivTarFull = Utils.castView(view, R.id.iv_tar_full, "field 'ivTarFull'", ImageView.class);
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tar_audio_play, "field 'ivTarAudioPlay' and method 'onViewClicked'");
    target.ivTarAudioPlay = Utils.castView(view, R.id.iv_tar_audio_play, "field 'ivTarAudioPlay'", ImageView.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tar_copy, "field 'ivTarCopy' and method 'onViewClicked'");
    target.ivTarCopy = Utils.castView(view, R.id.iv_tar_copy, "field 'ivTarCopy'", ImageView.class);
    view2131296523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tar_collection, "field 'ivTarCollection' and method 'onViewClicked'");
    target.ivTarCollection = Utils.castView(view, R.id.iv_tar_collection, "field 'ivTarCollection'", ImageView.class);
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tar_share, "field 'ivTarShare' and method 'onViewClicked'");
    target.ivTarShare = Utils.castView(view, R.id.iv_tar_share, "field 'ivTarShare'", ImageView.class);
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTarTextOption = Utils.findRequiredViewAsType(source, R.id.ll_tar_text_option, "field 'llTarTextOption'", LinearLayout.class);
    // viewLine is bound as a plain View, so its layout element may be any View type.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // opBar must be a ConstraintLayout in the layout, otherwise the cast inside the lookup fails.
    target.opBar = Utils.findRequiredViewAsType(source, R.id.op_bar, "field 'opBar'", ConstraintLayout.class);
    target.ivRecordAnim = Utils.findRequiredViewAsType(source, R.id.iv_record_anim, "field 'ivRecordAnim'", ImageView.class);
    // tv_clear is clickable but has no field in the fragment, so its view lives only in
    // view2131296818.
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    view2131296818 = view;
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
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of running again.
    AudioTransFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree.
    target.tvGuest = null;
    target.pbSrc = null;
    target.tvTitleName = null;
    target.tvTransText = null;
    target.ivAudioPlay = null;
    target.ivEdit = null;
    target.ivCopy = null;
    target.llReTextOption = null;
    target.pbTar = null;
    target.ivTarFull = null;
    target.ivTarAudioPlay = null;
    target.ivTarCopy = null;
    target.ivTarCollection = null;
    target.ivTarShare = null;
    target.llTarTextOption = null;
    target.viewLine = null;
    target.opBar = null;
    target.ivRecordAnim = null;

    // The listeners hold the fragment, so removing them from views that may still be alive stops
    // clicks from reaching an unbound fragment.
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
  }
}
