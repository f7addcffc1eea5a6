/*
 * Shows translation orders in a RecyclerView, one row per TranslationDetailBean, each inflated
 * from item_order_list. The adapter keeps the list the caller passes in and changes it in place:
 * it can append to it, replace its contents or remove one item, and each change sends a
 * RecyclerView notification so the affected rows bind again. onBindViewHolder reads the order's
 * status and file type to choose the row's labels, its icon and which child views are visible. It
 * also wires three click targets to optional callbacks, and each callback receives the row's
 * position as it stands at click time.
 */
package com.dorraria.languagego.fileupload.present.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.manager.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is raw, so onBindViewHolder receives the base ViewHolder type and has to cast it.
 * onCreateViewHolder only ever returns InformationViewHold, so that cast holds for every row.
 */
public class OrderListAdapter extends RecyclerView.Adapter {

    /**
     * Stored by the constructor. Row inflation uses parent.getContext() instead of this field.
     */
    private Context mContext;
    private boolean isEditMode = false;
    private boolean isChecked = false;
    private LinearLayout headViews;

    /**
     * Backs both getItemCount and onBindViewHolder. The constructor replaces this empty initial
     * list with the caller's own list object, so appends, clears and removals here change the
     * caller's list too. The caller must not change that list without telling this adapter.
     */
    List<TranslationDetailBean> mOrderList = new ArrayList<TranslationDetailBean>();

    /**
     * No copy is made of pList. If pList is null, getItemCount throws a NullPointerException the
     * first time RecyclerView asks for the size.
     */
    public OrderListAdapter(Context context,List<TranslationDetailBean> pList) {
        mContext = context;
        mOrderList = pList;
    }

    /**
     * Appends newList after the existing rows; nothing is cleared. For example, 10 rows plus a
     * page of 5 gives 15 rows, with the new ones at positions 10 to 14. A full rebind follows.
     * This overloads RecyclerView.Adapter's final no-argument notifyDataSetChanged, which it then
     * calls.
     */
    public void notifyDataSetChanged(List<TranslationDetailBean> newList) {
        mOrderList.addAll(newList);
        this.notifyDataSetChanged();
    }

    /**
     * Stores the flag and then forces every visible row to bind again.
     */
    public void setMode(boolean isEdit){
        this.isEditMode = isEdit;
        this.notifyDataSetChanged();
    }

    /**
     * Only ever sets the flag to true; nothing here sets it back to false.
     */
    public void setAllChecked(){
        this.isChecked = true;
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the same list object shared with the caller: it clears the list and then refills it.
     * If newList is that same object, clear() empties it first and addAll then has nothing to add
     * back, so the adapter ends up empty.
     */
    public void updateDataAll(List<TranslationDetailBean> newList){
        mOrderList.clear();
        mOrderList.addAll(newList);
        this.notifyDataSetChanged();
    }

    /**
     * pos must be in the range 0 to size-1, or List.remove throws IndexOutOfBoundsException.
     * Removing position 2 of 5 leaves 4 rows. notifyItemRemoved animates only that row, and the
     * old rows 3 and 4 become rows 2 and 3 without binding again.
     */
    public void removeItem(int pos){
        mOrderList.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);

        return new InformationViewHold(view);
    }

