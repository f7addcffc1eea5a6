/*
 * Binds the order detail fragment's 21 view fields from its layout root and clears them again on
 * unbind. Only field binding happens here. No listener is attached, so unbind needs no view
 * references of its own.
 */
package com.dorraria.languagego.personwritten;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * The only state is this target reference; unbind clears it.
   */
  private OrderDetailFragment target;

  /**
   * Each lookup must find a view of the stated class. ButterKnife's required lookup throws, naming
   * the quoted field, when the view is missing or has another type, so layout and field types must
   * change together.
   */
  @UiThread
  public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
    this.target = target;

    target.tvOrderStatusName = Utils.findRequiredViewAsType(source, R.id.tv_order_status_name, "field 'tvOrderStatusName'", TextView.class);
    target.llTarItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_tar_item_container, "field 'llTarItemContainer'", LinearLayout.class);
    // The target and revised-target text containers are ConstraintLayouts, while the source text
    // container is a LinearLayout. The fragment's field types must match these classes.
    target.llTarTextContainer = Utils.findRequiredViewAsType(source, R.id.ll_tar_text_container, "field 'llTarTextContainer'", ConstraintLayout.class);
    target.llSrcItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_src_item_container, "field 'llSrcItemContainer'", LinearLayout.class);
    target.llSrcTextContainer = Utils.findRequiredViewAsType(source, R.id.ll_src_text_container, "field 'llSrcTextContainer'", LinearLayout.class);
    target.tvTodoText = Utils.findRequiredViewAsType(source, R.id.tv_todo_text, "field 'tvTodoText'", TextView.class);
    target.llTodoContainer = Utils.findRequiredViewAsType(source, R.id.ll_todo_container, "field 'llTodoContainer'", LinearLayout.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", TextView.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.order_type_tv, "field 'orderTypeTv'", TextView.class);
    target.orderCountTv = Utils.findRequiredViewAsType(source, R.id.order_count_tv, "field 'orderCountTv'", TextView.class);
    target.orderMoneyTv = Utils.findRequiredViewAsType(source, R.id.order_money_tv, "field 'orderMoneyTv'", TextView.class);
    target.orderPaiedTv = Utils.findRequiredViewAsType(source, R.id.order_paied_tv, "field 'orderPaiedTv'", TextView.class);
    // The paid-order row is a RelativeLayout, the only one bound here.
    target.uploadOrderPaiedLl = Utils.findRequiredViewAsType(source, R.id.upload_order_paied_ll, "field 'uploadOrderPaiedLl'", RelativeLayout.class);
    target.orderInfoLl = Utils.findRequiredViewAsType(source, R.id.order_info_ll, "field 'orderInfoLl'", LinearLayout.class);
    target.tvCommunitySaleAfter = Utils.findRequiredViewAsType(source, R.id.tv_community_sale_after, "field 'tvCommunitySaleAfter'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvOrderHint = Utils.findRequiredViewAsType(source, R.id.tv_order_hint, "field 'tvOrderHint'", TextView.class);
    target.tvModifyAfter = Utils.findRequiredViewAsType(source, R.id.tv_modify_after, "field 'tvModifyAfter'", TextView.class);
    target.llReTarItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_re_tar_item_container, "field 'llReTarItemContainer'", LinearLayout.class);
    target.llReTarTextContainer = Utils.findRequiredViewAsType(source, R.id.ll_re_tar_text_container, "field 'llReTarTextContainer'", ConstraintLayout.class);
    target.tvModifyBefore = Utils.findRequiredViewAsType(source, R.id.tv_modify_before, "field 'tvModifyBefore'", TextView.class);
  }

  /**
   * Drops the fragment's view references once its view is destroyed; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a later unbind hits the null check above.
    this.target = null;

    // Each field set by the constructor is nulled here; a field added to one list must be added to
    // the other.
    target.tvOrderStatusName = null;
    target.llTarItemContainer = null;
    target.llTarTextContainer = null;
    target.llSrcItemContainer = null;
    target.llSrcTextContainer = null;
    target.tvTodoText = null;
    target.llTodoContainer = null;
    target.orderNoTv = null;
    target.orderTypeTv = null;
    target.orderCountTv = null;
    target.orderMoneyTv = null;
    target.orderPaiedTv = null;
    target.uploadOrderPaiedLl = null;
    target.orderInfoLl = null;
    target.tvCommunitySaleAfter = null;
    target.tvPay = null;
    target.tvOrderHint = null;
    target.tvModifyAfter = null;
    target.llReTarItemContainer = null;
    target.llReTarTextContainer = null;
    target.tvModifyBefore = null;
  }
}
