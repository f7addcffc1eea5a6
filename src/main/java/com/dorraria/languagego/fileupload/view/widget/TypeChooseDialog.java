/*
 * Lets the user pick one of three translation types (text, image or document) from a centered
 * dialog. The constructor inflates the layout and sizes the window, then setContent shows only the
 * options named in the types string. A tap dismisses the dialog and then reports the choice to the
 * optional DialogClickListener, passing the dialog itself.
 */
package com.dorraria.languagego.fileupload.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.utils.DeviceInfo;
import com.dorraria.languagego.utils.SystemUtil;

public class TypeChooseDialog extends Dialog implements View.OnClickListener {
    private TextView mCommonTvContentTop, textIv, imgIv, docIv;
    private View mCommonViewDialogLine;
    private TextView mCommonTvDialogRight;


    private DialogClickListener mDialogClickListener;

    public TypeChooseDialog(Context context, String types) {
        this(context, types, R.style.middleDialog);
    }

    public TypeChooseDialog(Context context, String types, int theme) {
        super(context, theme);
        initDialog(context);
        // setContent needs the option views found by initDialog, so the two calls must stay in
        // this order; a null types string throws here.
        setContent(types);
    }

    private TypeChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(final Context context) {
        View dialogView = View.inflate(context, R.layout.dialog_choose_filetype, null);
        setContentView(dialogView);
        mCommonTvContentTop = findViewById(R.id.common_tv_content_top);
        textIv = findViewById(R.id.iv_txt_trans);
        imgIv = findViewById(R.id.iv_pic_trans);
        docIv = findViewById(R.id.iv_doc_trans);
        textIv.setOnClickListener(this);
        imgIv.setOnClickListener(this);
        docIv.setOnClickListener(this);
        //设置宽高，显示位置
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        // Height is fixed at 200 dp converted to pixels. Width is 87% of the screen width,
        // truncated, so a 1080-pixel screen gives 939 pixels.
        lay.height = SystemUtil.dip2px(context, 200);
        lay.gravity = Gravity.CENTER;
        // 获取屏幕宽度
        lay.width = (int) (DeviceInfo.getDisplayMetrics(context).widthPixels * 0.87);
        // The back key can still cancel the dialog, but touches outside it are ignored.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setContent(String types) {
        // Matching is by substring, so "txt,doc" shows the text and document options and hides
        // image. Any value containing "doc", such as "docx", also shows the document option.
        if(types.contains("txt")){
            textIv.setVisibility(View.VISIBLE);
        }else {
            textIv.setVisibility(View.GONE);
        }
        if(types.contains("image")){
            imgIv.setVisibility(View.VISIBLE);
        }else {
            imgIv.setVisibility(View.GONE);
        }
        if(types.contains("doc")){
            docIv.setVisibility(View.VISIBLE);
        }else {
            docIv.setVisibility(View.GONE);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_txt_trans:
                // The dialog closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (null != mDialogClickListener) {
                    mDialogClickListener.clickTxt(this);
                }
                break;
            case R.id.iv_pic_trans:
                dismiss();
                if (null != mDialogClickListener) {
                    mDialogClickListener.clickImg(this);
                }
                break;
            case R.id.iv_doc_trans:
                dismiss();
                if (null != mDialogClickListener) {
                    mDialogClickListener.clickDoc(this);
                }
                break;
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void clickTxt(Dialog dialog);
        void clickImg(Dialog dialog);
        void clickDoc(Dialog dialog);
    }


}