    /**
     * Every bind sets up new click listeners and fills in the row's views from
     * mOrderList.get(position). Each branch below sets the same group of views, so a recycled row
     * loses the state left by the order it showed before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final InformationViewHold mInformationViewHold = (InformationViewHold) holder;

        if (mInformationViewHold != null) {

            // Each listener looks up the holder's position at click time, so rows that moved up
            // after removeItem (which rebinds nothing) report where they are now. A row being
            // removed has no position and its clicks are dropped.
            mInformationViewHold.item_info_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The click is reported to the Sensors Data analytics SDK before any check. It
                    // is recorded even when no listener is set or the row is being removed.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // The listener field is read at click time rather than at bind time, so a
                    // listener set after the rows are bound still receives clicks.
                    if(mItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        mItemClickListener.itemClick(holder.getAdapterPosition());
                    }
                }
            });

            // Among the listed statuses, the action text is visible only for "quote" and
            // "callback" rows, so only those rows dispatch to mItemActClickListener.
            mInformationViewHold.item_info_tv_act.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if(mItemActClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        mItemActClickListener.itemClick(holder.getAdapterPosition());
                    }
                }
            });
            // The status icon is visible only in the "failure" branch and is GONE in every other
            // branch, so mItemStatusClickListener only fires for failed orders.
            mInformationViewHold.item_info_iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if(mItemStatusClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                        mItemStatusClickListener.itemClick(holder.getAdapterPosition());
                    }
                }
            });

            // Builds the language-pair label: the source name, a hyphen, then the target name.
            // Both names are looked up by code in LanguageManager's "TextTrans" table. If the two
            // codes give the names A and B, the label reads "A-B".
            String type = LanguageManager.getInstance().queryLangInfoByCode("TextTrans", mOrderList.get(position).getSrcLanguage()).name
                    + "-" + LanguageManager.getInstance().queryLangInfoByCode("TextTrans", mOrderList.get(position).getTarLanguage()).name;
            mInformationViewHold.item_info_tv_lan.setText(type);
            mInformationViewHold.item_info_tv_no.setText(mOrderList.get(position).getOrderId());
            // Sets the raw word count here. Every status branch except "failure" then overwrites
            // it with the count followed by a unit character.
            mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount());
            mInformationViewHold.item_info_tv_no.setText(mOrderList.get(position).getOrderId());

            // Maps the three file types "txt", "image" and "doc" to their three icons. The
            // comparison is exact and case-sensitive.
            if (mOrderList.get(position).getFileType().equals("txt")){
                mInformationViewHold.item_info_iv_type.setImageResource(R.drawable.item_txt_type);
            }else if (mOrderList.get(position).getFileType().equals("image")){
                mInformationViewHold.item_info_iv_type.setImageResource(R.drawable.item_img_type);
            }else if (mOrderList.get(position).getFileType().equals("doc")){
                mInformationViewHold.item_info_iv_type.setImageResource(R.drawable.item_doc_type);
            }

            // Failed orders get a status label in their own text colour and show the status icon.
            // They hide the action area, and with it the price. The word count keeps the raw value
            // set above.
            if (mOrderList.get(position).getOrderStatus().equals("failure")){
                mInformationViewHold.item_info_tv_status.setText("订单已失效");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#999999"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.VISIBLE);
                // Each branch hides the content line first. It is shown again only for "txt"
                // orders, and hidden again if the file list is empty.
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.GONE);

                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            // The row shows the first file's name without its last extension. For
                            // "notes.v2.txt" the last dot is at index 8, which gives "notes.v2".
                            // For "readme" the index is -1, so the name is kept whole. For ".txt"
                            // the dot is at 0, which gives an empty string.
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }

            }else if (mOrderList.get(position).getOrderStatus().equals("normal")){
                mInformationViewHold.item_info_tv_status.setText("报价统计中");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
            } else if (mOrderList.get(position).getOrderStatus().equals("quote")) {
                mInformationViewHold.item_info_tv_status.setText("待支付");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_act.setText("支付");
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                // getPrice() is joined unchanged after the ¥ sign; no number formatting is applied
                // here.
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());

                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }

            } else if(mOrderList.get(position).getOrderStatus().equals("paied")) {
                mInformationViewHold.item_info_tv_status.setText("翻译中");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_act.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());
                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }
            }else if (mOrderList.get(position).getOrderStatus().equals("assign")){
                mInformationViewHold.item_info_tv_status.setText("翻译中");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_act.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());
                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }
            }else if(mOrderList.get(position).getOrderStatus().equals("callback")){
                mInformationViewHold.item_info_tv_status.setText("已返稿");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());
                mInformationViewHold.item_info_tv_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_act.setText("申请售后");

                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }
            }else if(mOrderList.get(position).getOrderStatus().equals("aftersale")){
                mInformationViewHold.item_info_tv_status.setText("售后中");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());
                mInformationViewHold.item_info_tv_act.setVisibility(View.GONE);
                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }

            }else if (mOrderList.get(position).getOrderStatus().equals("finish")){
                mInformationViewHold.item_info_tv_status.setText("翻译完成");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());
                mInformationViewHold.item_info_tv_act.setVisibility(View.GONE);
                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }
                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }
            }else if (mOrderList.get(position).getOrderStatus().equals("aftersaledone")){
                mInformationViewHold.item_info_tv_status.setText("售后完成");
                mInformationViewHold.item_info_tv_status.setTextColor(Color.parseColor("#ff6f70ff"));
                mInformationViewHold.item_info_iv_status.setVisibility(View.GONE);
                mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                mInformationViewHold.item_info_rl_act.setVisibility(View.VISIBLE);
                mInformationViewHold.item_info_tv_count.setText(mOrderList.get(position).getWordcount() + "字");
                mInformationViewHold.item_info_tv_money.setText("¥" + mOrderList.get(position).getPrice());
                mInformationViewHold.item_info_tv_act.setVisibility(View.GONE);
                if (mOrderList.get(position).getFileType().equals("txt")){
                    mInformationViewHold.item_info_tv_content.setVisibility(View.VISIBLE);

                    if (mOrderList.get(position).getFiles() != null){
                        if (mOrderList.get(position).getFiles().size() > 0){
                            String fileName = mOrderList.get(position).getFiles().get(0).getFileName();
                            int dot = fileName.lastIndexOf(".");
                            String content = dot >= 0 ? fileName.substring(0, dot) : fileName;
                            mInformationViewHold.item_info_tv_content.setText(content);
                        }else{
                            mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                        }
                    }

                }else{
                    mInformationViewHold.item_info_tv_content.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always matches the current size of the list shared with the caller.
        return mOrderList.size();
    }

    /**
     * Looks up every row view once, when the holder is created, and every later bind reuses those
     * references. Each id must exist in item_order_list; otherwise the field is null and
     * onBindViewHolder throws when it uses it.
     */
    public class InformationViewHold extends RecyclerView.ViewHolder {

