/*
 * Shows the details of one written-translation order: status label and actions, language pair and
 * type, word count, price, remark, and the source, translated and retranslated files. Content
 * arrives through the FUNCTIONS_GET_ORDER_DETAIL function registered in createPresenter. That
 * function calls showOrderDetailView, which resets and fills the common views in
 * bindCommonViewData, builds file items per file type, then switches on the order status to reveal
 * status-specific views and actions. Text items download their content and synthesize speech,
 * keeping playback state in view tags that playTextVoice and stopAllViewPlayAnim share. Document
 * files are fetched by the nested DownloadHelper singleton, whose pending downloads are cancelled
 * in onDestroyViewLazy together with the after-sale event subscription.
 */
package com.dorraria.languagego.personwritten;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorraria.languagego.R;
import com.dorraria.languagego.account.CommonWebActivity;
import com.dorraria.languagego.common.GlideImageLoader;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.core.fragmentframe.FunctionWithParNoResult;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.fileupload.bean.PicturePathBean;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.fileupload.view.AfterSaleActivity;
import com.dorraria.languagego.fileupload.view.PictureWatchActivity;
import com.dorraria.languagego.fileupload.view.widget.SetEmailDialog;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.mtim.utils.MtUtil;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEventDecoConsumer;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.DeviceInfo;
import com.dorraria.languagego.utils.FileUtil;
import com.dorraria.languagego.utils.MachineTranslateUtil;
import com.dorraria.languagego.utils.MediaHelper;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;
import com.dorraria.languagego.widget.RoundProgressBarWidthNumber;
import com.dorraria.languagego.widget.RoundedRectangleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情view
 */
