/*
 * Binds the fragment's views by id and routes clicks on the add-document and query-price views to
 * onViewClicked through debounced listeners; unbind reverses this.
 */
package com.dorraria.languagego.personwritten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class DocUploadTransFragment_ViewBinding implements Unbinder {
  private DocUploadTransFragment target;

  /**
   * Clicked views are kept so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View view2131296785;

  private View view2131296847;

  @UiThread
  public DocUploadTransFragment_ViewBinding(final DocUploadTransFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_add_up_load_doc, "field 'tvUpLoadDoc' and method 'onViewClicked'");
    target.tvUpLoadDoc = Utils.castView(view, R.id.tv_add_up_load_doc, "field 'tvUpLoadDoc'", TextView.class);
    view2131296785 = view;
    // The debouncing listener passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llUploadDocContainer = Utils.findRequiredViewAsType(source, R.id.ll_upload_doc_container, "field 'llUploadDocContainer'", LinearLayout.class);
    target.etTodo = Utils.findRequiredViewAsType(source, R.id.et_todo, "field 'etTodo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_query_price, "field 'tvQueryPrice' and method 'onViewClicked'");
    target.tvQueryPrice = Utils.castView(view, R.id.tv_query_price, "field 'tvQueryPrice'", TextView.class);
    view2131296847 = view;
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
    DocUploadTransFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUpLoadDoc = null;
    target.llUploadDocContainer = null;
    target.etTodo = null;
    target.tvQueryPrice = null;

    view2131296785.setOnClickListener(null);
    view2131296785 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
  }
}
