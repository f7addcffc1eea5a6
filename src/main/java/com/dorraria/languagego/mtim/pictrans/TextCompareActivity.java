/*
 * Shows the source and translation pairs from a picture translation and links to editing, item
 * detail and human translation. The list, picture URL and both language codes come from intent
 * extras. The list is held by TextTranslatePresenter, and the adapter is given that same list
 * object. Tapping a row opens its detail with the row index. An RxBus event carrying an index and
 * a bean replaces that row in place. The "编辑原文" title button opens EditAllTextActivity with the
 * current list. tvGuest starts human translation after a login check and a check that both
 * languages are supported.
 */
package com.dorraria.languagego.mtim.pictrans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.LinearItemDecoration;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.manager.ScreenTransManager;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.texttrans.TextTransAdapter;
import com.dorraria.languagego.mtim.texttrans.TextTranslatePresenter;
import com.dorraria.languagego.mtim.texttrans.TextTranslateResultActivity;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEventDecoConsumer;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class TextCompareActivity extends BaseActivity<TransRecordListView, TextTranslatePresenter> implements TransRecordListView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_guest)
    TextView tvGuest;
    /**
     * RxBus subscription for edited rows; disposed in onDestroy.
     */
    private Disposable subscribe;
    /**
     * When non-empty, human translation is started with the picture; otherwise the generic image
     * entry is used.
     */
    private String pic_url;
    private String srcLanguage;
    private String tarLanguage;
    private TextTransAdapter textTransAdapter;

    @Override
    protected void createPresenter() {
        // The unchecked cast assumes the extra is an ArrayList of TransCompareBean; a missing
        // extra gives null, which is passed to setList as is.
        ArrayList<TransCompareBean> list = (ArrayList<TransCompareBean>) getIntent().getSerializableExtra("pic_text_list");
        pic_url = getIntent().getStringExtra("pic_url");
        srcLanguage = getIntent().getStringExtra("srcLanguage");
        tarLanguage = getIntent().getStringExtra("tarLanguage");
        mPresenter = new TextTranslatePresenter();
        mPresenter.setList(list);
        // Listens for TransHolder events posted with the id EventId_trans_compare_bean, as sent
        // from the detail screen.
        subscribe = RxBus.getDefault().getDecoFlowable(TextTranslateResultActivity.TransHolder.class)
                .subscribe(new RxEventDecoConsumer<TextTranslateResultActivity.TransHolder>(RxEventId.EventId_trans_compare_bean) {
                    @Override
                    public void onReceiveEvent(TextTranslateResultActivity.TransHolder data) {
                        super.onReceiveEvent(data);

                        // Replaces the row at the index that was passed to the detail screen, then
                        // redraws only that row; the index is only valid while the list keeps its
                        // size.
                        mPresenter.list.set(data.position, data.transCompareBean);
                        textTransAdapter.notifyItemChanged(data.position);
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_compare);
        ButterKnife.bind(this);
        setTitle("文本对照");
        titleViews.right_container_title_text.setText("编辑原文");
        titleViews.right_container_title_text.setVisibility(View.VISIBLE);
        titleViews.right_container_title_text.setTextColor(getResources().getColor(R.color.black_202020));
        // The listener is on the whole right container, so taps beside the text also open the
        // editor.
        titleViews.right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Hands over the presenter's list; the editor turns the contents of its items into
                // editable text.
                EditAllTextActivity.startActivity(TextCompareActivity.this, mPresenter.list);
            }
        });

        // Adapter and presenter share one list, so the replacement in the RxBus handler shows
        // after notifyItemChanged.
        textTransAdapter = new TextTransAdapter(R.layout.item_compare, mPresenter.list);
        textTransAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position travels with the item and comes back in TransHolder.position.
                TextTranslateResultActivity.showTransContentDetail(TextCompareActivity.this,mPresenter.list.get(position) ,position);

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_f7f8fc), (int) getResources().getDimension(R.dimen.dp_10)));
        recyclerView.setAdapter(textTransAdapter);
        tvGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Users who are not logged in are sent to login and nothing else happens.
                if (!InfoManager.getInstance().isLogin()) {
                    InfoManager.goLogin(TextCompareActivity.this);
                    return;
                }
                boolean srcOk = false;
                // Both codes must be found in the "WrittenTranslation" language set; the source is
                // checked first, so if neither is supported only the source message appears.
                if (LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation",srcLanguage) != null) {
                    srcOk = true;
                } 
                boolean tarOk = false;
                if (LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation",tarLanguage) != null) {
                    tarOk = true;
                }
                if (!srcOk) {
                    ToastUtil.showMessage("人工翻译暂不支持该原语种的翻译");
                    return;
                }
                if (!tarOk) {
                    ToastUtil.showMessage("人工翻译暂不支持该目标语种的翻译");
                    return;
                }
                
                Bundle bundle = new Bundle();
                bundle.putInt("fileType",1);
                if (!TextUtils.isEmpty(pic_url)){
                    bundle.putString("pic_url", pic_url);
                    bundle.putString("srcLanguage",srcLanguage);
                    bundle.putString("tarLanguage",tarLanguage);
                }
                // With a picture URL, the language codes passed on are the page's, checked above.
                if (!TextUtils.isEmpty(pic_url)){
                    PersonWrittenTransActivity.enterWithPic(TextCompareActivity.this,
                            srcLanguage, tarLanguage, pic_url);
                }else{
                    // Without a picture URL, the general entry is opened with the arguments
                    // "image", "" and 0.
                    PersonWrittenTransActivity.enter(TextCompareActivity.this, "image","", 0);
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hidden while this page is in front and reopened in onPause.
        if (ScreenTransManager.getInstance().queryScreenStatus()) {
            ScreenTransManager.getInstance().hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ScreenTransManager.getInstance().queryScreenStatus()) {
            ScreenTransManager.getInstance().open();
        }
    }

    /**
     * No-op here, as are the next two callbacks.
     */
    @Override
    public void showTextCompareList(boolean isSuc) {

    }

    @Override
    public void collectionResult(int position, boolean isSuc) {

    }

    @Override
    public void clearHistorySuc() {

    }

    @Override
    public void delSuc(int position) {
        // Only the adapter is notified; it does not remove the item from the list itself.
        textTransAdapter.notifyItemRemoved(position);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the RxBus handler from touching the adapter after the activity is gone.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }
}
