/*
 * Lists the user's audio translation history in pages and lets each row play its source or target
 * text as speech. The activity asks a TextTranslatePresenter, created for "audio", to load pages.
 * The presenter answers through the TransRecordListView callbacks: showTextCompareList,
 * collectionResult, clearHistorySuc and delSuc. The presenter's list is the adapter's data, and it
 * also holds each row's loading and playing flags, which convert reads to draw spinners and
 * animated icons. Before any new speech request, resetAllLoadAndPlayState clears every flag and
 * pauses the shared MediaHelper player, so only one clip loads or plays at a time.
 */
package com.dorraria.languagego.mtim.audiotrans;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.LinearItemDecoration;
import com.dorraria.languagego.R;
import com.dorraria.languagego.common.DelDialog;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.pictrans.TransRecordListView;
import com.dorraria.languagego.mtim.texttrans.TextTranslatePresenter;
import com.dorraria.languagego.mtim.texttrans.TextTranslateResultActivity;
import com.dorraria.languagego.mtim.utils.MtUtil;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.MachineTranslateUtil;
import com.dorraria.languagego.utils.MediaHelper;

import java.util.List;

/**
 * The collectionResult, clearHistorySuc and delSuc callbacks use the adapter without a null check,
 * so they rely on a successful showTextCompareList having built it first.
 */
