/*
 * Supplies the two pages of a human-translation pager, titled from tabNames. Page 0 inflates the
 * written-translation layout, whose text, image and document cards each check login first: a
 * logged-out user is sent to login, and otherwise PersonWrittenTransActivity opens with a type and
 * a mode string. Page 1 inflates the interpretation layout, whose two cards only show a
 * coming-soon toast. Each inflated view is added to the container and returned as the page key,
 * which isViewFromObject compares by identity.
 */
package com.dorraria.languagego.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.utils.ToastUtil;

public class PersonTransAdapter extends PagerAdapter {

    private Context context;
    /**
     * Both the page count and the titles come from this array, so the valid positions are 0 and 1.
     */
    private String[] tabNames = new String[]{"人工笔译", "人工口译"};

    public PersonTransAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return tabNames[position];
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stays null only for positions above 1, which getCount keeps the pager from requesting.
        View view = null;
        switch (position) {
            case 0:
                // 人工笔译
                view = View.inflate(context, R.layout.pager_paint_trans, null);
                final CardView iv_txt_trans = view.findViewById(R.id.iv_txt_trans);
                final CardView iv_pic_trans = view.findViewById(R.id.iv_pic_trans);
                final CardView iv_doc_trans = view.findViewById(R.id.iv_doc_trans);
                iv_txt_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // A logged-out user is sent to login, and the page is not opened.
                        if (!InfoManager.getInstance().isLogin()) {
                            InfoManager.goLogin(context);
                            return;
                        }
                        // Text translation opens with the "quick" mode, image uses an empty mode
                        // and document uses "professional"; all three pass 0 as the last argument.
                        PersonWrittenTransActivity.enter(context, "txt", "quick", 0);
                    }
                });
                iv_pic_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (!InfoManager.getInstance().isLogin()) {
                            InfoManager.goLogin(context);
                            return;
                        }
                        PersonWrittenTransActivity.enter(context, "image", "", 0);
                    }
                });
                iv_doc_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (!InfoManager.getInstance().isLogin()) {
                            InfoManager.goLogin(context);
                            return;
                        }
                        PersonWrittenTransActivity.enter(context, "doc", "professional", 0);
                    }
                });
                break;
            case 1:
                // 人工口译
                view = View.inflate(context, R.layout.pager_talk_trans, null);
                final CardView iv_dialog_trans = view.findViewById(R.id.iv_dialog_trans);
                final CardView iv_audio_trans = view.findViewById(R.id.iv_audio_trans);
                // Both interpretation cards only show a toast; no screen is opened.
                iv_dialog_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ToastUtil.showMessage("更多功能，敬请期待！");
                    }
                });
                iv_audio_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ToastUtil.showMessage("更多功能，敬请期待！");
                    }
                });
                break;
            default:
                break;
        }
        // The inflated view itself is returned as the page key, matching the identity check in
        // isViewFromObject.
        container.addView(view);
        return view;
    }
}
