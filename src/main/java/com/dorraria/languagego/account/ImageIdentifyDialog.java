/*
 * Dialog that shows a server-generated image code and collects the user's typed answer.
 * Construction inflates the layout, sizes the window and loads the first image from the gantImage
 * endpoint, and tapping the image fetches a new one. Confirming a non-empty code dismisses the
 * dialog and passes the trimmed text to the listener set through setOnClickListener. show opens
 * the soft keyboard shortly after the dialog appears.
 */
package com.dorraria.languagego.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.R;
import com.dorraria.languagego.common.GlideImageLoader;
import com.dorraria.languagego.http.ServiceFactory;
import com.dorraria.languagego.utils.DeviceInfo;
import com.dorraria.languagego.utils.SystemUtil;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 图片验证码输入对话框
 */
public class ImageIdentifyDialog extends Dialog implements View.OnClickListener {


    private ImageView mLoginIvImageIdentify;
    private EditText mLoginEtImageIdentify;
    private TextView mLoginBtSure;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Optional; when it is null, confirming only dismisses the dialog.
     */
    private OnClickListener mOnClickListener;

    public ImageIdentifyDialog(Context context) {
        // Falls back to the middleDialog style.
        this(context, R.style.middleDialog);
    }

    public ImageIdentifyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private ImageIdentifyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_image, null);
        setContentView(view);

        mLoginIvImageIdentify = findViewById(R.id.login_iv_image_identify);
        mLoginIvImageIdentify.setOnClickListener(this);
        mLoginEtImageIdentify = findViewById(R.id.login_et_image_identify);
        mLoginBtSure = findViewById(R.id.login_bt_sure);
        mLoginBtSure.setOnClickListener(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Width is three quarters of the display width, e.g. 1080 px gives 810; height wraps the
        // content and the dialog is centred.
        lp.width = (int) (DeviceInfo.getDisplayMetrics(context).widthPixels * 0.75);
        // Touches outside do not close the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // 初始化加载图片
        String url = ServiceFactory.getInstance().baseUrl + "app/account/gantImage?udid=" + DeviceInfo.getUniqueNumMd5(AppContext.mApplication) + "&random=" + UUID.randomUUID() + "&system=1&appVersion=" + DeviceInfo.getVersionName(AppContext.mApplication);
        // The URL carries the hashed device id, a fresh UUID, system=1 and the app version. The
        // UUID makes every URL distinct, so the image loader cannot reuse a cached image.
        GlideImageLoader.with(context, url, mLoginIvImageIdentify);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.login_iv_image_identify:
                // Rebuilds the URL with a new UUID and loads it, replacing the shown image.
                String url = ServiceFactory.getInstance().baseUrl + "app/account/gantImage?udid=" + DeviceInfo.getUniqueNumMd5(AppContext.mApplication) + "&random=" + UUID.randomUUID() + "&system=1&appVersion=" + DeviceInfo.getVersionName(AppContext.mApplication);
                GlideImageLoader.with(getContext(), url, mLoginIvImageIdentify);
                break;

            case R.id.login_bt_sure:
                // Input is trimmed, so an entry of only spaces counts as empty and keeps the
                // dialog open with a prompt.
                String identifyCode = mLoginEtImageIdentify.getText().toString().trim();
                if (TextUtils.isEmpty(identifyCode)) {
                    ToastUtil.showMessage(R.string.login_input_image_identify);
                    return;
                }
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closed.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onSure(identifyCode);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Waits 200 ms, then opens the keyboard on the main thread, so the request comes after the
        // dialog window has been shown.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        SystemUtil.openKey(getContext(), mLoginEtImageIdentify);
                    }
                });
    }

    /**
     * Receives the trimmed, non-empty code when the user confirms.
     */
    public interface OnClickListener {
        void onSure(String code);
    }
}