        public TextView item_info_tv_lan;
        public TextView item_info_tv_no;
        public TextView item_info_tv_count;
        public TextView item_info_tv_status;
        public TextView item_info_tv_content;
        public TextView item_info_tv_act;
        public ImageView item_info_iv_type;
        public ImageView item_info_iv_status;
        public LinearLayout item_info_layout;
        public TextView  item_info_tv_money;
        public RelativeLayout item_info_rl_act;

        public InformationViewHold(View itemView) {
            super(itemView);

            item_info_rl_act = itemView.findViewById(R.id.item_info_rl_act);
            item_info_iv_type = itemView.findViewById(R.id.item_info_iv_type);
            item_info_layout = itemView.findViewById(R.id.item_info_layout);
            item_info_tv_lan = itemView.findViewById(R.id.item_info_tv_lan);
            item_info_tv_no = itemView.findViewById(R.id.item_info_tv_no);
            item_info_tv_count = itemView.findViewById(R.id.item_info_tv_count);
            item_info_tv_act = itemView.findViewById(R.id.item_info_tv_act);
            item_info_tv_content = itemView.findViewById(R.id.item_info_tv_content);
            item_info_tv_money = itemView.findViewById(R.id.item_info_tv_money);
            item_info_tv_status = itemView.findViewById(R.id.item_info_tv_status);
            item_info_iv_status = itemView.findViewById(R.id.item_info_iv_status);
        }
    }

    /**
     * Receives the adapter position, read at click time, of a row whose whole layout was tapped.
     */
    public interface ItemClickListener {
        public void itemClick(int  position);
    }

    /**
     * Receives the position of a row whose action text was tapped.
     */
    public interface ItemActClickListener {
        public void itemClick(int  position);
    }

    /**
     * Receives the position of a row whose status icon was tapped.
     */
    public interface ItemStatusClickListener {
        public void itemClick(int  position);
    }

    /**
     * Any of these may stay null; each click handler checks for null before calling it.
     */
    private ItemClickListener mItemClickListener;
    private ItemActClickListener mItemActClickListener;
    private ItemStatusClickListener mItemStatusClickListener;

    /**
     * Can be called before or after rows are bound, because the handlers read the field when
     * clicked. Passing null turns off dispatch for row taps.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Same timing rule as setItemClickListener, for taps on the action text.
     */
    public void setItemActClickListener(ItemActClickListener itemActClickListener){
        mItemActClickListener = itemActClickListener;
    }

    /**
     * Same timing rule, for taps on the status icon.
     */
    public void setItemStatusClickListener(ItemStatusClickListener itemStatusClickListener){
        mItemStatusClickListener = itemStatusClickListener;
    }
}
