/*
 * Lets the user pick a country calling code from a list loaded by ChooseCountryPresenter, then
 * returns the chosen code to the caller as the "countryCode" extra with RESULT_OK. onCreate binds
 * the views, and initView wires the title bar, keyword box, list and side index before initData
 * asks the presenter to parse the data. The presenter calls back parseCountryCodeDataSuc,
 * showSearchResult or parseCountryCodeDataFail. The first two copy one of the presenter's public
 * lists into mCountryCodeBeans, the one list that both the adapter and the side bar read. Clearing
 * the keyword restores the full list, and Back clears a non-empty keyword before it leaves the
 * screen.
 */
package com.dorraria.languagego.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家界面
 */
public class ChooseCountryActivity extends BaseActivity<ChooseCountryActivity, ChooseCountryPresenter> {
    @BindView(R.id.choose_country_et_keyword)
    EditText mChooseCountryEtKeyword;
    @BindView(R.id.choose_country_iv_search)
    TextView mChooseCountryIvSearch;

    private RecyclerView rvContacts;
    private WaveSideBar sideBar;
    private CountryCodeAdapter mCountryCodeAdapter;

    /**
     * Rows shown right now. The callbacks refill this list in place from the presenter's full or
     * search list, so the adapter keeps reading the same reference.
     */
    private List<CountryCodeBean> mCountryCodeBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        ButterKnife.bind(this);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        createTitleBar();
        // initView creates mCountryCodeAdapter, which the presenter's callbacks notify once the
        // data arrives.
        initView();
        initData();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new ChooseCountryPresenter();
    }

    private void initView() {
        rvContacts = findViewById(R.id.rv_contacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        sideBar = findViewById(R.id.side_bar);

        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleViews.center_container_title_text.setText("选择国家/地区");
        mChooseCountryEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptying the box does anything here; typing a keyword filters nothing until
                // the search button is pressed. Emptying clears the presenter's search results and
                // shows the full list again.
                if (TextUtils.isEmpty(s)) {
                    mPresenter.mSearchcountry.clear();
                    parseCountryCodeDataSuc();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCountryCodeAdapter = new CountryCodeAdapter();
        rvContacts.setAdapter(mCountryCodeAdapter);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scans from the top so the jump lands on the first row whose first character
                // equals the tapped index. For example, tapping "C" puts the first "C" row at the
                // top of the screen. If no row matches, the list stays where it is.
                for (int i = 0; i < mCountryCodeBeans.size(); i++) {
                    if (mCountryCodeBeans.get(i).getFirstChar().equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    private void initData() {
        mPresenter.parseCountryCodeData();
    }

    public void parseCountryCodeDataSuc() {
        // Hides any failure view left by an earlier parseCountryCodeDataFail so that a successful
        // retry shows the list. The same method also restores the full list after a search is
        // cleared.
        hideEmptyView();
        mCountryCodeBeans.clear();
        mCountryCodeBeans.addAll(mPresenter.mAllcountry);
        mCountryCodeAdapter.notifyDataSetChanged();
    }

    public void showSearchResult() {
        // Unlike the full-list path, this does not touch the empty view; the presenter hides its
        // loading view right after this call.
        mCountryCodeBeans.clear();
        mCountryCodeBeans.addAll(mPresenter.mSearchcountry);
        mCountryCodeAdapter.notifyDataSetChanged();
    }

    public void parseCountryCodeDataFail() {
        // Tapping the failure view reruns initData, which parses the asset again.
        showNoDataView("数据解析失败", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @OnClick(R.id.choose_country_iv_search)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_country_iv_search:
                // A keyword that is blank or only whitespace is ignored, so no search and no
                // loading view start.
                String keyword = mChooseCountryEtKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                mPresenter.searchCountry(keyword);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // When the box has text, Back only clears it. The resulting empty-text event shows the
        // full list again, and a second Back leaves the screen.
        String keyword = mChooseCountryEtKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword))
            super.onBackPressed();
        else
            mChooseCountryEtKeyword.setText("");
    }

    private class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {

        @NonNull
        @Override
        public CountryCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CountryCodeViewHolder(View.inflate(ChooseCountryActivity.this, R.layout.item_country_code, null));
        }

        @Override
        public void onBindViewHolder(@NonNull CountryCodeViewHolder holder, int position) {
            final CountryCodeBean country = mCountryCodeBeans.get(position);
            // A letter header shows on the first row and on each row whose first character differs
            // from the row above. For example, rows with first characters A, A, B show headers on
            // rows 0 and 2 only. Headers therefore group correctly only when rows with the same
            // first character are adjacent.
            if (position == 0 || !mCountryCodeBeans.get(position - 1).getFirstChar().equals(country.getFirstChar())) {
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setText(country.getFirstChar());
            } else {
                holder.tvIndex.setVisibility(View.GONE);
            }
            holder.tvName.setText(country.getCName());
            holder.tv_code.setText("+" + country.getCode());

            holder.rl_click_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the row's code without the "+" shown in the list, then closes the
                    // screen.
                    Intent i = new Intent();
                    i.putExtra("countryCode", country.getCode());
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mCountryCodeBeans.size();
        }

        class CountryCodeViewHolder extends RecyclerView.ViewHolder {
            public TextView tvIndex;
            public TextView tv_code;
            public TextView tvName;
            public RelativeLayout rl_click_layout;

            public CountryCodeViewHolder(View itemView) {
                super(itemView);
                tvIndex = itemView.findViewById(R.id.tv_index);
                tv_code = itemView.findViewById(R.id.tv_code);
                tvName = itemView.findViewById(R.id.tv_name);
                rl_click_layout = itemView.findViewById(R.id.rl_click_layout);
            }
        }
    }
}
