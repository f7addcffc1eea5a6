/*
 * Runs the written-translation order flow for text, document and image files. The enter helpers
 * put their arguments into a Bundle under the extra "bundle". onCreate reads that Bundle back,
 * passes it to an OrderPresenter, and sets the header for the current step. It then shows an
 * upload fragment, or an order-detail fragment when an orderId is present. The presenter reports
 * back through IOrderView to show floating views, open payment or deliver order details, and these
 * callbacks update the shared status field. An RxBus CLOSE_PAY_PAGE event closes the page until
 * onDestroy disposes the subscription.
 */
package com.dorraria.languagego.personwritten;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.account.CommonWebActivity;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.fileupload.view.OrderListActivity;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEventDecoConsumer;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.PermissionUtil;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

import io.reactivex.disposables.Disposable;

/**
 * 文本翻译功能页面
 */
public class PersonWrittenTransActivity extends BaseActivity<OrderPresenter.IOrderView, OrderPresenter>
        implements OrderPresenter.IOrderView {
    /**
     * Bound in onCreate by ButterKnife.bind; switchOrderStatus sets its step image, so it must be
     * bound before initBundleData runs.
     */
    @BindView(R.id.iv_title_icon)
    ImageView ivTitleIcon;

    /**
     * Besides 1 to 3, 0 is the upload or initial step. The value starts from the Bundle and
     * changes in showOrderDetailSuc and showMakeValueSuc.
     */
    private int status;//1.支付，2.获取译文，3.订单完成
    /**
     * Set only when the Bundle carries a non-empty code; otherwise the language pair in
     * LanguageManager is left as it was.
     */
    private String srcLanguage;
    private String tarLanguage;
    /**
     * The floating views are each inflated on first use and then reused; later calls only rebind
     * their listeners and text.
     */
    private View make_value_loading;
    private View make_value_suc;
    private View make_value_failed;
    /**
     * Captured only when the loading view is first inflated; until then updateLoadProgress does
     * nothing.
     */
    private ProgressBar pb_loading;
    private Disposable subscribe;

    @Override
    protected void createPresenter() {
        mPresenter = new OrderPresenter();
        // The Boolean payload is not inspected: any event tagged CLOSE_PAY_PAGE finishes this
        // page.
        subscribe = RxBus.getDefault().getDecoFlowable(Boolean.class).
                subscribe(new RxEventDecoConsumer<Boolean>(RxEventId.CLOSE_PAY_PAGE) {
                    @Override
                    public void onReceiveEvent(Boolean data) {
                        super.onReceiveEvent(data);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous consumer holds this activity, so disposing here stops the bus from keeping
        // a reference to it or calling finish after destruction.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * Opens the page for a given file and translation type at a known step. Every enter variant
     * wraps its values in a Bundle under "bundle", which initBundleData reads back through
     * getBundle().
     */
    public static void enter(Context activity, String fileType, String transType, int id, String matchTag, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("fileType", fileType);
        bundle.putString("transType", transType);
        bundle.putInt("id", id);
        bundle.putString("matchTag", matchTag);
        bundle.putInt("status", status);

        Intent intent = new Intent(activity, PersonWrittenTransActivity.class);
        intent.putExtra("bundle", bundle);

        activity.startActivity(intent);
    }

    /**
     * Same as the variant above but without id and matchTag, so those keys are absent from the
     * Bundle.
     */
    public static void enter(Context activity, String fileType, String transType, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("fileType", fileType);
        bundle.putString("transType", transType);
        bundle.putInt("status", status);

        Intent intent = new Intent(activity, PersonWrittenTransActivity.class);
        intent.putExtra("bundle", bundle);

        activity.startActivity(intent);
    }

    /**
     * Quick text translation: fileType is fixed to "txt" and textContent prefills
     * TextUploadTransFragment. No status is put, so Bundle.getInt returns 0 and the upload header
     * is shown.
     */
    public static void enter(Context context, String srcLanguage, String tarLanguage, String textContent) {
        Bundle bundle = new Bundle();
        bundle.putString("fileType", "txt");
        bundle.putString("transType", "quick");
        bundle.putString("textContent", textContent);
        bundle.putString("srcLanguage", srcLanguage);
        bundle.putString("tarLanguage", tarLanguage);

        Intent intent = new Intent(context, PersonWrittenTransActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Image counterpart of the quick text entry: the picture path travels under "pic_url" and the
     * status defaults to 0.
     */
    public static void enterWithPic(Context context, String srcLanguage, String tarLanguage, String picPath) {
        Bundle bundle = new Bundle();
        bundle.putString("fileType", "image");
        bundle.putString("transType", "quick");
        bundle.putString("pic_url", picPath);
        bundle.putString("srcLanguage", srcLanguage);
        bundle.putString("tarLanguage", tarLanguage);

        Intent intent = new Intent(context, PersonWrittenTransActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Carries only an orderId, so switchFragment opens the order detail. The status stays 0 until
     * showOrderDetailSuc maps the loaded order's state.
     */
    public static void enter(Context context, String fileType, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("fileType", fileType);
        bundle.putString("orderId", orderId);

        Intent intent = new Intent(context, PersonWrittenTransActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_written);
        ButterKnife.bind(this);
        initBundleData();

        // Asks for both storage permissions only on API 23 and above, and only when PermissionUtil
        // reports no access. The answer arrives in onRequestPermissionsResult under the same
        // request code 10000.
        if (!PermissionUtil.isHasExternal_storage(getApplicationContext())) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10000) {
            // Only the first result, the write permission, is checked. An empty result array does
            // not close the page.
            if (grantResults.length > 0 && !(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ToastUtil.showMessage("拒绝权限将无法使用该功能模块！");
                finish();
            }
        }
        // super is called for every request code, so results for other requests still reach the
        // base class and fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initBundleData() {
        Bundle bundle = getBundle();
        // Without a Bundle no status, presenter data or fragment is set up, and the content frame
        // stays empty.
        if (bundle == null) return;
        status = bundle.getInt("status");

        if (!TextUtils.isEmpty(bundle.getString("srcLanguage")))
            srcLanguage = bundle.getString("srcLanguage");
        if (!TextUtils.isEmpty(bundle.getString("tarLanguage")))
            tarLanguage = bundle.getString("tarLanguage");

        if (!TextUtils.isEmpty(srcLanguage)) {
            // Codes are resolved under the "WrittenTranslation" function name before being stored
            // as the current source and target in LanguageManager.
            LanguageManager.getInstance().updateResourseLangInfo(
                    LanguageManager.getInstance().queryLangInfoByCode(getCurrentFunctionName(), srcLanguage));
        }
        if (!TextUtils.isEmpty(tarLanguage)) {
            LanguageManager.getInstance().updateTargetLangInfo(
                    LanguageManager.getInstance().queryLangInfoByCode(getCurrentFunctionName(), tarLanguage));
        }

        // switchOrderStatus and switchFragment read mPresenter.fileType and mPresenter.orderId, so
        // they run only after the presenter has received the Bundle.
        mPresenter.setBundleData(bundle);

        switchOrderStatus();
        switchFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps Chinese on one side of the pair. If neither side is "zh", the target becomes zh
        // when isLeft() is true, otherwise the source does. For example, en to ja with isLeft true
        // becomes en to zh.
        if ("zh".equals(LanguageManager.getInstance().getResource().getCode())
                || "zh".equals(LanguageManager.getInstance().getTarget().getCode()))
            return;
        if (LanguageManager.getInstance().isLeft()) {
            LanguageManager.getInstance().updateTargetLangInfo(LanguageManager.getInstance().
                    queryLangInfoByCode(getCurrentFunctionName(), "zh"));
        } else {
            LanguageManager.getInstance().updateResourseLangInfo(LanguageManager.getInstance().
                    queryLangInfoByCode(getCurrentFunctionName(), "zh"));
        }
    }

    /**
     * Key shared with TextUploadTransFragment for every LanguageManager lookup made by this page.
     */
    private String getCurrentFunctionName() {
        return "WrittenTranslation";
    }

    /**
     * 根据状态切换导航栏
     */
    public void switchOrderStatus() {
        // The first switch picks the step icon for each fileType and status, and sets the upload
        // title only for status 0. For example, "doc" with status 2 gets upload_doc_top_toresult.
        // An empty or unknown fileType leaves the icon unchanged.
        if (!TextUtils.isEmpty(mPresenter.fileType)) {
            switch (mPresenter.fileType) {
                case "txt":
                    switch (status) {
                        case 0:
                            setTitle("上传文字");
                            ivTitleIcon.setImageResource(R.drawable.upload_txt_top_init);
                            break;
                        case 1:
                            ivTitleIcon.setImageResource(R.drawable.upload_txt_top_topay);
                            break;
                        case 2:
                            ivTitleIcon.setImageResource(R.drawable.upload_txt_top_toresult);
                            break;
                        case 3:
                            ivTitleIcon.setImageResource(R.drawable.upload_txt_top_finish);
                            break;
                    }
                    break;

                case "doc":
                    switch (status) {
                        case 0:
                            setTitle("上传文档");
                            ivTitleIcon.setImageResource(R.drawable.upload_doc_top_init);
                            break;
                        case 1:
                            ivTitleIcon.setImageResource(R.drawable.upload_doc_top_topay);
                            break;
                        case 2:
                            ivTitleIcon.setImageResource(R.drawable.upload_doc_top_toresult);
                            break;
                        case 3:
                            ivTitleIcon.setImageResource(R.drawable.upload_doc_top_finish);
                            break;
                    }
                    break;

                case "image":
                    switch (status) {
                        case 0:
                            setTitle("上传图片");
                            ivTitleIcon.setImageResource(R.drawable.upload_img_top_init);
                            break;
                        case 1:
                            ivTitleIcon.setImageResource(R.drawable.upload_img_top_topay);
                            break;
                        case 2:
                            ivTitleIcon.setImageResource(R.drawable.upload_img_top_toresult);
                            break;
                        case 3:
                            ivTitleIcon.setImageResource(R.drawable.upload_img_top_finish);
                            break;
                    }
                    break;
            }
        }

        // The second switch sets the step title regardless of fileType. Status 0 is skipped here
        // because its title depends on the file type and was set above.
        switch (status) {
            case 1:
                setTitle("支付订单");
                break;
            case 2:
                setTitle("获取译文");
                break;
            case 3:
                setTitle("订单完成");
                break;
        }
    }

    public void switchFragment() {
        // Without an orderId, the fragment for the fileType is shown with this activity's Bundle
        // as its arguments. A fileType other than txt, doc or image shows no fragment.
        if (TextUtils.isEmpty(mPresenter.orderId)) {
            switch (mPresenter.fileType) {
                case "txt":
                    TextUploadTransFragment textUploadTransFragment = TextUploadTransFragment.newInstance(TextUploadTransFragment.class);
                    textUploadTransFragment.setArguments(getBundle());
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, textUploadTransFragment).commit();
                    break;
                case "doc":
                    DocUploadTransFragment docUploadFragment = DocUploadTransFragment.newInstance(DocUploadTransFragment.class);
                    docUploadFragment.setArguments(getBundle());
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, docUploadFragment).commit();
                    break;
                case "image":
                    ImageUploadTransFragment imageUploadTransFragment = ImageUploadTransFragment.newInstance(ImageUploadTransFragment.class);
                    imageUploadTransFragment.setArguments(getBundle());
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, imageUploadTransFragment).commit();
                    break;
            }
        } else {
            setTitle("订单详情");
            OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, orderDetailFragment).commit();
            // The detail is requested after the empty detail fragment is committed; the result
            // comes back through showOrderDetailSuc.
            mPresenter.loadOrderDetail(mPresenter.orderId);
        }
    }

    @Override
    public void showMakeValueLoadingPage(boolean isShowing) {
        // The close listener and the animation are set again on every show, and the close button
        // finishes the whole page.
        if (isShowing) {
            if (make_value_loading == null) {
                make_value_loading = View.inflate(this, R.layout.make_value_loading, null);
                pb_loading = make_value_loading.findViewById(R.id.pb_loading);
            }
            ImageView iv_close = make_value_loading.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    PersonWrittenTransActivity.this.finish();
                }
            });
            ImageView iv_loading_anim = make_value_loading.findViewById(R.id.iv_loading_anim);
            iv_loading_anim.setImageResource(R.drawable.order_make_value_loading);
            // The cast requires order_make_value_loading to be an animation-list drawable,
            // otherwise it throws ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading_anim.getDrawable();
            animationDrawable.start();
            showFloatView(make_value_loading);
        } else {
            hideFloatView(make_value_loading);
        }
    }

    @Override
    public void updateLoadProgress(int count) {
        if (pb_loading != null) {
            pb_loading.setProgress(count);
        }
    }

    @Override
    public void toPay(String url, String orderId, String orderType) {
        Bundle bundle = new Bundle();
        // Keeps only the text before the first '&' and appends "&isapp=2". For example,
        // "x?a=1&b=2" becomes "x?a=1&isapp=2". The result opens in CommonWebActivity together with
        // the order id and type.
        String startUrl = url.split("&")[0];
        bundle.putString("web_url", startUrl + "&isapp=2");
        bundle.putString("orderId", orderId);
        bundle.putString("orderType", orderType);
        Intent intent = new Intent(PersonWrittenTransActivity.this, CommonWebActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showOrderDetailSuc(TranslationDetailBean translationDetailBean) {
        // Maps the order state to a step: cancel and failure give 0, normal and quote give 1,
        // paied and assign give 2, and callback, aftersale, aftersaledone and finish give 3. Any
        // other string keeps the current status.
        switch (translationDetailBean.getOrderStatus()) {
            case "cancel":  //取消
                status = 0;
                break;
            case "normal":  //询价
                status = 1;
                break;
            case "quote":
                status = 1;
                break;
            case "paied":
                status = 2;
                break;
            case "assign":
                status = 2;
                break;
            case "callback":    //已返稿
                status = 3;
                break;
            case "aftersale":   //售后中
                status = 3;
                break;
            case "aftersaledone":   //售后完成
                status = 3;
                break;
            case "failure": //失败
                status = 0;
                break;
            case "finish"://已完成，终态
                status = 3;
                break;
        }
        // The order's own fileType replaces the presenter's, so the icon set matches the loaded
        // order even when the page was opened with a different type.
        mPresenter.fileType = translationDetailBean.getFileType();
        switchOrderStatus();
        // Set after switchOrderStatus so this title overrides the step title chosen there.
        setTitle("订单详情");
        // Delivers the detail to OrderDetailFragment through FunctionsManager under its
        // FUNCTIONS_GET_ORDER_DETAIL key.
        FunctionsManager.getInstance().invokeFunction(OrderDetailFragment.FUNCTIONS_GET_ORDER_DETAIL, translationDetailBean);
    }

    @Override
    public void showMakeValueFailed() {
        if (make_value_failed == null) {
            make_value_failed = View.inflate(this, R.layout.make_value_failed, null);
        }
        ImageView iv_close_failed = make_value_failed.findViewById(R.id.iv_close_failed);
        iv_close_failed.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });
        TextView tv_paint_order = make_value_failed.findViewById(R.id.tv_paint_order);
        tv_paint_order.setText(Html.fromHtml("<font color='#6F40FF'>【我的笔译订单-待支付】</font>列表进行支付"));
        TextView tv_order_list = make_value_failed.findViewById(R.id.tv_order_list);
        tv_order_list.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                gotoOrderList();
            }
        });
        showFloatView(make_value_failed);
    }

    private void gotoOrderList() {
        Intent intent = new Intent(this, OrderListActivity.class);
        startActivity(intent);
        // Finishing this page means going back from the order list does not return to it.
        finish();
    }

    @Override
    public void showMakeValueSuc(TranslationDetailBean translationDetailBean) {
        if (make_value_suc == null)
            make_value_suc = View.inflate(this, R.layout.make_value_suc, null);
        TextView tv_time = make_value_suc.findViewById(R.id.tv_time);
        TextView tv_lang_words = make_value_suc.findViewById(R.id.tv_lang_words);
        TextView tv_order_list = make_value_suc.findViewById(R.id.tv_order_list);
        TextView tv_order_info = make_value_suc.findViewById(R.id.tv_order_info);
        TextView tv_value = make_value_suc.findViewById(R.id.tv_value);
        tv_order_list.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                mPresenter.getPayInfo(translationDetailBean.getOrderId(),translationDetailBean.getFileType());
            }
        });
        // estFinishTime must be a decimal string of epoch milliseconds, or parseLong throws. The
        // remaining time is divided by 1000 and passed in seconds to Utils.formatDateTime. For
        // example, 5,000,000 ms ahead becomes 5000 seconds, while a time already passed shows the
        // failure text.
        if (Long.parseLong(translationDetailBean.getEstFinishTime()) - System.currentTimeMillis() <= 0) {
            tv_time.setText("返稿时间获取失败");
        } else {
            tv_time.setText("预计" + Utils.formatDateTime((Long.parseLong(translationDetailBean.getEstFinishTime()) - System.currentTimeMillis()) / 1000) + "后返稿");
        }

        // Shows source name, target name and word count, with both names looked up by code under
        // "WrittenTranslation".
        tv_lang_words.setText(LanguageManager.getInstance().queryLangInfoByCode(getCurrentFunctionName(), translationDetailBean.getSrcLanguage()).name
                + "-" + LanguageManager.getInstance().queryLangInfoByCode(getCurrentFunctionName(), translationDetailBean.getTarLanguage()).name + " "
                + translationDetailBean.getWordcount() + "字");
        // Both text views show the same price with a yuan sign.
        tv_order_info.setText("¥" + translationDetailBean.getPrice());
        tv_value.setText("¥" + translationDetailBean.getPrice());
        showFloatView(make_value_suc);
        // A successful quote always moves the header to the pay step, whatever status the page had
        // before.
        status = 1;
        switchOrderStatus();
    }
}
