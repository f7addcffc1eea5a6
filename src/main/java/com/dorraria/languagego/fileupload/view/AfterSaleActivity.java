/*
 * Collects an after-sale request for a single order. The order id comes from the launching
 * intent's nested "bundle" extra. The user types a name, a phone number and a revision note, and
 * the button handler checks them in that order before passing all four values to the presenter's
 * applyAfterSale. updateStatus and updateResult are public result callbacks: on success both show
 * a toast and close the screen, and updateResult also posts an after-sale event on RxBus.
 */
package com.dorraria.languagego.fileupload.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.fileupload.present.OrderHandlPresenter;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.TextUtil;
import com.dorraria.languagego.utils.ToastUtil;

public class AfterSaleActivity extends BaseActivity<AfterSaleActivity, OrderHandlPresenter> {

    @BindView(R.id.rl_container)
    ScrollView rlContainer;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_tip)
    EditText etTip;
    @BindView(R.id.input)
    LinearLayout input;
    @BindView(R.id.btn_act)
    Button btnAct;
    /**
     * Read once in initData and passed unchanged as the first argument of applyAfterSale; it is
     * null if the extra bundle has no "orderId" key.
     */
    private String mOrderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each @BindView
        // id in the inflated content view.
        setContentView(R.layout.activity_aftersale);
        ButterKnife.bind(this);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        createTitleBar();
        initData();
        initView();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new OrderHandlPresenter();
    }

    private void initData() {
        // Callers such as ListFragment wrap the order id in a Bundle stored under the extra key
        // "bundle", so both key names must match on the sending side.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mOrderId = bundle.getString("orderId");
    }

    private void initView() {
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The title-bar back arrow takes the same path as the system back key.
                onBackPressed();
            }
        });
        titleViews.center_container_title_text.setText("申请售后");
    }

    /**
     * Success shows a toast and closes this screen without notifying anyone else; failure keeps
     * the form so the user can retry.
     */
    public void updateStatus(boolean result) {
        if (result) {
            ToastUtil.showMessage("提交成功");
            finish();
        } else {
            ToastUtil.showMessage("提交失败，请重试");
        }
    }

    public void updateResult(boolean result) {
        if (result) {
            ToastUtil.showMessage("提交成功");
            // Posted before finish() so that subscribers waiting on EVENTID_SALE_AFTER learn of
            // the successful submission.
            RxBus.getDefault().post(new RxEvent(true, RxEventId.EVENTID_SALE_AFTER));
            finish();
        } else {
            ToastUtil.showMessage("提交失败，请稍后重试！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @OnClick(R.id.btn_act)
    public void onViewClicked(View view) {
        // The first check that fails shows its own toast and returns, so nothing reaches the
        // presenter until all three pass.
        if (view.getId() == R.id.btn_act) {
            if (TextUtils.isEmpty(etName.getText().toString())) {
                ToastUtil.showMessage("请填写姓名");
                return;
            }
            if (!TextUtil.isMobileNO(etPhone.getText().toString())) {
                ToastUtil.showMessage("请填写正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(etTip.getText().toString())) {
                ToastUtil.showMessage("请填写修改意见");
                return;
            }
            mPresenter.applyAfterSale(mOrderId, etName.getText().toString(), etPhone.getText().toString(), etTip.getText().toString());
        }
    }
}
