/*
 * Binds the fragment's views and tap handlers from its inflated layout. The constructor looks up
 * each required view by id and stores it in the fragment's package-visible fields. It attaches a
 * debouncing click listener to the upper and lower tap areas that forwards to onViewClicked.
 * unbind undoes all of this and is reached through the Unbinder that ButterKnife.bind returns to
 * the fragment.
 */
package com.dorraria.languagego.mtim.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorraria.languagego.R;

public class ConversationTransFragment_ViewBinding implements Unbinder {
    private ConversationTransFragment target;

    /**
     * view2131296558 keeps the ll_click_up view and view2131296557 keeps the ll_click_down view,
     * so unbind can remove their click listeners.
     */
    private View view2131296558;
    private View view2131296557;

    @UiThread
    public ConversationTransFragment_ViewBinding(final ConversationTransFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing from the layout
        // or has another view type, so a layout change shows up at bind time.
        target.tvConversationA = Utils.findRequiredViewAsType(source, R.id.tv_conversation_a, "field 'tvConversationA'", TextView.class);
        target.tvConversationB = Utils.findRequiredViewAsType(source, R.id.tv_conversation_b, "field 'tvConversationB'", TextView.class);
        target.tvConversationAContent = Utils.findRequiredViewAsType(source, R.id.tv_conversation_a_content, "field 'tvConversationAContent'", TextView.class);
        target.tvConversationBContent = Utils.findRequiredViewAsType(source, R.id.tv_conversation_b_content, "field 'tvConversationBContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_click_up, "field 'llClickUp' and method 'onViewClicked'");
        target.llClickUp = Utils.castView(view, R.id.ll_click_up, "field 'llClickUp'", LinearLayout.class);
        view2131296558 = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before it enables
        // itself again; onViewClicked adds its own 1000 ms guard on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.slConversationA = Utils.findRequiredViewAsType(source, R.id.sl_conversation_a, "field 'slConversationA'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.ll_click_down, "field 'llClickDown' and method 'onViewClicked'");
        target.llClickDown = Utils.castView(view, R.id.ll_click_down, "field 'llClickDown'", LinearLayout.class);
        view2131296557 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.slConversationB = Utils.findRequiredViewAsType(source, R.id.sl_conversation_b, "field 'slConversationB'", ScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ConversationTransFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvConversationA = null;
        target.tvConversationB = null;
        target.tvConversationAContent = null;
        target.tvConversationBContent = null;
        target.llClickUp = null;
        target.slConversationA = null;
        target.llClickDown = null;
        target.slConversationB = null;

        view2131296558.setOnClickListener(null);
        view2131296558 = null;
        view2131296557.setOnClickListener(null);
        view2131296557 = null;
    }
}
