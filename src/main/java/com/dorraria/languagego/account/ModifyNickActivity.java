/*
 * Edits either the user's nickname or email on one screen, chosen by the "fromType" intent extra
 * (0 or absent means nickname, anything else email). The title bar's right text acts as the submit
 * button and is enabled only while the trimmed input is non-empty. Submitting validates the input,
 * shows a loading view and sends the matching request. On success it updates the user cached in
 * InfoManager and finishes. A nickname change also posts an RxBus event.
 */
package com.dorraria.languagego.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyNickActivity extends BaseActivity {
    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.iv_del_all)
    ImageView ivDelAll;

    /**
     * Set in createPresenter and read later by onCreate's branch and both click handlers, so it
     * must be assigned before those run.
     */
    private int fromType;

    @Override
    protected void createPresenter() {
        fromType = getIntent().getIntExtra("fromType", 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        ButterKnife.bind(this);
        // Email mode gets an email keyboard and a 30-character LengthFilter. Nickname mode puts
        // the current nickname in the hint, not the text, so the field starts empty.
        if (fromType != 0) {
            setTitle("修改邮箱");
            etNick.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etNick.setHint("请输入邮箱");
            etNick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else {
            setTitle("修改昵称");
            etNick.setHint(InfoManager.getInstance().getUserInfo().getUser().getNickName());
        }

        // Reworks the shared title bar: a text label replaces the left back image, and the right
        // text becomes the submit action.
        titleViews.left_container_title_text.setText("取消");
        titleViews.left_container_title_text.setTextSize(14);
        titleViews.left_container_title_text.setTextColor(getResources().getColor(R.color.gray_20));
        titleViews.left_container_title_text.setVisibility(View.VISIBLE);
        titleViews.left_container_left_image.setVisibility(View.GONE);
        titleViews.right_container_title_text.setTextColor(getResources().getColor(R.color.selector_click_enable));
        titleViews.right_container_title_text.setTextSize(14);
        titleViews.right_container_title_text.setText("提交");
        titleViews.right_container_title_text.setVisibility(View.VISIBLE);
        // Disabled at start because the field holds no text (a hint is not text). The watcher
        // below enables it.
        titleViews.right_container_title_text.setEnabled(false);

        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means whitespace-only input counts as empty. For example, "  " keeps
                // submit disabled, while " a " enables it.
                if (TextUtils.isEmpty(etNick.getText().toString().trim())) {
                    titleViews.right_container_title_text.setEnabled(false);
                } else {
                    titleViews.right_container_title_text.setEnabled(true);
                }
            }
        });

        ivDelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Clearing the text fires the watcher, which disables submit again.
                etNick.setText("");
            }
        });

        titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Repeats the watcher's trim rule as a guard at click time. The toast wording
                // follows fromType.
                if (TextUtils.isEmpty(etNick.getText().toString().trim())) {
                    ToastUtil.showMessage(fromType == 0 ? "昵称不可为空" : "邮箱不可为空");
                    return;
                }
                if (fromType != 0) {
                    // The format check runs only in email mode. Nicknames get no rule beyond being
                    // non-empty.
                    if (!Utils.isEmail(etNick.getText().toString().trim())) {
                        ToastUtil.showMessage("邮箱格式不正确！");
                        return;
                    }
                }
                // The loading view shown here is hidden in each request's onEnd override.
                showLoadingView();
                if (fromType != 0) {
                    //修改邮箱
                    final String email = etNick.getText().toString().trim();
                    // The request runs on the io scheduler, and results come back on the main
                    // thread, where the toast and finish() run.
                    RetrofitUtils.getInstance().getLanguageGoApi().modifyEmail(email)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(new HttpResponseSubscriber<String>() {
                                     @Override
                                     public void onSuccess(String bean) {
                                         // Updates the in-memory user held by InfoManager so it
                                         // matches the server without refetching.
                                         InfoManager.getInstance().getUserInfo().getUser().setEmail(email);
                                         ToastUtil.showMessage("修改成功");
                                         finish();
                                     }

                                     @Override
                                     public void onEnd() {
                                         super.onEnd();
                                         hideLoadingView();
                                     }
                                 });
                    // Without this return, an email submit would fall through and also send a
                    // nickname request.
                    return;
                }
                final String nick = etNick.getText().toString().trim();
                RetrofitUtils.getInstance().getLanguageGoApi().modifyNick(nick)
                             .subscribeOn(Schedulers.io())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(new HttpResponseSubscriber<String>() {
                                 @Override
                                 public void onSuccess(String bean) {
                                     ToastUtil.showMessage("修改成功");
                                     // The nickname sent is cached, not the field's current text.
                                     InfoManager.getInstance().getUserInfo().getUser().setNickName(nick);
                                     finish();
                                     // finish() does not end this method, so the event is still
                                     // posted. Listeners on EVENTID_MODIFY_NICK are told the
                                     // change succeeded.
                                     RxBus.getDefault().post(new RxEvent(true, RxEventId.EVENTID_MODIFY_NICK));
                                 }

                                 @Override
                                 public void onEnd() {
                                     // super.onEnd() is kept before hiding the loading view so the
                                     // base subscriber's end handling still runs.
                                     super.onEnd();
                                     hideLoadingView();
                                 }
                             });
            }
        });
    }
}
