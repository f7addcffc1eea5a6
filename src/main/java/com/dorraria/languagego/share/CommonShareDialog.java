/*
 * Bottom-anchored share picker. A grid lists share platforms; tapping one reports it to the
 * listener and closes the dialog, and the cancel text reports a cancel and closes. The public
 * constructors build the view, load two default entries for WeChat friends and Moments, and bind
 * the grid. setSharePlatform swaps in another list and rebinds. The listener is optional and can
 * be set at any time, because each click reads it only when it happens.
 */
package com.dorraria.languagego.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.bean.CommonShareBean;

import java.util.ArrayList;
import java.util.List;

public class CommonShareDialog extends Dialog implements View.OnClickListener {
    private GridView mCommonShareGv;
    private OnClickShareListener mOnClickShareListener;
    /**
     * The adapter and the click handler share this list, so a click position maps into whichever
     * list was bound last.
     */
    private List<CommonShareBean> mSharePlatforms = new ArrayList<CommonShareBean>();

    public CommonShareDialog(Context context, int theme) {
        super(context, theme);
        initDialog(context);
    }

    private CommonShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnClickShareListener(OnClickShareListener onClickShareListener) {
        mOnClickShareListener = onClickShareListener;
    }

    public CommonShareDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    // 初始化dialog
    private void initDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_me_common_share, null);
        setContentView(dialogView);
        mCommonShareGv = findViewById(R.id.common_share_gv);
        findViewById(R.id.common_share_tv_cancle).setOnClickListener(this);
        // Asks for full width, content height and bottom gravity, so the dialog sits along the
        // bottom edge of the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);// 外部点击取消
        setCancelable(true);
        // The defaults are added before the adapter is built, so the grid starts with the two
        // WeChat entries.
        initData();
        setShareAdatpter(context);
    }

    private void initData() {
        mSharePlatforms.add(new CommonShareBean(Wechat.NAME, R.drawable.common_share_wx,
                "微信"));
        mSharePlatforms.add(new CommonShareBean(WechatMoments.NAME,
                R.drawable.common_share_pyq, "朋友圈"));
    }

    /**
     * 设置分享
     */
    public void setSharePlatform(List<CommonShareBean> sharePlaforms) {
        // Keeps the caller's list itself, not a copy, then rebuilds the adapter so the grid shows
        // it.
        mSharePlatforms = sharePlaforms;
        setShareAdatpter(getContext());
    }

    private void setShareAdatpter(Context context) {
        CommonShareAdapter commonShareAdapter = new CommonShareAdapter(
                context, mSharePlatforms);
        // Only a list of exactly one item changes the column count, to 1, so that single entry
        // gets the whole row; other sizes keep the grid's existing setting.
        if (mSharePlatforms.size() > 0 && mSharePlatforms.size() < 2) {
            mCommonShareGv.setNumColumns(mSharePlatforms.size());
        }
        mCommonShareGv.setAdapter(commonShareAdapter);
        mCommonShareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                if (mOnClickShareListener != null) {
                    // position indexes mSharePlatforms, which matches the adapter built from the
                    // same list.
                    mOnClickShareListener.onClickItem(mSharePlatforms.get(position));
                }
                // The dialog closes after every item tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the analytics helper before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.common_share_tv_cancle) {
            if (mOnClickShareListener != null) {
                mOnClickShareListener.onClickCancle();
            }
            dismiss();
        }
    }

    public interface OnClickShareListener {
        void onClickItem(CommonShareBean commonShareBean);

        void onClickCancle();
    }
}
