/*
 * Connects the fragment's annotated fields to the views in its layout and sends price-button
 * clicks to onViewClicked. The constructor binds on the UI thread; unbind nulls each field,
 * detaches the click listener, and throws if it is called twice.
 */
package com.dorraria.languagego.personwritten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;
import com.dorraria.languagego.widget.GridWholeHeightView;

public class ImageUploadTransFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind; a null target marks the binding as cleared.
   */
  private ImageUploadTransFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View tvQueryPriceView;

  @UiThread
  public ImageUploadTransFragment_ViewBinding(final ImageUploadTransFragment target,
      View source) {
    this.target = target;

    target.gvImgList = Utils.findRequiredViewAsType(source, R.id.gv_img_list, "field 'gvImgList'", GridWholeHeightView.class);
    target.etTodo = Utils.findRequiredViewAsType(source, R.id.et_todo, "field 'etTodo'", EditText.class);
    View view;
    // The price button is found once as a plain View, which serves both the field and the
    // listener. A missing view throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_query_price, "field 'tvQueryPrice' and method 'onViewClicked'");
    target.tvQueryPrice = Utils.castView(view, R.id.tv_query_price, "field 'tvQueryPrice'", TextView.class);
    tvQueryPriceView = view;
    // Debounced, so rapid repeat taps are dropped rather than each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.quickCb = Utils.findRequiredViewAsType(source, R.id.quick_cb, "field 'quickCb'", CheckBox.class);
    target.proCb = Utils.findRequiredViewAsType(source, R.id.pro_cb, "field 'proCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran.
    ImageUploadTransFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.gvImgList = null;
    target.etTodo = null;
    target.tvQueryPrice = null;
    target.quickCb = null;
    target.proCb = null;

    tvQueryPriceView.setOnClickListener(null);
    tvQueryPriceView = null;
  }
}
