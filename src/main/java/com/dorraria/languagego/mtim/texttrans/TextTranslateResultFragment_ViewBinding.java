/*
 * Binds TextTranslateResultFragment's title, translated text, guest label, two progress bars and
 * eight action icons from the source view. Clicks on the title and on all eight icons go to one
 * onViewClicked method. Each clickable view is also stored in a private field, so unbind can
 * remove its listener once the fragment's fields are cleared. unbind is single-use.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class TextTranslateResultFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so a null here marks the binding as
   * cleared.
   */
  private TextTranslateResultFragment target;
  /**
   * viewTvTitleName and the numbered fields each keep one clickable view for unbind. The numbered
   * names are the same ones AudioTransFragment_ViewBinding uses for the same ids.
   */
  private View viewTvTitleName;
  private View view2131296488;
  private View view2131296480;
  private View view2131296494;
  private View view2131296522;
  private View view2131296523;
  private View view2131296521;
  private View view2131296526;
  private View view2131296525;

  @UiThread
  public TextTranslateResultFragment_ViewBinding(final TextTranslateResultFragment target, View source) {
    this.target = target;

    View view;
    // The title is clickable here, unlike in AudioTransFragment_ViewBinding, where tv_title_name
    // is only displayed.
    view = Utils.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName' and method 'onViewClicked'");
    target.tvTitleName = Utils.castView(view, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    viewTvTitleName = view;
    // Debouncing drops repeat taps that come before the first is processed. Every listener passes
    // the clicked view, so that argument identifies which of the nine views was tapped.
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
    view = Utils.findRequiredView(source, R.id.iv_audio_play, "field 'ivAudioPlay' and method 'onViewClicked'");
    target.ivAudioPlay = Utils.castView(view, R.id.iv_audio_play, "field 'ivAudioPlay'", ImageView.class);
    view2131296480 = view;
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
    // tvTransText sits between clickable icons but is display-only, as are tvGuest and the two
    // progress bars bound at the end.
    target.tvTransText = Utils.findRequiredViewAsType(source, R.id.tv_trans_text, "field 'tvTransText'", TextView.class);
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
    // The remaining icon bindings follow the same find, cast, keep and listen steps; only the id
    // and the field change.
    view = Utils.findRequiredView(source, R.id.iv_tar_full, "field 'ivTarFull' and method 'onViewClicked'");
    target.ivTarFull = Utils.castView(view, R.id.iv_tar_full, "field 'ivTarFull'", ImageView.class);
    view2131296521 = view;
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
    // tvGuest has no listener in this fragment, unlike in TextTranslateFragment_ViewBinding and
    // AudioTransFragment_ViewBinding.
    target.tvGuest = Utils.findRequiredViewAsType(source, R.id.tv_guest, "field 'tvGuest'", TextView.class);
    target.pbSrc = Utils.findRequiredViewAsType(source, R.id.pb_src, "field 'pbSrc'", ProgressBar.class);
    target.pbTar = Utils.findRequiredViewAsType(source, R.id.pb_tar, "field 'pbTar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target and nulling the field first turns a second unbind into an
    // IllegalStateException.
    TextTranslateResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to this view tree.
    target.tvTitleName = null;
    target.ivEdit = null;
    target.ivAudioPlay = null;
    target.ivCopy = null;
    target.tvTransText = null;
    target.ivTarAudioPlay = null;
    target.ivTarCopy = null;
    target.ivTarFull = null;
    target.ivTarCollection = null;
    target.ivTarShare = null;
    target.tvGuest = null;
    target.pbSrc = null;
    target.pbTar = null;

    // Each listener holds the fragment, so detaching all nine keeps clicks on views that outlive
    // unbind from reaching it.
    viewTvTitleName.setOnClickListener(null);
    viewTvTitleName = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296523.setOnClickListener(null);
    view2131296523 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
  }
}
