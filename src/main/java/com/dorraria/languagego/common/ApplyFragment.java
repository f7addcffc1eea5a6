/*
 * Shows the apply modes as a two-column grid under a tabbed pager and loads them through
 * ApplyPresenter, which calls back into showApplysSuc, showApplysFail or showApplysError. On
 * success the grid adapter is built once and afterwards only refreshed from the presenter's list.
 * Tapping an entry checks login, then opens PersonWrittenTransActivity, first asking for a file
 * type when the entry allows several. The failure and error states offer a retry that repeats the
 * load.
 */
package com.dorraria.languagego.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.common.bean.ApplyBean;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.fileupload.view.widget.TypeChooseDialog;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class ApplyFragment extends BaseFragment<ApplyFragment, ApplyPresenter> {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    Unbinder unbinder;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void createPresenter() {
        mPresenter = new ApplyPresenter();
    }

    @Override
    protected boolean isShowLangTitle() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_apply);
        // Views are bound to the inflated content before any of them is used, and the unbinder is
        // kept for onDestroyViewLazy.
        unbinder = ButterKnife.bind(this, contentView);
        // Top padding equal to the status bar height keeps the content below the status bar, and
        // the title bar height is dp_46 plus that same amount.
        findViewById(R.id.ll_container).setPadding(0, statusHeight, 0, 0);
        setTitleBarHeight((int) getResources().getDimension(R.dimen.dp_46) + statusHeight);
        initTabView();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The load runs last so that the grid's layout manager exists before the success callback
        // sets an adapter.
        mPresenter.loadApplyModes();
    }

    private void initTabView() {

        PersonTransAdapter translationTabAdapter = new PersonTransAdapter(getContext());

        // Adds one empty tab per pager page before the pager is attached to the tab layout.
        for (int i = 0; i < translationTabAdapter.getCount(); i++) {

            tabLayout.addTab(tabLayout.newTab());
        }
        viewPager.setAdapter(translationTabAdapter);

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
        // Clearing the adapter makes the next successful load build a fresh one for the newly
        // inflated RecyclerView, instead of reusing the one tied to the old view.
        applyAdapter = null;
    }

    private ApplyAdapter applyAdapter;

    public void showApplysSuc() {
        hideEmptyView();
        removePreviewLayout();
        // Built only on the first success; later loads fall through to the notify call below.
        if (applyAdapter == null) {
            applyAdapter = new ApplyAdapter(R.layout.item_apply, mPresenter.list);
            // A blank header view dp_6 tall adds spacing above the first grid row.
            View view = new View(getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_6)));
            applyAdapter.addHeaderView(view);
            recyclerView.setAdapter(applyAdapter);
            applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // the last entry is a "more coming soon" placeholder
                    if (position == mPresenter.list.size() - 1) {
                        ToastUtil.showMessage("更多特色应用敬请期待！");
                    } else {
                        // Positions index the presenter's list directly: with five entries,
                        // positions 0 to 3 lead here and position 4 gives the toast above.
                        ApplyBean applyBean = mPresenter.list.get(position);

                        // Only a logged-in user reaches the type choice; otherwise the login
                        // screen opens and nothing else happens.
                        if (InfoManager.getInstance().isLogin()) {
                            initDialogChoose(applyBean.getFileType(),applyBean.getTransType(),applyBean.getId(),applyBean.getMatchTag());
                        } else {
                            InfoManager.goLogin(getContext());
                        }

                    }


                }
            });
        }
        applyAdapter.notifyDataSetChanged();
    }

    private void initDialogChoose(String fileTypes, String transType,int id,String matchTag) {
        // fileTypes is comma-separated: "doc" opens the activity directly with that type, while
        // "txt,doc" shows the chooser dialog.
        String[] strs = fileTypes.split(",");
        List<String> lists = Arrays.asList(strs);
        if (lists.size() <= 1) {
            PersonWrittenTransActivity.enter(getActivity(), lists.get(0),transType,id,matchTag,0);
        }else{
            // Each dialog button passes its own fixed type string (txt, image or doc), together
            // with the same trans type, id and match tag.
            TypeChooseDialog dialog = new TypeChooseDialog(getActivity(), fileTypes);
            dialog.setDialogClickListener(new TypeChooseDialog.DialogClickListener() {
                @Override
                public void clickTxt(Dialog dialog) {
                    PersonWrittenTransActivity.enter(getActivity(), "txt",transType,id,matchTag,0);

                }

                @Override
                public void clickImg(Dialog dialog) {
                    PersonWrittenTransActivity.enter(getActivity(), "image",transType,id,matchTag,0);
                }

                @Override
                public void clickDoc(Dialog dialog) {
                    PersonWrittenTransActivity.enter(getActivity(), "doc",transType,id,matchTag,0);
                }
            });
            dialog.show();
        }
    }

    public void showApplysFail() {
        removePreviewLayout();
        // An empty state whose tap retries the load; the presenter's isLoading guard ignores taps
        // while a request is still running.
        showNoDataView("空空如也,点击刷新", R.drawable.empty_no_data, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                mPresenter.loadApplyModes();
            }
        });
    }

    public void showApplysError() {
        removePreviewLayout();
        // A network error view with the same retry as the empty state.
        showNetWorkErrorView(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                mPresenter.loadApplyModes();
            }
        });
    }

    /**
     * Grid adapter that draws each ApplyBean as its trans name plus an icon loaded from its
     * picture URL.
     */
    class ApplyAdapter extends BaseQuickAdapter<ApplyBean, BaseViewHolder> {

        public ApplyAdapter(int layoutResId, @Nullable List<ApplyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplyBean item) {
            helper.setText(R.id.tv_name, item.getTransName());

            // default_holder is passed for both image fallback slots of the loader.
            GlideImageLoader.with(ApplyFragment.this.getContext(),item.getPicUrl(),R.drawable.default_holder,R.drawable.default_holder,helper.getView(R.id.iv_icon));
        }
    }

}