public class AudioTransHistoryActivity extends BaseActivity<TransRecordListView, TextTranslatePresenter> implements TransRecordListView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Stays null until the first successful load; onStop checks for null before touching playback
     * state.
     */
    private AudioTransHistoryAdapter audioTransHistoryAdapter;
    @BindView(R.id.tv_guest)
    TextView tvGuest;

    @Override
    protected void createPresenter() {
        // Passes the record type "audio", the same string the clear action sends to clearHistory.
        mPresenter = new TextTranslatePresenter("audio");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_compare);
        ButterKnife.bind(this);
        setTitle("历史记录");
        // The right title slot becomes a clear-all action, and the presenter reports the result
        // through clearHistorySuc.
        titleViews.right_container_title_text.setText("清空记录");
        titleViews.right_container_title_text.setVisibility(View.VISIBLE);
        titleViews.right_container_title_text.setTextColor(getResources().getColor(R.color.black_202020));
        titleViews.right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                mPresenter.clearHistory("audio");
            }
        });
        // Stays hidden until a successful load returns a non-empty list.
        tvGuest.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_f9),
                (int) getResources().getDimension(R.dimen.dp_10)));
        // Requests the first page; the result arrives in showTextCompareList, which creates the
        // adapter.
        mPresenter.loadHistoryList();
        tvGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A user who is not logged in is sent to login and does not reach the
                // person-written translation screen.
                if (!InfoManager.getInstance().isLogin()) {
                    InfoManager.goLogin(AudioTransHistoryActivity.this);
                    return;
                }
                PersonWrittenTransActivity.enter(AudioTransHistoryActivity.this, "txt", "quick", 0);
            }
        });
    }

    @Override
    public void showTextCompareList(boolean isSuc) {
        if (isSuc) {
            hideEmptyView();
            // The adapter wraps the presenter's list itself, so pages the presenter adds later
            // only need a notify and not a new adapter.
            if (audioTransHistoryAdapter == null) {
                audioTransHistoryAdapter = new AudioTransHistoryAdapter(R.layout.item_audio_history, mPresenter.list);
                recyclerView.setAdapter(audioTransHistoryAdapter);

                audioTransHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        final TransCompareBean transCompareBean = mPresenter.list.get(position);
                        switch (view.getId()) {
                            case R.id.iv_collection:
                                mPresenter.collection(position);
                                break;
                            case R.id.iv_audio_play:
                                // Tapping the source icon while its clip plays pauses the player
                                // and clears only that flag, without starting a new request.
                                if (transCompareBean.isPlayingSoundSrc()) {
                                    transCompareBean.setPlayingSoundSrc(false);
                                    MediaHelper.pause();
                                    audioTransHistoryAdapter.notifyItemChanged(position);
                                    return;
                                }
                                // Clears the flags on every row and pauses playback; the full
                                // refresh redraws any other row whose icon was still animating.
                                resetAllLoadAndPlayState();
                                transCompareBean.setLoadingSoundSrc(true);
                                audioTransHistoryAdapter.notifyDataSetChanged();
                                // The first argument joins the record id with "src", so a record's
                                // source and target speech get different keys; for example, id 42
                                // gives "42src" and "42tar".
                                MachineTranslateUtil.getInstance().getVoice(transCompareBean.getId() + "src", MtUtil.getMicrosoftLan(transCompareBean.getSrclanguage()), MtUtil.getTtsLan(transCompareBean.getSrclanguage()),
                                        transCompareBean.getContent(), new MachineTranslateUtil.OnTtsListener() {
                                            @Override
                                            public void onSuccess(String filepath) {
                                                // If another icon was tapped while this request ran,
                                                // the reset cleared this loading flag, so a late
                                                // result is dropped and not played.
                                                if (transCompareBean.isLoadingSoundSrc()) {
                                                    transCompareBean.setLoadingSoundSrc(false);
                                                    transCompareBean.setPlayingSoundSrc(true);
                                                    audioTransHistoryAdapter.notifyItemChanged(position);
                                                    MediaHelper.playSound(filepath, new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            // Clears the flag only if it is still set, because a
                                                            // pause or reset may already have cleared it.
                                                            if (transCompareBean.isPlayingSoundSrc()) {
                                                                transCompareBean.setPlayingSoundSrc(false);
                                                                audioTransHistoryAdapter.notifyItemChanged(position);
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg) {
                                                // A failed request only hides the spinner; the icon
                                                // stays static.
                                                transCompareBean.setLoadingSoundSrc(false);
                                                audioTransHistoryAdapter.notifyItemChanged(position);
                                            }
                                        });
                                break;
                            case R.id.iv_audio_tar_play:
                                // Mirrors the source branch, but uses the translated text, the
                                // target language and the playing and loading flags for the
                                // target.
                                if (transCompareBean.isPlayingSoundTar()) {
                                    transCompareBean.setPlayingSoundTar(false);
                                    MediaHelper.pause();
                                    audioTransHistoryAdapter.notifyItemChanged(position);
                                    return;
                                }
                                resetAllLoadAndPlayState();
                                transCompareBean.setLoadingSoundTar(true);
                                audioTransHistoryAdapter.notifyDataSetChanged();
                                MachineTranslateUtil.getInstance().getVoice(transCompareBean.getId() + "tar", MtUtil.getMicrosoftLan(transCompareBean.getTarlanguage()), MtUtil.getTtsLan(transCompareBean.getTarlanguage()),
                                        transCompareBean.getTranslate(), new MachineTranslateUtil.OnTtsListener() {
                                            @Override
                                            public void onSuccess(String filepath) {
                                                if (transCompareBean.isLoadingSoundTar()) {
                                                    transCompareBean.setLoadingSoundTar(false);
                                                    transCompareBean.setPlayingSoundTar(true);
                                                    audioTransHistoryAdapter.notifyItemChanged(position);
                                                    MediaHelper.playSound(filepath, new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            if (transCompareBean.isPlayingSoundTar()) {
                                                                transCompareBean.setPlayingSoundTar(false);
                                                                audioTransHistoryAdapter.notifyItemChanged(position);
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg) {
                                                transCompareBean.setLoadingSoundTar(false);
                                                audioTransHistoryAdapter.notifyItemChanged(position);
                                            }
                                        });
                                break;
                        }

                    }
                });
                // A plain row tap opens the detail screen with the record and its position.
                audioTransHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        TextTranslateResultActivity.showTransContentDetail(AudioTransHistoryActivity.this, mPresenter.list.get(position), position);
                    }
                });
                // A scroll to the end requests the next page through the same loadHistoryList
                // call, and the result comes back through showTextCompareList.
                audioTransHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        mPresenter.loadHistoryList();
                    }
                }, recyclerView);
                audioTransHistoryAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                        DelDialog delDialog = new DelDialog(AudioTransHistoryActivity.this, new DelDialog.OnDelCallback() {
                            @Override
                            public void onDel() {
                                // Deletion goes through the presenter by position; the row is
                                // removed only when delSuc is called back.
                                mPresenter.delRecord(position);
                            }
                        });
                        delDialog.show();
                        // Consumed, so releasing the press does not also open the record.
                        return true;
                    }
                });
            } else {
                audioTransHistoryAdapter.notifyDataSetChanged();
            }
            // Every successful page ends the load-more spinner; when the presenter's isAll flag is
            // set, loadMoreEnd also stops any further page requests.
            audioTransHistoryAdapter.loadMoreComplete();
            if (mPresenter.isAll) {
                audioTransHistoryAdapter.loadMoreEnd();
            }
            // An empty list after a successful load shows the no-data view; otherwise the guest
            // button becomes visible.
            if (mPresenter.list.size() == 0) {
                showNoDataView("暂无历史记录", R.drawable.empty_no_data, null);
            } else {
                tvGuest.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure, a network error view is shown, and its retry calls the presenter's
            // refresh and not loadHistoryList.
            showNetWorkErrorView(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    mPresenter.refresh();
                }
            });
        }
    }

    /**
     * Clears all four audio flags on every record and pauses the shared player. It does not notify
     * the adapter, so each caller refreshes the rows itself.
     */
    private void resetAllLoadAndPlayState() {
        for (TransCompareBean transCompareBean : mPresenter.list) {
            transCompareBean.setLoadingSoundSrc(false);
            transCompareBean.setLoadingSoundTar(false);
            transCompareBean.setPlayingSoundSrc(false);
            transCompareBean.setPlayingSoundTar(false);
        }
        MediaHelper.pause();
    }

    /**
     * A failed collect toggle changes nothing; on success, the row is redrawn for its new icon and
     * the record is posted on the RxBus with the collection event id for any subscribers.
     */
    @Override
    public void collectionResult(int position, boolean isSuc) {
        if (isSuc) {
            audioTransHistoryAdapter.notifyItemChanged(position);
            RxBus.getDefault().post(new RxEvent(mPresenter.list.get(position), RxEventId.EVENTID_COLLECTION));
        }
    }

    /**
     * Redraws after the presenter clears its list; the empty view is shown and the guest button
     * hidden only when the list ends up empty.
     */
    @Override
    public void clearHistorySuc() {
        audioTransHistoryAdapter.notifyDataSetChanged();
        if (mPresenter.list.size() == 0) {
            showNoDataView("暂无历史记录", R.drawable.empty_no_data, null);
            tvGuest.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the deleted row, stops any loading or playback, and then redraws every row so the
     * remaining positions and icons match the list.
     */
    @Override
    public void delSuc(int position) {
        audioTransHistoryAdapter.notifyItemRemoved(position);
        resetAllLoadAndPlayState();
        audioTransHistoryAdapter.notifyDataSetChanged();
        if (mPresenter.list.size() == 0) {
            tvGuest.setVisibility(View.GONE);
            showNoDataView("暂无历史记录", R.drawable.empty_no_data, null);
        }
    }

    /**
     * Runs only once the adapter exists. It clears all flags, releases the MediaHelper player and
     * redraws, so no row is left showing a spinner or animation after the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (audioTransHistoryAdapter != null) {
            resetAllLoadAndPlayState();
            MediaHelper.release();
            audioTransHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one history record per row: source text, translation, collect icon, and two speech
     * buttons whose look follows the record's flags.
     */
    class AudioTransHistoryAdapter extends BaseQuickAdapter<TransCompareBean, BaseViewHolder> {

        public AudioTransHistoryAdapter(int layoutResId, @Nullable List<TransCompareBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TransCompareBean item) {
            helper.setText(R.id.tv_res_text, item.getContent());
            helper.setText(R.id.tv_tar_text, item.getTranslate());
            // An isCollect value of 1 shows the filled icon; any other value shows the outline
            // icon.
            helper.setImageResource(R.id.iv_collection, item.getIsCollect() == 1 ? R.drawable.icon_collectioned : R.drawable.adapter_result_collection);
            // Registering these child views sends their taps to the item-child listener instead of
            // the row's item click.
            helper.addOnClickListener(R.id.iv_collection);
            helper.addOnClickListener(R.id.iv_audio_play);
            helper.addOnClickListener(R.id.iv_audio_tar_play);
            // setGone with true makes the source spinner visible, so it shows only while that
            // speech is loading.
            if (item.isLoadingSoundSrc()) {
                helper.setGone(R.id.pb_src, true);
            } else {
                helper.setGone(R.id.pb_src, false);
            }
            if (item.isLoadingSoundTar()) {
                helper.setGone(R.id.pb_tar, true);
            } else {
                helper.setGone(R.id.pb_tar, false);
            }
            // Rows are recycled, so both play icons are reset from the flags on every bind and not
            // only when playback starts.
            ImageView iv_audio_play = helper.getView(R.id.iv_audio_play);
            if (item.isPlayingSoundSrc()) {
                setPlayAnim(true, iv_audio_play);
            } else {
                setPlayAnim(false, iv_audio_play);
            }
            ImageView iv_audio_tar_play = helper.getView(R.id.iv_audio_tar_play);
            if (item.isPlayingSoundTar()) {
                setPlayAnim(true, iv_audio_tar_play);
            } else {
                setPlayAnim(false, iv_audio_tar_play);
            }
        }
    }

    /**
     * When playing, swaps in the animated drawable and starts it, which relies on audio_play_anim
     * being an AnimationDrawable. Otherwise it stops any running animation and restores the static
     * icon.
     */
    private void setPlayAnim(boolean isPlaying, ImageView imageView) {
        if (isPlaying) {
            imageView.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        } else {
            // The instanceof check matters because a recycled or idle view may already hold the
            // static icon, which cannot be cast.
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.stop();
            }
            imageView.setImageResource(R.drawable.audio_play);
        }
    }
}
