/*
 * Lets the user pick a language for a named function module, as the source side when langType is 1
 * or the target side otherwise. selectLangAtFunction packs the function name and langType into a
 * bundle, and createPresenter reads them back and builds the presenter, which must exist before
 * onCreate reaches initData. The presenter fills its public list and calls showList, which
 * attaches the adapter and the side bar; both read that list directly. Tapping a row stores the
 * choice in the shared LanguageManager, posts a change-language event carrying langType on RxBus,
 * and closes the screen.
 */
package com.dorraria.languagego.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.account.WaveSideBar;
import com.dorraria.languagego.common.bean.LangBean;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.ToastUtil;

/**
 * 语种选择
 */
public class LangSelectListActivity extends BaseActivity<LangSelectListActivity, LangSelectListPresenter>{
    @BindView(R.id.rv_contacts)
    RecyclerView rvContacts;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;
    private LanguageSelectAdapter languageSelectAdapter;
    /**
     * Any value other than 1 takes the target-language branches in the adapter's binding and click
     * handling.
     */
    private int langType; //1 原文语种    2 译文语种

    @Override
    protected void createPresenter() {
        Bundle bundle = getBundle();
        // A missing bundle or an empty function name shows a toast and finishes the screen.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("functionName"))) {
            ToastUtil.showMessage("没有指定功能模块");
            finish();
        }
        String functionName = bundle.getString("functionName");
        langType = bundle.getInt("langType");
        mPresenter = new LangSelectListPresenter(functionName,langType);
    }

    /**
     * The bundle keys here must match the ones createPresenter reads, and the bundle travels under
     * the BUNDLE extra.
     */
    public static void selectLangAtFunction(Context context, String functionName, int langType){
        Intent intent = new Intent(context, LangSelectListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("functionName", functionName);
        bundle.putInt("langType", langType);
        intent.putExtra(BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_select);
        ButterKnife.bind(this);
        createTitleBar();
        initView();
        initData();
    }

    private void initData() {
        mPresenter.getLangList();
    }

    private void initView() {
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        titleViews.center_container_title_text.setText("选择语言");
    }

    /**
     * The presenter calls this once its list is filled. The adapter holds no copy and renders
     * whatever the presenter's list contains.
     */
    public void showList(){
        languageSelectAdapter = new LanguageSelectAdapter();
        rvContacts.setAdapter(languageSelectAdapter);

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scans in order for the first entry whose first letter matches the tapped index,
                // ignoring case, and scrolls it to the top with zero offset; if none matches,
                // nothing moves. Example: with letters A, E, E, F, the index "e" scrolls to
                // position 1.
                for (int i = 0; i < mPresenter.list.size(); i++) {
                    if (mPresenter.list.get(i).getFirstLetter().equalsIgnoreCase(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }

        });
    }

    private class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.LanguageViewHolder> {

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageViewHolder(View.inflate(LangSelectListActivity.this, R.layout.item_language_code, null));
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, final int position) {
            final LangBean lang = mPresenter.list.get(position);

            // A letter header shows only on the first row of a run of equal first letters, so each
            // letter gets one header only when the list keeps those entries adjacent. Example:
            // letters A, A, B give headers at positions 0 and 2.
            if (position == 0 || !mPresenter.list.get(position - 1).getFirstLetter().equalsIgnoreCase(lang.getFirstLetter())) {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(lang.getFirstLetter().toUpperCase());
            } else {
                holder.tvIndex.setVisibility(View.GONE);
            }
            holder.tvName.setText(lang.getName());
            // The language already chosen for the other side is disabled and dimmed so that source
            // and target cannot be the same. Both branches set enabled and alpha because holders
            // are recycled, and a reused row would otherwise keep its old state.
            if (langType == 1){
                if (lang.getId().equals(mPresenter.languageManager.getTarget().getId())){
                    holder.rl_click_layout.setEnabled(false);
                    holder.rl_click_layout.setAlpha(0.6f);
                }else {
                    holder.rl_click_layout.setEnabled(true);
                    holder.rl_click_layout.setAlpha(1.0f);
                }
            }else {//不能选同一种语言
                if (lang.getId().equals(mPresenter.languageManager.getResource().getId())){
                    holder.rl_click_layout.setEnabled(false);
                    holder.rl_click_layout.setAlpha(0.6f);
                }else {
                    holder.rl_click_layout.setEnabled(true);
                    holder.rl_click_layout.setAlpha(1.0f);
                }
            }
            // Uses the position captured at bind time to pick the entry and updates the matching
            // side in LanguageManager. It then notifies listeners through RxBus before closing.
            holder.rl_click_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (langType == 1){
                        mPresenter.languageManager.updateResourseLangInfo(mPresenter.list.get(position));
                    }else {
                        mPresenter.languageManager.updateTargetLangInfo(mPresenter.list.get(position));
                    }
                    RxBus.getDefault().post(new RxEvent(langType, RxEventId.EVENTID_CHANGE_LANG));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPresenter.list.size();
        }

        /**
         * Caches the index header, the name and the clickable row, looked up once per inflated
         * item view.
         */
        class LanguageViewHolder extends RecyclerView.ViewHolder {
            public TextView tvIndex, tvName;
            public RelativeLayout rl_click_layout;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                tvIndex = itemView.findViewById(R.id.tv_index);
                tvName = itemView.findViewById(R.id.tv_name);
                rl_click_layout = itemView.findViewById(R.id.rl_click_layout);
            }
        }
    }
}
