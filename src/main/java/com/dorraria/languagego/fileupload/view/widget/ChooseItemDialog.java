/*
 * Abstract dialog frame that inflates a shared list layout, inserts a view supplied by the
 * subclass into its container, and wires a confirm button to a single listener. The constructor
 * calls setDialogLayout, so that method runs before any subclass field initializer or constructor
 * body; an implementation must not depend on its own fields being set.
 */
package com.dorraria.languagego.fileupload.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;

import io.reactivex.annotations.NonNull;

public abstract class ChooseItemDialog extends Dialog {

    //控件
    private Button sureBtn;
    private View mDialogLayout;
    private Context mContext;
    private OnDialogListener mOnDialogListener;
    private ImageView cancelIv;

    public ChooseItemDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ChooseItemDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_list, null);
        RelativeLayout containerRl = view.findViewById(R.id.rl_container);
        sureBtn = view.findViewById(R.id.btn_sure);
        mDialogLayout = setDialogLayout();
        containerRl.addView(mDialogLayout);
        setContentView(view);
        initListener();
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
     */
    public void setButtonVisible(boolean visible){
        if(true==visible){
            sureBtn.setVisibility(View.VISIBLE);
        }else {
            sureBtn.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // No listener is checked for here, so setOnDialogListener has to be called before
                // the dialog is shown and the button can be pressed.
                mOnDialogListener.onSure();
            }
        });
    }

    public void setOnDialogListener(OnDialogListener onDialogListener){
        mOnDialogListener = onDialogListener;
    }



    public interface OnDialogListener{
        void onSure();
    }

    /**
     * Called once per dialog, from the constructor; the returned view is added to the container
     * and must not already have a parent.
     */
    public abstract View setDialogLayout();
}
