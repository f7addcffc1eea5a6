/*
 * Settings screen for account actions, cache clearing and a screen toggle backed by
 * ScreenTransManager. Login-dependent rows share one click handler that builds an Intent, opens
 * login or acts in place, and an Intent is started only when one was set. onResume refreshes the
 * logout label and the email row on each return, because login state can change on other screens.
 * Cache clearing runs on a background thread and reports back on the main thread, where the size
 * label and loading view are updated.
 */
package com.dorraria.languagego.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorraria.languagego.R;
import com.dorraria.languagego.common.CommonDialog;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.widget.SlideButton;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.ScreenTransManager;
import com.dorraria.languagego.utils.DataCleanManager;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.tv_modify_email)
    TextView tv_modify_email;
    @BindView(R.id.tv_modify_account)
    TextView tvModifyAccount;
    @BindView(R.id.tv_modify_pws)
    TextView tvModifyPws;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.tv_clear_buffer)
    TextView tvClearBuffer;
    @BindView(R.id.buffer_size)
    TextView bufferSize;
    @BindView(R.id.sb_screen)
    SlideButton sbScreen;
    @BindView(R.id.tv_user_pro)
    TextView tvUserPro;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        createTitleBar();
        titleViews.title_divider.setVisibility(View.GONE);
        setTitleBarColor(Color.WHITE);
        setTitle("设置");

        // The size text is read when the screen is created and replaced only after a successful
        // clear.
        bufferSize.setText(DataCleanManager.getTotalCacheSize(this));
        sbScreen.setBigCircleModel(getResources().getColor(R.color.white),
                getResources().getColor(R.color.green_4CD964),
                getResources().getColor(R.color.gray_d8),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white));
        sbScreen.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                // The requested state goes straight to the manager, which may or may not reach it.
                if (isChecked) {
                    ScreenTransManager.getInstance().open();
                } else {
                    ScreenTransManager.getInstance().close();
                }
                // After 300 ms the switch is reset to the status the manager reports, so if open
                // or close did not take effect the switch moves back instead of showing a state
                // the manager lacks.
                sbScreen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sbScreen.setChecked(ScreenTransManager.getInstance().queryScreenStatus());
                    }
                }, 300);
            }
        });
        // The starting position comes from the manager's current status, not from a stored
        // setting.
        sbScreen.setChecked(ScreenTransManager.getInstance().queryScreenStatus());
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        logout.setText(InfoManager.getInstance().isLogin() ? "退出登录" : "登录");
        if (InfoManager.getInstance().isLogin()) {
            tvEmail.setVisibility(View.VISIBLE);
            // A null or empty email is shown as an empty string.
            tvEmail.setText(TextUtils.isEmpty(InfoManager.getInstance().getUserInfo().getUser().getEmail()) ? "" : InfoManager.getInstance().getUserInfo().getUser().getEmail());

        } else {
            tvEmail.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_modify_pws, R.id.logout, R.id.tv_clear_buffer,R.id.tv_modify_email,
            R.id.tv_modify_account, R.id.tv_user_pro})
    public void onViewClicked(View view) {
        // Stays null for branches that act in place or redirect to login, so the start call at the
        // end only runs for screens built here.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_modify_pws:
                if (InfoManager.getInstance().isLogin()) {
                    Bundle bundle = new Bundle();
                    // Passes reset_password as true inside the nested bundle stored under the key
                    // bundle.
                    bundle.putBoolean("reset_password", true);
                    intent = new Intent(this, CheckPhoneNumActivity.class);
                    intent.putExtra("bundle",bundle);
                } else {
                    InfoManager.goLogin(this);
                }
                break;
            case R.id.tv_modify_account:
                if (InfoManager.getInstance().isLogin()) {
                    intent = new Intent(this, ModifyAccountActivity.class);
                } else {
                    InfoManager.goLogin(this);
                }
                break;
            case R.id.tv_modify_email:
                if(InfoManager.getInstance().isLogin()) {
                    intent = new Intent(this, ModifyNickActivity.class);
                    // The email row opens ModifyNickActivity with fromType 1 rather than a screen
                    // of its own.
                    intent.putExtra("fromType",1);
                }else {
                    InfoManager.goLogin(this);
                }
                break;
            case R.id.logout:
                if (InfoManager.getInstance().isLogin()) {
                    // Logout needs confirmation; only the right button logs out, and it updates
                    // the label and email row directly because onResume does not run while the
                    // screen stays open.
                    CommonDialog logoutDialog = new CommonDialog(this);
                    logoutDialog.setContent("提示", "确认退出登录吗？", "取消", "确认");
                    logoutDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void clickLeft(Dialog dialog) {

                        }

                        @Override
                        public void clickRight(Dialog dialog) {
                            InfoManager.logout();
                            logout.setText("登录");
                            tvEmail.setVisibility(View.GONE);
                        }
                    });
                    logoutDialog.show();
                } else {
                    InfoManager.goLogin(this);
                }
                break;
            case R.id.tv_clear_buffer:
                // Both consumers below hide the loading view, so it clears on success and on
                // failure alike.
                showLoadingView();
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        //执行清除缓存
                        try {
                            DataCleanManager.clearAllCache(SettingActivity.this);
                            // The emitted value is not used; onNext triggers the success consumer,
                            // and a caught exception goes to onError and the failure toast.
                            e.onNext("0k");
                            e.onComplete();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            e.onError(exception);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object value) throws Exception {

                                // The label is set to 0K directly rather than measured again.
                                bufferSize.setText("0K");
                                ToastUtil.showMessage("清除缓存成功");
                                hideLoadingView();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showMessage("清除缓存失败");
                                hideLoadingView();
                            }
                        });
                break;
            case R.id.tv_user_pro: {
                // Opens the same agreement page that goToWeb opens for the first agreement link in
                // the registration screen, textType=1.
                StringBuilder param = new StringBuilder();
                param.append("https://app.example/static/h5/agreement.html?");
                param.append("textType=1");
                Bundle bundle = new Bundle();
                bundle.putString("web_url", param.toString());
                bundle.putString("about", "用户协议");
                intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("bundle", bundle);
            }
            break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }
}
