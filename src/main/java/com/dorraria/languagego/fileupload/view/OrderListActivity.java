/*
 * Shows the user's translation orders as four swipeable tabs, each backed by a ListFragment built
 * from one title string. onCreate fixes the order of setup: layout and view binding first, then
 * the title array, then the title bar, then the pager, which needs the titles already set. The
 * OrderItemPresenter comes from createPresenter. updateStatus and updateResult report a submission
 * outcome with a toast and close the screen only on success.
 */
package com.dorraria.languagego.fileupload.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.fileupload.present.OrderItemPresenter;
import com.dorraria.languagego.fileupload.present.adapter.BaseFragmentAdapter;
import com.dorraria.languagego.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity<OrderListActivity, OrderItemPresenter> {

    @BindView(R.id.rl_container)
    LinearLayout rlContainer;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    ViewPager mViewPager;
    String[] mTitles;
    List<Fragment> mFragments;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        // Must be assigned before setupViewPager runs, since both the fragment loop and the
        // adapter read this array; each title's index is also the index of its fragment.
        mTitles = new String[]{"全部", "待支付" ,"翻译完成","售后"};
        // createTitleBar runs before initView, which attaches the back handler and the title text
        // to titleViews.
        createTitleBar();
        initData();
        initView();
        setupViewPager();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new OrderItemPresenter();
    }

    private void initData() {
    }

    private void initView() {
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onBackPressed();
            }
        });
        titleViews.center_container_title_text.setText("我的笔译订单");
    }

    public void updateStatus(boolean isOk) {
        // On success the activity closes; on failure it stays open so the user can submit again.
        if (isOk) {
            ToastUtil.showMessage("提交成功");
            finish();
        } else {
            ToastUtil.showMessage("提交失败，请重试");
        }
    }

    public void updateResult(boolean isOk) {
        if (isOk) {
            ToastUtil.showMessage("提交成功");
            finish();
        } else {
            ToastUtil.showMessage("提交失败，请稍后重试！");
        }
    }

    //初始化viewPager
    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        XTabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    //给viewPager中添加数据
    private void setupViewPager(ViewPager viewPager) {
        // Builds one fragment per title, so four titles give four fragments. The same array goes
        // to the adapter, so tab i shows title i over fragment i.
        mFragments= new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            ListFragment fragment = ListFragment.newInstance(mTitles[i]);
            mFragments.add(fragment);
        }
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
