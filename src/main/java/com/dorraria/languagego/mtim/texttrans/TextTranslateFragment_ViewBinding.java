/*
 * Binds TextTranslateFragment's keyword field, list, title and two clickable views, and routes
 * clicks on ivDelAll and tvGuest to onViewClicked. The two clickable views are also kept
 * privately, so unbind can take their listeners off after it clears the fragment's fields.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class TextTranslateFragment_ViewBinding implements Unbinder {
  private TextTranslateFragment target;

  /**
   * Kept only for unbind; view2131296861 plays the same role for tv_guest.
   */
  private View viewIvDelAll;

  private View view2131296861;

  @UiThread
  public TextTranslateFragment_ViewBinding(final TextTranslateFragment target, View source) {
    this.target = target;

    View view;
    // etKeyword must be an EditText, and an id that is not found throws IllegalStateException
    // naming the field.
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_all, "field 'ivDelAll' and method 'onViewClicked'");
    target.ivDelAll = Utils.castView(view, R.id.iv_del_all, "field 'ivDelAll'", ImageView.class);
    viewIvDelAll = view;
    // The debouncing listener ignores repeat clicks that come before the first is processed. Both
    // clickable views call the same onViewClicked with the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guest, "field 'tvGuest' and method 'onViewClicked'");
    target.tvGuest = Utils.castView(view, R.id.tv_guest, "field 'tvGuest'", TextView.class);
    view2131296861 = view;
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
    TextTranslateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before anything else, so a repeated unbind fails at once with a clear
    // message.
    this.target = null;

    target.etKeyword = null;
    target.ivDelAll = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvGuest = null;

    viewIvDelAll.setOnClickListener(null);
    viewIvDelAll = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
  }
}
