/*
 * Supplies one cell per CommonShareBean, showing the bean's iconId image and platformName text.
 * The list is held by reference, so the caller's later changes show after notifyDataSetChanged.
 */
package com.dorraria.languagego.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.bean.CommonShareBean;

import java.util.List;

/**
 * Grid cells of the share sheet: platform icon over its name.
 */
public class CommonShareAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommonShareBean> mList;

    public CommonShareAdapter(Context context, List<CommonShareBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when no recycled view is offered. A recycled cell still holds
        // another bean's icon and name, so both views are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_share, parent, false);
        }
        CommonShareBean bean = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(bean.iconId);
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(bean.platformName);
        return convertView;
    }
}
