/*
 * Feedback form that collects a name, a phone number and a message, then submits them to the
 * server. onCreate binds the views with ButterKnife and builds the title bar, then installs a
 * keyboard watcher and a live character counter. The submit button checks the fields in a fixed
 * order and stops at the first failure with a toast. Only when every check passes does feedback
 * send the request; it closes the screen on success and stays open on failure so the user can
 * retry.
 */
package com.dorraria.languagego.account;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.fileupload.present.OrderHandlPresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.utils.DeviceInfo;
import com.dorraria.languagego.utils.TextUtil;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.tv_input_length)
    TextView tvInputLength;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rl_container)
    ScrollView rlContainer;
    @BindView(R.id.btn_act)
    Button btnAct;
    @BindView(R.id.input)
    LinearLayout input;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the inflated layout. createTitleBar must precede initView, which uses titleViews.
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
        watchKeyboard();
    }

    private void initView() {
        // The title bar's left image behaves like the back key.
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onBackPressed();
            }
        });
        titleViews.center_container_title_text.setText("意见反馈");
        etContent.setSingleLine(false);
        etContent.setHorizontallyScrolling(false);
        //等效于在xml里编写android:scrollbars = "vertical"
        etContent.setVerticalScrollBarEnabled(true);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts the whole text on each change instead of using count, so pastes and
                // deletions still give the right total. The length is formatted into the hint
                // resource, which is parsed as HTML so the resource can style the number.
                int length = etContent.getText().toString().length();
                tvInputLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.feedback_inputlength_hint), length + "")));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



     /**
      * Sends the request on the IO scheduler and delivers results on the main thread, where the
      * toast and finish run. On failure the base handler runs first, then a retry toast, and the
      * form keeps its input.
      */
     public void feedback(String contact, String phone, String content) {
         RetrofitUtils.getInstance().getLanguageGoApi().feedback(contact, phone, content)
                 .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<String>() {
             @Override
             public void onSuccess(String s) {
                 ToastUtil.showMessage("提交成功");
                 finish();
             }

             @Override
             public void onFailed(BaseResponse baseResponse) {
                 super.onFailed(baseResponse);
                 ToastUtil.showMessage("提交失败，请重试");
             }
         });
    }

    private void watchKeyboard() {
        final View decorView = getWindow().getDecorView();
        // The listener fires on every global layout of the window, so it reacts both when the
        // keyboard opens and when it closes.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取View可见区域的bottom
                FeedbackActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Example: on a 1920 px screen the threshold is 1440. A visible bottom of 1000
                // lifts the input block by dp_90, and a bottom of 1920 puts it back at 0.
                if (rect.bottom < DeviceInfo.getRealScreenSize(FeedbackActivity.this)[1]*3/4f) {//可见区域低于屏幕高度的3/4时视为键盘弹出
                    input.setTranslationY(-FeedbackActivity.this.getResources().getDimension(R.dimen.dp_90));
                } else {
                    input.setTranslationY(0);
                }
            }
        });
    }

    private void changeScrollView() {
        // Delays the scroll by 100 ms so it runs after pending layout changes rather than against
        // the old content height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlContainer.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_act)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Example of the checks: a message of "good" (4 characters) is rejected, while "great"
            // (5) is sent. Values are sent untrimmed, exactly as typed.
            case R.id.btn_act:
                if(TextUtils.isEmpty(etName.getText().toString())){
                    ToastUtil.showMessage("请填写姓名");
                    return;
                }
                if(!TextUtil.isMobileNO(etPhone.getText().toString())){
                    ToastUtil.showMessage("请填写正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtil.showMessage("请填写修改意见");
                    return;
                }
                if (etContent.getText().length() < 5) {
                    ToastUtil.showMessage("输入反馈的问题及建议不能少于5个字符");
                    return;
                }
                feedback(etName.getText().toString(),etPhone.getText().toString(),etContent.getText().toString());
                break;

        }
    }


}
