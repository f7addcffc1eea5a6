/*
 * Binds a list of ImageBean entries to rows that show a picture, a delete icon and a loading
 * spinner. An item whose path equals "add" shows a fixed add-image drawable instead of a loaded
 * picture. Rows are recycled through a holder kept in the view tag. Taps on the delete icon or the
 * picture are forwarded by position to two optional listeners.
 */
package com.dorraria.languagego.fileupload.present.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorraria.languagego.R;
import com.dorraria.languagego.common.GlideImageLoader;
import com.dorraria.languagego.fileupload.bean.ImageBean;
import com.dorraria.languagego.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    private Context mContext;
    private LinearLayout headViews;
    private boolean isEditMode = false;
    private boolean isChecked = false;
    List<ImageBean> mList = new ArrayList<>();

    public ImageListAdapter(Context mContext, List<ImageBean> mList) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so changes made by this adapter also appear in
        // the caller's list.
        this.mList = mList;
    }

    /**
     * Appends the new items after the existing ones instead of replacing them, then redraws.
     */
    public void notifyDataSetChanged(List<ImageBean> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public void setMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public void setAllChecked() {
        this.isChecked = true;
        notifyDataSetChanged();
    }

    public void updateDataAll(List<ImageBean> newData) {
        mList.clear();
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the caller must call notifyDataSetChanged before the rows reflect the
     * removal.
     */
    public void removeItem(int pos) {
        mList.remove(pos);
    }

    /**
     * Caches the item layout's three child views so recycled rows skip findViewById; it is stored
     * in the row's tag.
     */
    public class InformationViewHold extends RecyclerView.ViewHolder {

        public ImageView item_src_iv;
        public ImageView item_delete_iv;
        public ProgressBar pb_loading;

        public InformationViewHold(View itemView) {
            super(itemView);
            item_src_iv = itemView.findViewById(R.id.item_src_iv);
            item_delete_iv = itemView.findViewById(R.id.item_delete_iv);
            pb_loading = itemView.findViewById(R.id.pb_loading);
        }
    }

    /**
     * 返回数据条数
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * 得到View中的数据
     *
     * @param position 位置
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * 返回item的id，即其位置
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    /**
     * 获得每个ITem的View视图，
     * View和实体数据的绑定
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InformationViewHold vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_img, null);//得到item的XML定义文件
            vh = new InformationViewHold(convertView);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vh.item_src_iv.getLayoutParams(); //取控件当前的布局参数
            // The cast covers only the subtraction, and integer division follows: for a first size
            // entry of 1080 px and dp_52 at 156 px, the height is (1080 - 156) / 3 = 308.
            linearParams.height = (int) (DeviceInfo.getRealScreenSize(mContext)[0] - mContext.getResources().getDimension(R.dimen.dp_52)) / 3;// 控件的高设为(屏幕宽-边距)的三分之一
            vh.item_src_iv.setLayoutParams(linearParams);
            convertView.setTag(vh);
        } else {
            vh = (InformationViewHold) convertView.getTag();
        }
        if (vh != null) {
            // Listeners are set again on every bind because a recycled row may now show a
            // different position. Each click reports the position bound here.
            vh.item_delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.itemClick(position);
                    }
                }
            });

            vh.item_src_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemImgClickListener != null) {
                        mItemImgClickListener.itemImgClick(position);
                    }
                }
            });

            // getPath must not be null here, since equals is called on it.
            if (mList.get(position).getPath().equals("add")) {
                GlideImageLoader.with(mContext, "", R.drawable.img_add, R.drawable.img_add, vh.item_src_iv);
            } else {
                // Real images go through the shared loader with rounded corners, with
                // default_holder given as both fallback drawables.
                GlideImageLoader.loadRoundImage(mContext, 14, mList.get(position).getPath(),
                        R.drawable.default_holder, R.drawable.default_holder, vh.item_src_iv);
            }

            // Visibility follows each item's own isEdit flag, not the adapter's isEditMode field.
            if (mList.get(position).isEdit()) {
                vh.item_delete_iv.setVisibility(View.VISIBLE);
            } else {
                vh.item_delete_iv.setVisibility(View.GONE);
            }

            // The spinner shows while the item reports it is loading.
            if (mList.get(position).isLoading()) {
                vh.pb_loading.setVisibility(View.VISIBLE);
            } else {
                vh.pb_loading.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Optional; a click on the delete icon does nothing while this is null.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Optional; a click on the picture does nothing while this is null.
     */
    private ItemImgClickListener mItemImgClickListener;

    public void setItemImgClickListener(ItemImgClickListener itemImgClickListener) {
        this.mItemImgClickListener = itemImgClickListener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

    public interface ItemImgClickListener {
        void itemImgClick(int position);
    }
}