public class OrderDetailFragment extends BaseFragment<OrderDetailFragment, OrderDetailPresenter> implements OrderPresenter.IPayView {
    /**
     * Key under which createPresenter registers the callback that renders an order; whoever
     * invokes that function passes a TranslationDetailBean.
     */
    public static final String FUNCTIONS_GET_ORDER_DETAIL = "getOrderDetail";
    @BindView(R.id.order_type_tv)
    TextView orderTypeTv;
    @BindView(R.id.order_no_tv)
    TextView orderNoTv;
    @BindView(R.id.order_count_tv)
    TextView orderCountTv;
    @BindView(R.id.order_money_tv)
    TextView orderMoneyTv;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_order_status_name)
    TextView tvOrderStatusName;
    /**
     * Remark row, visible only when the order carries a non-empty remark.
     */
    @BindView(R.id.ll_todo_container)
    LinearLayout llTodoContainer;
    @BindView(R.id.order_info_ll)
    LinearLayout orderInfoLl;
    /**
     * Paid-amount row, shown for the finish, paied, assign, aftersale, aftersaledone and callback
     * statuses and hidden for all others.
     */
    @BindView(R.id.upload_order_paied_ll)
    RelativeLayout uploadOrderPaiedLl;
    @BindView(R.id.order_paied_tv)
    TextView orderPaiedTv;
    /**
     * Looked up by id in onCreateViewLazy instead of bound by ButterKnife; made visible for the
     * finish, aftersaledone and callback statuses.
     */
    private ImageView iv_order_email;
    @BindView(R.id.tv_order_hint)
    TextView tvOrderHint;
    /**
     * After-sale entry, which only the callback status makes visible.
     */
    @BindView(R.id.tv_community_sale_after)
    TextView tvCommunitySaleAfter;
    @BindView(R.id.ll_re_tar_item_container)
    LinearLayout llReTarItemContainer;
    @BindView(R.id.tv_modify_before)
    TextView tvModifyBefore;
    @BindView(R.id.tv_modify_after)
    TextView tvModifyAfter;
    @BindView(R.id.ll_re_tar_text_container)
    ConstraintLayout llReTarTextContainer;
    @BindView(R.id.ll_tar_item_container)
    LinearLayout llTarItemContainer;
    @BindView(R.id.ll_tar_text_container)
    ConstraintLayout llTarTextContainer;
    /**
     * Holds the source items; it is cleared on each render and is scanned, like the target and
     * retranslation containers, when play animations are stopped.
     */
    @BindView(R.id.ll_src_item_container)
    LinearLayout llSrcItemContainer;
    @BindView(R.id.ll_src_text_container)
    LinearLayout llSrcTextContainer;
    @BindView(R.id.tv_todo_text)
    TextView tvTodoText;
    Unbinder unbinder;
    /**
     * The order last passed to showOrderDetailView; loadAndPlayVoice reads its language codes and
     * showSetEmailView its order id, so both need an order to have been shown first.
     */
    private TranslationDetailBean translationDetailBean;
    /**
     * Built with this fragment as its IPayView; a tap on tvPay asks it for payment info through
     * getPayInfo.
     */
    private PayOrderPresenter payOrderPresenter;
    /**
     * Shared DownloadHelper singleton, assigned on every bindCommonViewData call and used by the
     * file items for text and document downloads.
     */
    private DownloadHelper downloadHelper;
    /**
     * Subscription to after-sale events, created when the after-sale entry is tapped.
     */
    private Disposable subscribe;

    /**
     * Creates both presenters and registers the render callback with FunctionsManager; the
     * callback closes over this fragment, so showOrderDetailView runs on the instance that
     * registered it.
     */
    @Override
    protected void createPresenter() {
        mPresenter = new OrderDetailPresenter();
        payOrderPresenter = new PayOrderPresenter(this);
        FunctionsManager.getInstance().addFunction(new FunctionWithParNoResult<TranslationDetailBean>(FUNCTIONS_GET_ORDER_DETAIL) {

            @Override
            public void function(TranslationDetailBean translationDetailBean) {
                showOrderDetailView(translationDetailBean);
            }
        });
    }


    /**
     * Leaving the page resets every item's play icon and tag to idle, then pauses and releases the
     * shared MediaHelper player so audio stops with the page.
     */
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        stopAllViewPlayAnim();
        MediaHelper.pause();
        MediaHelper.release();
    }

    /**
     * Also passed to LanguageManager when the language names for the order type label are
     * resolved.
     */
    @Override
    public String getCurrentFunctionName() {
        return "WrittenTranslation";
    }

    /**
     * Renders an order in a fixed order: common views are reset and filled first, then the status
     * switch turns on extra views. A status not listed here, like any unknown string, keeps only
     * the common data with every status view hidden. Example: "quote" shows the pending-payment
     * label and a pay button bound to this bean's order id and file type.
     */
    private void showOrderDetailView(TranslationDetailBean bean) {
        this.translationDetailBean = bean;
        removePreviewLayout();
        bindCommonViewData(bean);

        switch (bean.getOrderStatus()) {
            case "finish":
                uploadOrderPaiedLl.setVisibility(View.VISIBLE);
                tvOrderStatusName.setText("订单已完成");
                iv_order_email.setVisibility(View.VISIBLE);
                break;
            case "quote":
                tvOrderStatusName.setText("待支付");
                tvPay.setVisibility(View.VISIBLE);
                // A new listener replaces any earlier one, so repeated renders leave one handler
                // bound to the current bean.
                tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payOrderPresenter.getPayInfo(bean.getOrderId(), bean.getFileType());
                    }
                });
                break;
            case "normal":
                tvOrderStatusName.setText("报价统计中");
                break;
            // Paid and assigned orders share the translating label and the estimated-finish hint.
            case "paied":
            case "assign":
                uploadOrderPaiedLl.setVisibility(View.VISIBLE);
                tvOrderStatusName.setText("翻译中");
                tvOrderHint.setVisibility(View.VISIBLE);
                // Remaining time is estFinishTime, on the same millisecond scale as
                // System.currentTimeMillis, minus now, divided into whole seconds: an estimate two
                // hours ahead is 7,200,000 ms, so Utils.formatDateTime receives 7200.
                tvOrderHint.setText(getString(R.string.receive_tar_text_time, Utils.formatDateTime((Long.parseLong(bean.getEstFinishTime()) - System.currentTimeMillis()) / 1000)));
                break;
            case "failure":
                tvOrderStatusName.setText("订单已失效");
                break;
            case "aftersale":
                uploadOrderPaiedLl.setVisibility(View.VISIBLE);
                tvOrderStatusName.setText("售后中");
                break;
            case "aftersaledone":
                uploadOrderPaiedLl.setVisibility(View.VISIBLE);
                tvOrderStatusName.setText("售后完成");
                iv_order_email.setVisibility(View.VISIBLE);
                break;
            // Only this status offers the after-sale entry; the email icon is shown here as it is
            // for finished orders.
            case "callback":
                uploadOrderPaiedLl.setVisibility(View.VISIBLE);
                tvOrderStatusName.setText("翻译完成");
                tvCommunitySaleAfter.setVisibility(View.VISIBLE);
                tvCommunitySaleAfter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An EVENTID_SALE_AFTER event carrying true hides the after-sale entry. This
                        // subscription is disposed in onDestroyViewLazy, or here when the entry
                        // is tapped again.
                        if (subscribe != null && !subscribe.isDisposed()) {
                            subscribe.dispose();
                        }
                        subscribe = RxBus.getDefault().getDecoFlowable(Boolean.class)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxEventDecoConsumer<Boolean>(RxEventId.EVENTID_SALE_AFTER) {

                                    @Override
                                    public void onReceiveEvent(Boolean data) {
                                        super.onReceiveEvent(data);
                                        if (data)
                                            tvCommunitySaleAfter.setVisibility(View.GONE);
                                    }

                                });
                        // The after-sale page receives the order id inside a Bundle under the
                        // "bundle" extra.
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", bean.getOrderId());

                            Intent afterSaleIntent = new Intent(getActivity(), AfterSaleActivity.class);
                            afterSaleIntent.putExtra("bundle", bundle);
                            startActivity(afterSaleIntent);
                        }
                    }
                });
                iv_order_email.setVisibility(View.VISIBLE);
                break;
            case "cancel":
                tvOrderStatusName.setText("订单已取消");
                break;
        }
        // Attached for every status, although the icon is visible only where a case above turned
        // it on; the listener captures this call's bean for the email request.
        iv_order_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendEmail(bean.getOrderId());
            }
        });
    }


    /**
     * Builds the file items for the order's file type and fills the summary texts: language pair
     * with type name, word count, price and remark.
     */
    private void bindCommonViewData(TranslationDetailBean bean) {
        // getInstance returns the same object each time, so downloads started for earlier renders
        // remain tracked in it.
        downloadHelper = DownloadHelper.getInstance();

        // Every status-dependent view is reset to GONE and the source, target and retranslation
        // containers are emptied before any content is built. The status switch then only turns
        // on what its status needs. setTranslateView and setReTranslateView reveal their headers
        // only while they are GONE.
        tvPay.setVisibility(View.GONE);
        iv_order_email.setVisibility(View.GONE);
        tvCommunitySaleAfter.setVisibility(View.GONE);
        tvOrderHint.setVisibility(View.GONE);
        llReTarTextContainer.setVisibility(View.GONE);
        tvModifyBefore.setVisibility(View.GONE);
        tvModifyAfter.setVisibility(View.GONE);
        llTarTextContainer.setVisibility(View.GONE);
        uploadOrderPaiedLl.setVisibility(View.GONE);
        orderNoTv.setText(bean.getOrderId());
        llSrcItemContainer.removeAllViews();
        llTarItemContainer.removeAllViews();
        llReTarItemContainer.removeAllViews();

        StringBuilder typeName = new StringBuilder();
        String fileType = bean.getFileType();
        // Whichever builder runs appends the type name to typeName; a file type not listed here
        // adds no items and leaves that name empty.
        switch (fileType) {
            case "image":
                setImageContentView(bean, typeName);
                break;
            case "txt":
                setTxtContentView(bean, typeName);
                break;
            case "doc":
                setDocContentView(bean, typeName);
                break;
        }

        // The label reads source name, a hyphen, target name, two spaces, then the type name, for
        // example "A-B  文本翻译" for a text order; both codes are resolved under this fragment's
        // function name.
        orderTypeTv.setText(LanguageManager.getInstance().queryLangInfoByCode(getCurrentFunctionName(), bean.getSrcLanguage()).name
                + "-" + LanguageManager.getInstance().queryLangInfoByCode(getCurrentFunctionName(), bean.getTarLanguage()).name +
                "  " + typeName.toString());

        // The same price fills both the order amount and the paid amount.
        orderCountTv.setText(bean.getWordcount() + "字");
        orderMoneyTv.setText("¥" + bean.getPrice());
        orderPaiedTv.setText("¥" + bean.getPrice());
        // TextUtils.isEmpty treats null and "" alike, so either hides the remark row.
        if (TextUtils.isEmpty(bean.getRemark())) {
            llTodoContainer.setVisibility(View.GONE);
        } else {
            llTodoContainer.setVisibility(View.VISIBLE);
            tvTodoText.setText(bean.getRemark());
        }
    }

    /**
     * Each file is routed by its type: sources go straight into the source container through
     * setCommonView, translate and retranslate files go through their section helpers, and files
     * of any other type are skipped.
     */
    private void setTxtContentView(TranslationDetailBean bean, StringBuilder typeName) {
        typeName.append("文本翻译");
        List<TranslationDetailBean.Files> files = bean.getFiles();
        for (TranslationDetailBean.Files file : files) {
            if (file.getFileType().equals("source")) {
                setCommonView(bean, llSrcItemContainer, file);
            } else if (file.getFileType().equals("translate")) {
                setTranslateView(bean, file);
            } else if (file.getFileType().equals("retranslate")) {
                setReTranslateView(bean, file);
            }
        }
    }


    /**
     * Every source file is collected into one grid rather than one view per file; translated and
     * retranslated files are handled as for other order types. The grid is added only when at
     * least one source image exists.
     */
    private void setImageContentView(TranslationDetailBean bean, StringBuilder typeName) {
        typeName.append("图片翻译");
        List<TranslationDetailBean.Files> files = bean.getFiles();
        List<TranslationDetailBean.Files> images = new ArrayList<TranslationDetailBean.Files>();
        for (TranslationDetailBean.Files file : files) {
            if (file.getFileType().equals("source")) {
                images.add(file);
            } else if (file.getFileType().equals("translate")) {
                setTranslateView(bean, file);
            } else if (file.getFileType().equals("retranslate")) {
                setReTranslateView(bean, file);
            }
        }

        if (images.size() > 0) {
            View view = View.inflate(getContext(), R.layout.item_source_img, null);
            GridView gv_img_list = view.findViewById(R.id.gv_img_list);
            ImagesAdapter imagesAdapter = new ImagesAdapter(getContext(), images);
            gv_img_list.setAdapter(imagesAdapter);

            // The viewer receives the whole image list, each PicturePathBean with an empty first
            // field and the file URL, plus the tapped position as start index, so it opens at the
            // tapped picture.
            gv_img_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<PicturePathBean> pictures = new ArrayList<>();
                    for (TranslationDetailBean.Files s : images) {
                        pictures.add(new PicturePathBean("", s.getFileUrl()));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("im_picture_data", pictures);
                    bundle.putInt("current_picture_index", position);
                    Intent intent = new Intent(getActivity(), PictureWatchActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });

            llSrcItemContainer.addView(view);
        }
    }

    /**
     * Each source file gets its own card in the source container; translated and retranslated
     * files go through the shared section helpers.
     */
    private void setDocContentView(TranslationDetailBean bean, StringBuilder typeName) {
        typeName.append("文档翻译");
        List<TranslationDetailBean.Files> files = bean.getFiles();
        for (TranslationDetailBean.Files file : files) {
            if (file.getFileType().equals("source")) {
                View view = View.inflate(getContext(), R.layout.item_source_doc, null);
                TextView tv_file_name = view.findViewById(R.id.tv_file_name);
                TextView tv_file_type = view.findViewById(R.id.tv_file_type);
                TextView tv_file_length_date = view.findViewById(R.id.tv_file_length_date);
                tv_file_name.setText(file.getFileName());
                // The type label is the text after the last dot: "notes.pdf" gives "pdf"; a name
                // without a dot gives lastIndexOf of -1, so the substring starts at 0 and shows
                // the whole name.
                tv_file_type.setText(file.getFileName().substring(file.getFileName().lastIndexOf(".")+1));
                // The size string is parsed and multiplied by 1000 before formatting, so "5"
                // reaches FileUtil.formatFileSize as 5000; a non-numeric size throws
                // NumberFormatException.
                tv_file_length_date.setText(FileUtil.formatFileSize(Long.parseLong(file.getFileSize()) * 1000));
                llSrcItemContainer.addView(view);
            } else if (file.getFileType().equals("translate")) {
                setTranslateView(bean, file);
            } else if (file.getFileType().equals("retranslate")) {
                setReTranslateView(bean, file);
            }
        }
    }

    /**
     * The layout is chosen by translation type: a "quick" order whose file name ends in ".txt"
     * gets an inline text item with copy, expand and speech, while a "professional" order gets a
     * download card whatever the name. A quick order with another extension adds nothing to the
     * container.
     */
    private void setCommonView(TranslationDetailBean bean, ViewGroup containerView, TranslationDetailBean.Files file) {
        if (bean.getTransType().equals("quick") && file.getFileName().endsWith(".txt")) {
            View textItemView = View.inflate(getContext(), R.layout.item_tar_txt, null);
            setTxtContentItemView(textItemView, file);
            containerView.addView(textItemView);
        } else if (bean.getTransType().equals("professional")) {
            View item_tar = View.inflate(getContext(), R.layout.item_tar_doc, null);
            TextView tv_file_name = item_tar.findViewById(R.id.tv_file_name);
            ImageView iv_tar_download = item_tar.findViewById(R.id.iv_tar_download);
            RoundProgressBarWidthNumber pb_tar_download_progress = item_tar.findViewById(R.id.pb_tar_download_progress);
            tv_file_name.setText(file.getFileName());
            iv_tar_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's tag holds the last tap time, giving a five-second cooldown: after
                    // a tap at t, a tap at t+3000 ms returns early, while one at t+6000 ms starts
                    // a new download.
                    if (v.getTag() != null) {
                        long lastTime = (long) v.getTag();
                        if (System.currentTimeMillis() - lastTime < 5000)
                            return;
                    }
                    v.setTag(System.currentTimeMillis());
                    // The download icon stays hidden while the file is fetched and comes back on
                    // completion or failure; the ring shows each percentage passed to onProgress.
                    iv_tar_download.setVisibility(View.INVISIBLE);
                    downloadHelper.downloadDocFile(file.getFileName(), file.getFileUrl(), new DownloadCallbackWithProgress() {
                        @Override
                        public void onComplete(String filePath) {
                            iv_tar_download.setVisibility(View.VISIBLE);
                            // Success restores the icon and shows a long toast naming the
                            // directory DownloadHelper saves into.
                            ToastUtil.showMessage(file.getFileName() + "已下载到'sd卡根目录/yudao/transDoc目录下'", Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onFailed(String msg) {
                            iv_tar_download.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(int per) {
                            pb_tar_download_progress.setProgress(per);
                        }
                    });
                }
            });
            containerView.addView(item_tar);
        }
    }

    /**
     * The first retranslated file of a render reveals the retranslation header and its
     * before/after labels; later files find the container visible and only add their items.
     */
    private void setReTranslateView(TranslationDetailBean bean, TranslationDetailBean.Files file) {
        if (llReTarTextContainer.getVisibility() == View.GONE) {
            llReTarTextContainer.setVisibility(View.VISIBLE);
            tvModifyBefore.setVisibility(View.VISIBLE);
            tvModifyAfter.setVisibility(View.VISIBLE);
        }
        setCommonView(bean, llReTarItemContainer, file);
    }

    /**
     * The first translated file of a render reveals the translation header, then each file's item
     * goes into the target container.
     */
    private void setTranslateView(TranslationDetailBean bean, TranslationDetailBean.Files file) {
        if (llTarTextContainer.getVisibility() == View.GONE) {
            llTarTextContainer.setVisibility(View.VISIBLE);
        }
        setCommonView(bean, llTarItemContainer, file);
    }

    /**
     * Builds one inline text item whose tags hold its state: the root view's Boolean tag tells
     * whether the text is expanded, iv_audio_play's Integer tag is 0 idle, 1 synthesizing or 2
     * playing, and pb_audio's String tag caches the synthesized audio path. The text is downloaded
     * as soon as the item is built, and synthesis starts when it arrives, so a later play tap can
     * use the cached file.
     */
    private void setTxtContentItemView(View view, TranslationDetailBean.Files file) {
        view.setTag(false);
        TextView tv_trans_text = view.findViewById(R.id.tv_trans_text);
        ImageView iv_audio_play = view.findViewById(R.id.iv_audio_play);
        ProgressBar pb_audio = view.findViewById(R.id.pb_audio);
        ProgressBar pb_txt = view.findViewById(R.id.pb_txt);
        ImageView iv_src_copy = view.findViewById(R.id.iv_src_copy);
        TextView iv_src_full = view.findViewById(R.id.iv_src_full);

        // A tap while playing pauses; otherwise a cached audio path plays at once, empty text
        // means the download is still pending, and anything else shows the spinner and requests
        // synthesis. A visible pb_audio marks that the user is waiting, which lets a synthesis
        // already in flight start playback when it finishes.
        iv_audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_audio_play.getTag() != null && ((int) iv_audio_play.getTag()) == 2) {
                    MediaHelper.pause();
                    setPlayAnim(false, iv_audio_play);
                    iv_audio_play.setTag(0);
                } else {
                    // 判断录音文件是否处理完成
                    if (pb_audio.getTag() != null && !TextUtils.isEmpty((String) pb_audio.getTag())) {
                        playTextVoice(iv_audio_play, (String) pb_audio.getTag());
                    } else {
                        if (TextUtils.isEmpty(tv_trans_text.getText().toString())) {
                            ToastUtil.showMessage("正在解析中，请稍后！");
                        } else {
                            pb_audio.setVisibility(View.VISIBLE);
                            loadAndPlayVoice(tv_trans_text.getText().toString(), file, pb_audio, iv_audio_play);
                        }
                    }
                }
            }
        });
        iv_src_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setCopy(getContext(), tv_trans_text.getText().toString());
                ToastUtil.showMessage("已复制到剪贴板");
            }
        });
        iv_src_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed state shows at most three lines with the expand label; the
                // expanded state lifts the limit to Integer.MAX_VALUE with the collapse label and
                // icon, and the Boolean tag flips on each tap.
                if ((boolean) view.getTag()) {
                    tv_trans_text.setMaxLines(3);
                    iv_src_full.setText("展开");
                    // setCompoundDrawables only draws drawables whose bounds are set, so the
                    // intrinsic size is applied first.
                    Drawable nav_up = getResources().getDrawable(R.drawable.zhankai);
                    nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                    iv_src_full.setCompoundDrawables(null, null, nav_up, null);
                    view.setTag(false);
                } else {
                    tv_trans_text.setMaxLines(Integer.MAX_VALUE);
                    iv_src_full.setText("收起");
                    Drawable nav_up = getResources().getDrawable(R.drawable.shousuo);
                    nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
                    iv_src_full.setCompoundDrawables(null, null, nav_up, null);
                    view.setTag(true);
                }
            }
        });

        // The spinner stays until the text callback fires; on failure the text view shows an error
        // message and no synthesis starts.
        pb_txt.setVisibility(View.VISIBLE);
        downloadHelper.downloadTxtFileToStr(file.getFileUrl(), new DownloadCallback() {
            @Override
            public void onComplete(String content) {
                pb_txt.setVisibility(View.GONE);
                tv_trans_text.setText(content);
                // Resetting the tag to 0 lets the loadAndPlayVoice call below pass its in-progress
                // check; pb_audio is still hidden here, so a successful synthesis only caches the
                // path without playing.
                iv_audio_play.setTag(0);
                loadAndPlayVoice(content, file, pb_audio, iv_audio_play);
                // Runs after setText so the measurement uses the downloaded content.
                setFullViewVisibility(tv_trans_text, iv_src_full);
            }

            @Override
            public void onFailed(String errorMsg) {
                pb_txt.setVisibility(View.GONE);
                tv_trans_text.setText("译文获取失败！");
            }
        });
    }

    /**
     * Starts speech synthesis unless this item is already synthesizing or playing (tag 1 or 2); in
     * that case the running request's callback handles the outcome. The language is the order's
     * source language for source files and its target language for every other file, read from
     * translationDetailBean.
     */
    private void loadAndPlayVoice(String text, TranslationDetailBean.Files file, ProgressBar pb_audio, ImageView iv_audio_play) {
        // 如果正在处理录音合成 直接跳过合成录音
        if (iv_audio_play.getTag() != null && (int) iv_audio_play.getTag() > 0) {
            return;
        }
        iv_audio_play.setTag(1);
        String laCode;
        if (file.getFileType().equals("source")) {
            laCode = translationDetailBean.getSrcLanguage();
        } else {
            laCode = translationDetailBean.getTarLanguage();
        }
        loadTtsVoice(file.getFileUrl(), text, laCode, new MachineTranslateUtil.OnTtsListener() {
            @Override
            public void onSuccess(String filepath) {
                // The path is cached on pb_audio before the visibility check, so a later tap plays
                // it without another synthesis. Playback starts only while the user waits on the
                // spinner and the activity window has focus.
                pb_audio.setTag(filepath);
                iv_audio_play.setTag(0);
                if (pb_audio.getVisibility() == View.VISIBLE) {
                    pb_audio.setVisibility(View.GONE);
                    if (getActivity().hasWindowFocus())
                        playTextVoice(iv_audio_play, filepath);
                }
            }

            @Override
            public void onFail(String msg) {
                // Failure resets the tag so a later tap can retry; the toast appears only when the
                // user is waiting.
                iv_audio_play.setTag(0);
                if (pb_audio.getVisibility() == View.VISIBLE) {
                    ToastUtil.showMessage("语音合成失败！");
                    pb_audio.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Pauses any current sound and resets every item's icon and tag before marking this one as
     * playing, so only one item animates at a time. Completion and player errors both restore the
     * idle icon and tag 0.
     */
    private void playTextVoice(ImageView imageView, String filepath) {
        MediaHelper.pause();
        stopAllViewPlayAnim();
        imageView.setTag(2);
        setPlayAnim(true, imageView);
        MediaHelper.playSound(filepath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayAnim(false, imageView);
                imageView.setTag(0);
            }
        });
        // Attached after playSound, so it applies to the player that call left in
        // MediaHelper.mPlayer; returning false lets MediaPlayer go on to call the completion
        // listener as well.
        MediaHelper.mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setPlayAnim(false, imageView);
                imageView.setTag(0);
                return false;
            }
        });
    }

    private void stopAllViewPlayAnim() {
        // 停止所有同等级音频动画
        stopAudioAnimByVg(llReTarItemContainer);
        stopAudioAnimByVg(llSrcItemContainer);
        stopAudioAnimByVg(llTarItemContainer);
    }

    /**
     * Looks for an iv_audio_play inside each direct child; children without one, or whose icon is
     * not visible, are left as they are.
     */
    private void stopAudioAnimByVg(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            ImageView iv_audio_play = vg.getChildAt(i).findViewById(R.id.iv_audio_play);
            if (iv_audio_play != null && iv_audio_play.getVisibility() == View.VISIBLE) {
                iv_audio_play.setTag(0);
                setPlayAnim(false, iv_audio_play);
            }
        }
    }

    /**
     * Passes the file URL, the text and two language codes that MtUtil derives from the one code
     * to MachineTranslateUtil, which reports back through the listener.
     */
    private void loadTtsVoice(String fileUrl, String text, String tolan, MachineTranslateUtil.OnTtsListener listener) {
        MachineTranslateUtil.getInstance().getVoice(fileUrl, MtUtil.getMicrosoftLan(tolan),
                MtUtil.getTtsLan(tolan), text, listener);
    }

    /**
     * Playing swaps in the animated drawable and starts it, and the cast expects audio_play_anim
     * to be an AnimationDrawable. Stopping halts the animation only if one is set, then restores
     * the static icon.
     */
    private void setPlayAnim(boolean playing, ImageView iv_audio_play) {
        if (playing) {
            iv_audio_play.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable ad = (AnimationDrawable) iv_audio_play.getDrawable();
            ad.start();
        } else {
            if (iv_audio_play.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable ad = (AnimationDrawable) iv_audio_play.getDrawable();
                ad.stop();
            }
            iv_audio_play.setImageResource(R.drawable.audio_play);
        }
    }

    /**
     * Empty text hides the text view. Otherwise the expand toggle shows only when the text's
     * single-line width exceeds three times the screen width minus dp_32, matching the three-line
     * collapsed limit: with 1000 px available, 3200 px of text gives 3.2 and shows it, while 2500
     * px gives 2.5 and hides it.
     */
    private void setFullViewVisibility(TextView textView, TextView full) {
        String content = textView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            float textWidth = textView.getPaint().measureText(content, 0, content.length());
            int w = DeviceInfo.getAppScreenSize(getContext())[0];
            boolean full_show = textWidth / (w - getResources().getDimension(R.dimen.dp_32)) > 3;
            full.setVisibility(full_show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isShowLangTitle() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order_detail);
        unbinder = ButterKnife.bind(this, contentView);
        iv_order_email = (ImageView) findViewById(R.id.iv_order_email);
    }

    /**
     * Unbinds the views, cancels every download tracked by the shared DownloadHelper, and disposes
     * the after-sale subscription so its callback no longer reaches released views.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
        if (downloadHelper != null)
            downloadHelper.cancelAll();
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * Supplies the source images to the grid; a null list counts as empty.
     */
    private static class ImagesAdapter extends BaseAdapter {

        List<TranslationDetailBean.Files> images;
        Context context;

        public ImagesAdapter(Context context, List<TranslationDetailBean.Files> images) {
            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call creates a new rounded image, center-cropped, full width and dp_104 tall, and
         * loads the file URL with default_holder passed for both drawable arguments.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoundedRectangleImageView imageView = new RoundedRectangleImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_104)));
            GlideImageLoader.with(context, images.get(position).getFileUrl(), R.drawable.default_holder, R.drawable.default_holder, imageView);
            return imageView;
        }
    }

    /**
     * Opens the email dialog. On submit the address is saved through modifyEmail on an IO thread;
     * on success it is stored in the cached user info and the current order's email is requested
     * again. The loading view is hidden in onEnd.
     */
    public void showSetEmailView() {
        SetEmailDialog setEmailDialog = new SetEmailDialog(getActivity(), new SetEmailDialog.OnEmailSetListener() {
            @Override
            public void onSetEmail(final String email) {
                showLoadingView();
                RetrofitUtils.getInstance()
                        .getLanguageGoApi().modifyEmail(email)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpResponseSubscriber<String>() {
                            @Override
                            public void onSuccess(String s) {
                                InfoManager.getInstance().getUserInfo().getUser().setEmail(email);
                                mPresenter.sendEmail(translationDetailBean.getOrderId());
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                hideLoadingView();
                            }
                        });
            }
        });
        setEmailDialog.show();
    }

    /**
     * Opens the payment page in CommonWebActivity. The URL keeps only the part before its first
     * '&' and gets "&isapp=2" appended: "a?b=1&c=2" becomes "a?b=1&isapp=2", and a URL without '&'
     * just gains the suffix.
     */
    @Override
    public void toPay(String url, String orderId, String orderType) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url.split("&")[0] + "&isapp=2");
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    public void openAndroidFile(String path) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        File file = new File(path);
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "*/*");
        startActivity(intent);
    }

    /**
     * Process-wide singleton that runs downloads on the IO scheduler and delivers results on the
     * main thread. Each running download's Disposable is kept in linkedHashMap keyed by URL, so a
     * later download of the same URL takes over that slot; successful completion removes the
     * entry.
     */
    private static class DownloadHelper {
        private LinkedHashMap<String, Disposable> linkedHashMap;

        private DownloadHelper() {
            linkedHashMap = new LinkedHashMap<>();
        }

        /**
         * Path appended to the external storage root for saved documents.
         */
        public static final String downPath = "/yudao/transDoc/";
        private static DownloadHelper downloadHelper = new DownloadHelper();

        public static DownloadHelper getInstance() {
            return downloadHelper;
        }

        /**
         * Reads a whole remote text file into one string and hands it to the callback on the main
         * thread; the reader decodes with the platform default charset.
         */
        public void downloadTxtFileToStr(final String fileUrl, final DownloadCallback downloadCallback) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    BufferedReader reader = null;
                    boolean failed = false;
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        URL url = new URL(fileUrl);

                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestProperty("Charset", "UTF-8");
                        // Only an HTTP_OK response is read; any other status is reported as a
                        // failure error.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line);
                                // Every line, the last one included, is followed by "\r\n": a body
                                // "a\nb" yields "a\r\nb\r\n".
                                stringBuilder.append("\r\n");
                            }
                            e.onNext(stringBuilder.toString());
                        } else {
                            e.onError(new Exception("下载失败"));
                            failed = true;
                        }

                    } catch (Exception ex) {
                        e.onError(ex);
                        return;
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception e1) {
                                e.onError(e1);
                            }
                        }
                        if (failed)
                            return;
                        e.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is stored before any item arrives, so cancelDownloadByUrl
                            // and cancelAll can reach this download while it runs.
                            linkedHashMap.put(fileUrl, d);
                        }

                        @Override
                        public void onNext(String content) {
                            if (downloadCallback != null)
                                downloadCallback.onComplete(content);
                        }

                        @Override
                        public void onError(Throwable e) {

                            if (downloadCallback != null)
                                downloadCallback.onFailed(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            linkedHashMap.remove(fileUrl);
                        }
                    });

        }

        /**
         * Disposes the running download for that URL, if any, and leaves its map entry in place.
         */
        public void cancelDownloadByUrl(String fileUrl) {
            if (linkedHashMap.containsKey(fileUrl)) {
                Disposable disposable = linkedHashMap.get(fileUrl);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }

        /**
         * Disposes every tracked download and empties the map through the iterator's remove, which
         * avoids a ConcurrentModificationException during the loop.
         */
        public void cancelAll() {
            for (Iterator<Map.Entry<String, Disposable>> it = linkedHashMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Disposable> item = it.next();
                Disposable disposable = item.getValue();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                it.remove();
            }
        }

        /**
         * Saves a remote document into the download directory under the base name of fileName,
         * emitting percentage progress as chunks arrive and the saved path on completion. getFile
         * picks the target path once, up front, so a name already on disk gets a counter such as
         * "(1)".
         */
        public void downloadDocFile(final String fileName, final String fileUrl, final DownloadCallbackWithProgress downloadCallback) {
            File file = getFile(new File(fileName).getName());
            final String filePath = file.getAbsolutePath();

            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    InputStream in = null;
                    boolean failed = false;
                    FileOutputStream out = null;
                    try {
                        URL url = new URL(fileUrl);

                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestProperty("Charset", "UTF-8");
                        // The content length is read before the response code, and only an HTTP_OK
                        // response is saved to disk.
                        int length = connection.getContentLength();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            in = connection.getInputStream();
                            out = new FileOutputStream(filePath);
                            int per = 0;
                            // Copies in 1 KB chunks, flushing after each write.
                            byte[] bytes = new byte[1024];
                            int len;
                            while ((len = in.read(bytes)) != -1) {
                                out.write(bytes, 0, len);
                                // per counts the bytes written so far. With a content length of
                                // 2048, the first 1024-byte chunk emits 50 and the second 100, and
                                // an unknown length of -1 emits 0 each time; the 100L factor keeps
                                // per * 100 in long range for files above about 21 MB.
                                per += len;
                                out.flush();
                                // 下载进度百分比
                                e.onNext(length > 0 ? (int) (per * 100L / length) : 0);
                            }
                        } else {
                            e.onError(new Exception("下载失败"));
                            failed = true;
                        }

                    } catch (Exception ex) {
                        e.onError(ex);
                        return;
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception e1) {
                            e.onError(e1);
                        }
                        if (failed)
                            return;
                        e.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            linkedHashMap.put(fileUrl, d);
                        }

                        @Override
                        public void onNext(Integer content) {
                            if (downloadCallback != null)
                                downloadCallback.onProgress(content);
                        }

                        @Override
                        public void onError(Throwable e) {

                            if (downloadCallback != null)
                                downloadCallback.onFailed(e.getMessage());
                        }

                        // The saved path reaches the callback before the map entry is removed.
                        @Override
                        public void onComplete() {
                            if (downloadCallback != null)
                                downloadCallback.onComplete(filePath);
                            linkedHashMap.remove(fileUrl);
                        }
                    });

        }

        /**
         * 下载重复名只累加名
         */
        @NonNull
        private File getFile(String fileName) {
            // The candidate comes from FileUtil.createFile for the download directory and name;
            // while a file exists there, a new name is derived and the method recurses until a
            // free name is found.
            File file = FileUtil.createFile(Environment.getExternalStorageDirectory().getAbsolutePath() + downPath, fileName);
            // 判断文件是否已经存在，防止文件重名
            if (file.exists()) {
                // A name without an extension gets its counter at the end: "a" becomes "a(1)".
                int dot = fileName.lastIndexOf(".") < 0 ? fileName.length() : fileName.lastIndexOf(".");
                // (1) 形式结尾的
                if (fileName.contains("(") && fileName.substring(dot - 1, dot).equals(")")) {
                    try {
                        // The last bracketed number is incremented: "report(1).doc" gives dot 9,
                        // the number 1, and the new name "report(2).doc".
                        int i = Integer.parseInt(fileName.substring(fileName.lastIndexOf("(")
                                + 1, fileName.lastIndexOf(")")));
                        fileName = fileName.substring(0, fileName.lastIndexOf("(")) + "(" + (i + 1) + ")" + fileName.substring(dot);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A bracket holding no number, as in "a(x).doc", fails to parse and the
                        // existing file's path is returned unchanged.
                        return file;
                    }
                } else {
                    // Any other name gets "(1)" before its extension: "report.doc" becomes
                    // "report(1).doc".
                    fileName = fileName.substring(0, dot) + "(1)"
                            + fileName.substring(dot);
                }
                return getFile(fileName);
            }
            return file;
        }

    }

    /**
     * Result of a text download: the file content, or the message of the exception that ended it.
     */
    private interface DownloadCallback {
        void onComplete(String content);

        void onFailed(String msg);
    }

    /**
     * Result of a document download: the saved file path, an error message, or a progress
     * percentage computed from the content length.
     */
    private interface DownloadCallbackWithProgress {
        void onComplete(String filePath);

        void onFailed(String msg);

        void onProgress(int per);
    }
}
