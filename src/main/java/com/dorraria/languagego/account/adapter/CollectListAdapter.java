/*
 * Binds saved translation items to RecyclerView rows. Each row shows the source text, the
 * translated text and a type icon chosen from the item's translate type. The adapter keeps the
 * list it was built with and changes it in place: it can append, replace everything or remove one
 * entry, and each change is followed by the matching RecyclerView notify call. Row taps go, by
 * adapter position, to two optional listeners: one for the action icon and one for the whole row
 * layout, registered through the two setters.
 */
package com.dorraria.languagego.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.account.bean.CollectListBean;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter {

    private boolean isEditMode = false;
    private boolean isChecked = false;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private ItemActClickListener mItemActClickListener;
    private LinearLayout headViews;
    /**
     * The constructor replaces this empty list, so after construction this field is the caller's
     * own list object, and the mutators below change that object too.
     */
    List<CollectListBean.CollectItem> mList = new ArrayList<>();

    /**
     * Appends rather than replaces, so calling it twice with the same three items leaves six rows.
     */
    public void notifyDataSetChanged(List<CollectListBean.CollectItem> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setMode(boolean mode) {
        this.isEditMode = mode;
        notifyDataSetChanged();
    }

    public void setAllChecked() {
        isChecked = true;
        notifyDataSetChanged();
    }

    /**
     * Full replacement: afterwards the row count equals lists.size(), and a full rebind follows.
     */
    public void updateDataAll(List<CollectListBean.CollectItem> lists) {
        mList.clear();
        mList.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * Removes by index and animates only that row, and position must be within 0..size-1 or
     * List.remove throws. Rows below are not rebound, which is why the click handlers read the
     * holder's current position instead of the bound one.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public CollectListAdapter(Context mContext, List<CollectListBean.CollectItem> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_list, parent, false);
        return new InformationViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final InformationViewHold mInformationViewHold = (InformationViewHold) holder;
        if (mInformationViewHold != null) {
            // Listeners are set again on each bind. getAdapterPosition is read at click time so
            // that a row shifted by removeItem reports its current index; it may be
            // RecyclerView.NO_POSITION while a change is pending.
            mInformationViewHold.item_info_iv_act.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The action icon reports to mItemClickListener, and nothing happens if none
                    // is set.
                    if (null != mItemClickListener) {
                        mItemClickListener.itemClick(mInformationViewHold.getAdapterPosition());
                    }
                }
            });

            // The whole row layout reports to mItemActClickListener instead.
            mInformationViewHold.item_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (null != mItemActClickListener) {
                        mItemActClickListener.itemClick(mInformationViewHold.getAdapterPosition());
                    }
                }
            });

            mInformationViewHold.item_info_tv_src.setText(mList.get(position).getContent());
            mInformationViewHold.item_info_tv_tar.setText(mList.get(position).getTranslate());

            // Only the values txt and audio pick an icon; any other type leaves the image
            // unchanged, so a recycled holder keeps its previous icon.
            if ("txt".equals(mList.get(position).getTranslateType())) {
                mInformationViewHold.item_info_iv_type.setImageResource(R.drawable.item_txt_type);
            } else if ("audio".equals(mList.get(position).getTranslateType())) {
                mInformationViewHold.item_info_iv_type.setImageResource(R.drawable.item_audio_type);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the five child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class InformationViewHold extends RecyclerView.ViewHolder {

        public LinearLayout item_info_layout;
        public ImageView item_info_iv_act;
        public TextView item_info_tv_src;
        public TextView item_info_tv_tar;
        public ImageView item_info_iv_type;

        public InformationViewHold(View itemView) {
            super(itemView);
            this.item_info_layout = itemView.findViewById(R.id.item_info_layout);
            this.item_info_iv_act = itemView.findViewById(R.id.item_info_iv_act);
            this.item_info_tv_src = itemView.findViewById(R.id.item_info_tv_src);
            this.item_info_tv_tar = itemView.findViewById(R.id.item_info_tv_tar);
            this.item_info_iv_type = itemView.findViewById(R.id.item_info_iv_type);
        }
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public void setItemActClickListener(ItemActClickListener itemActClickListener) {
        this.mItemActClickListener = itemActClickListener;
    }


    public interface ItemClickListener {
        void itemClick(int position);
    }


    public interface ItemActClickListener {
        void itemClick(int position);
    }
}
