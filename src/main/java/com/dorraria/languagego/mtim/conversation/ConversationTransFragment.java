/*
 * Runs a two-sided spoken conversation translator. Tapping the upper or lower area checks the
 * microphone and storage permissions, then starts, stops or switches a recognition session in the
 * AcrManager singleton. Side 1 speaks the resource language into the target language, and side 2
 * does the reverse. AcrManager reports back through AcrTransCallback, which passes recognized
 * text, translations and finished sentence pairs through one RxJava stream onto the main thread to
 * update the live and history views. State is shared through currentRecordUpLang, lastRecordUpLang
 * and isRecordAudio, and the presenter collects the sentence pairs and audio paths.
 */
package com.dorraria.languagego.mtim.conversation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.mtim.audiotrans.widget.AudioRecordVolume;
import com.dorraria.languagego.mtim.audiotrans.widget.VoiceLineView;
import com.dorraria.languagego.mtim.manager.AcrManager;
import com.dorraria.languagego.utils.MediaHelper;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ConversationTransFragment extends BaseFragment<ConversationTransFragment, ConversationTransPresenter> {
    @BindView(R.id.tv_conversation_a)
    TextView tvConversationA;
    @BindView(R.id.tv_conversation_b)
    TextView tvConversationB;
    @BindView(R.id.tv_conversation_a_content)
    TextView tvConversationAContent;
    @BindView(R.id.tv_conversation_b_content)
    TextView tvConversationBContent;
    @BindView(R.id.ll_click_up)
    LinearLayout llClickUp;
    @BindView(R.id.sl_conversation_a)
    ScrollView slConversationA;
    @BindView(R.id.ll_click_down)
    LinearLayout llClickDown;
    @BindView(R.id.sl_conversation_b)
    ScrollView slConversationB;

    Unbinder unbinder;
    /**
     * Also registered with AcrManager in onCreateViewLazy; onDestroyViewLazy unregisters it by
     * passing null.
     */
    private AcrManager.AcrTransListener acrTransListener;
    /**
     * Read only in the stream's timeout fallback and in onComplete. While it is false, a timeout
     * does not end the session and completion plays no sound.
     */
    private boolean isAutoPlayTransVoice = false;
    /**
     * Recreated at each session start in onRecordStart and ended in onRecordEnd.
     */
    private AudioRecordVolume audioRecordVolume;
    private VoiceLineView voice_line_view;
    /**
     * Side the running session was started for, copied from currentRecordUpLang in onRecordStart.
     * It survives onRecordEnd's reset, so next and the callbacks use it to know which session to
     * toggle off.
     */
    private int lastRecordUpLang;
    /**
     * Side the user asked for or is recording: 1 for the upper area, 2 for the lower and 0 for
     * none. Taps set it; onRecordEnd and a refused permission reset it to 0.
     */
    private int currentRecordUpLang;
    /**
     * Poll started by next to wait out a switch between sides; it is disposed in
     * onFragmentStopLazy.
     */
    private Disposable startRecordDisposable;
    /**
     * True from onStartAcr until onStopAcr or onError. Only AcrManager callbacks set it, not
     * startRecordAudio, so it lags behind the start request.
     */
    private boolean isRecordAudio;
    /**
     * Subscription of the callback's text stream; each createEmitter replaces it, and
     * onFragmentStopLazy disposes it.
     */
    private Disposable disposable;
    /**
     * Time in ms of the last accepted tap; it starts at 0, so the first tap passes the 1000 ms
     * check.
     */
    private long lastClickRecordTime;

    @Override
    protected void createPresenter() {
        mPresenter = new ConversationTransPresenter();
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_convasation);
        unbinder = ButterKnife.bind(this, contentView);

        acrTransListener = new AcrTransCallback();
        AcrManager.getInstance().setAcrTransListener(acrTransListener);

        setDefaultLang("1", "2");

        removePreviewLayout();
        iv_frag_back_b.setVisibility(View.VISIBLE);
        iv_frag_back_b.setImageResource(R.drawable.icon_back_black);
        iv_frag_back_b.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The back icon closes the host activity.
                getActivity().finish();
            }
        });
        iv_frag_right_b_iv.setImageResource(R.drawable.icon_history);
        // The history icon shows only for a logged-in user; INVISIBLE keeps its space in the title
        // bar. Its click handler only records the analytics event.
        iv_frag_right_b_iv.setVisibility(InfoManager.getInstance().isLogin() ? View.VISIBLE : View.INVISIBLE);
        iv_frag_right_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        voice_line_view = (VoiceLineView) findViewById(R.id.voice_line_view);
        setResToTarCanSwitch(false);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
        AcrManager.getInstance().setAcrTransListener(null);
    }

    @Override
    public String getCurrentFunctionName() {
        return "AudioTranslation";
    }

    /**
     * On API 23 and up, next runs only when RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are both
     * already granted; otherwise a request with code 100 is made and onRequestPermissionsResult
     * continues. Below API 23 these permissions are granted at install, so next runs at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                next();
            } else {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        } else {
            next();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            // Goes on only when both results are granted; an empty result array, as when the
            // request is interrupted, fails the length check. On refusal the pending side is reset
            // to 0, so nothing starts.
            if (grantResults.length > 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                next();
                return;
            }
            currentRecordUpLang = 0;
        }
    }


    /**
     * Decides what a tap does from isRecordAudio and the two side fields. Example: side 1 is
     * recording (last is 1) and the user taps the lower area (current is 2), so side 1 is ended
     * and side 2 starts once the poll sees the session stopped. Tapping side 1 again (current 1
     * equals last 1) only ends the session, and with no session running the tapped side starts.
     */
    private void next() {
        //判断是否结束录音
        if (isRecordAudio) {
            if (lastRecordUpLang != currentRecordUpLang && currentRecordUpLang != 0) {
                endRecordAudio(lastRecordUpLang);
                // Polls every 100 ms until onStopAcr or onError clears isRecordAudio and
                // onRecordEnd has reset the side to 0. take(1) starts the other side once, on the
                // main thread, and ends the poll.
                startRecordDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                        .filter(new Predicate<Long>() {
                            @Override
                            public boolean test(Long aLong) throws Exception {
                                return !isRecordAudio && currentRecordUpLang == 0;
                            }
                        }).take(1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            // Runs once on the main thread. onRecordEnd has already set current to
                            // 0, so the other side is taken from last: 1 ^ 3 = 2 and 2 ^ 3 = 1.
                            @Override
                            public void accept(Long aLong) throws Exception {
                                //等到录音结束状态后切换到另一方录音
                                currentRecordUpLang = lastRecordUpLang ^ 3;
                                startRecordAudio(currentRecordUpLang);
                            }
                        });
            } else {
                endRecordAudio(lastRecordUpLang);
            }
        } else {
            startRecordAudio(currentRecordUpLang);
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Disposing stops a pending side switch and the text stream, so neither touches the views
        // after stop; the AcrManager listener stays registered until the view is destroyed.
        if (startRecordDisposable != null && !startRecordDisposable.isDisposed()) {
            startRecordDisposable.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 开始语音录制
     */
    private void startRecordAudio(int upOrDown) {
        // Side 0 means no side is requested, so nothing starts and the views keep their state.
        if (upOrDown == 0) return;
        // Side 1 passes the resource language code first and the target code second; side 2 passes
        // the same two codes swapped.
        if (upOrDown == 1) {
            AcrManager.getInstance().startAcrTrans(LanguageManager.getInstance().getResource().code, LanguageManager.getInstance().getTarget().code);
        } else if (upOrDown == 2) {
            AcrManager.getInstance().startAcrTrans(LanguageManager.getInstance().getTarget().code, LanguageManager.getInstance().getResource().code);
        }
        //设置左右不可点击
        setResLangEnable(false);
        setTarLangEnable(false);
        // Highlights the requested side at once, before onStartAcr confirms that the session
        // began.
        updateViewStyle();
    }

    /**
     * 结束语音录制
     */
    private void endRecordAudio(int upOrDown) {
        // startAcrTrans toggles, so it is called only while a session runs; after onStopAcr or
        // onError it would start a new one.
        if (isRecordAudio) {
            if (upOrDown == 1) {
                AcrManager.getInstance().startAcrTrans(LanguageManager.getInstance().getResource().code, LanguageManager.getInstance().getTarget().code);
            } else if (upOrDown == 2) {
                AcrManager.getInstance().startAcrTrans(LanguageManager.getInstance().getTarget().code, LanguageManager.getInstance().getResource().code);
            }
        }
        // Runs whether or not a session was active, so the views and currentRecordUpLang are reset
        // either way.
        onRecordEnd();
    }

    /**
     * Called on the main thread from onStartAcr. It starts a fresh volume collector that feeds the
     * wave view, cutting each reading to an int, and records which side this session belongs to.
     */
    private void onRecordStart() {
        voice_line_view.setVisibility(View.VISIBLE);
        audioRecordVolume = new AudioRecordVolume();
        audioRecordVolume.collectorVolume(new Consumer<Double>() {
            @Override
            public void accept(Double aDouble) throws Exception {
                voice_line_view.setVolume(aDouble.intValue());
            }
        });
        lastRecordUpLang = currentRecordUpLang;
    }

    /**
     * Stops volume collection, enables the language pickers again and sets the side to 0, which
     * the switch poll in next waits for.
     */
    public void onRecordEnd() {
        if (audioRecordVolume != null) {
            audioRecordVolume.end();
        }
        setResLangEnable(true);
        setTarLangEnable(true);
        currentRecordUpLang = 0;
        updateViewStyle();
    }

    @OnClick({R.id.ll_click_up, R.id.ll_click_down})
    public void onViewClicked(View view) {
        // Taps within 1000 ms of the last accepted tap are ignored. Example: after an accepted tap
        // at 5000 ms, a tap at 5600 ms is dropped (600 < 1000), and a tap at 6100 ms passes.
        if (System.currentTimeMillis() - lastClickRecordTime < 1000) {
            return;
        }
        lastClickRecordTime = System.currentTimeMillis();
        // The tapped side is stored before the permission check, so next, or a refused permission
        // result, can see it.
        switch (view.getId()) {
            case R.id.ll_click_down:
                currentRecordUpLang = 2;
                checkPermission();
                break;
            case R.id.ll_click_up:
                currentRecordUpLang = 1;
                checkPermission();
                break;
        }
    }

    /**
     * Blue marks the side held in currentRecordUpLang; 0, or any other value, leaves both panes
     * white.
     */
    private void updateViewStyle() {
        if (currentRecordUpLang == 1) {
            slConversationA.setBackgroundResource(R.color.blue_6F70FF);
            slConversationB.setBackgroundResource(R.color.white);
        } else if (currentRecordUpLang == 2) {
            slConversationB.setBackgroundResource(R.color.blue_6F70FF);
            slConversationA.setBackgroundResource(R.color.white);

        } else {
            slConversationA.setBackgroundResource(R.color.white);
            slConversationB.setBackgroundResource(R.color.white);
        }
    }


    /**
     * Receives AcrManager events and turns them into AcrTransBean items on one emitter per
     * session. The emitter is set when the stream is subscribed and cleared on completion, so
     * every callback checks it for null.
     */
    private class AcrTransCallback implements AcrManager.AcrTransListener {

        /**
         * Set inside subscribe on the io scheduler, so it can be assigned after createEmitter has
         * returned; the timeout fallback replaces it.
         */
        private ObservableEmitter emitter;
        /**
         * Audio paths from the last onStopAcr; onComplete plays tarVoicePath when auto-play is on.
         */
        private String srcVoicePath;
        private String tarVoicePath;

        /**
         * Disposes any earlier stream first, so only one subscription updates the views.
         */
        private void createEmitter() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
            Observable.create(new ObservableOnSubscribe<AcrTransBean>() {
                @Override
                public void subscribe(ObservableEmitter<AcrTransBean> e) throws Exception {
                    emitter = e;
                }
            }).subscribeOn(Schedulers.io())
                    .timeout(50_000, TimeUnit.MILLISECONDS, Observable.create(new ObservableOnSubscribe<AcrTransBean>() {
                        @Override
                        public void subscribe(ObservableEmitter<AcrTransBean> e) throws Exception {
                            emitter = e;
                            if (isAutoPlayTransVoice) {
                                endRecordAudio(lastRecordUpLang);
                            }
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AcrTransBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(AcrTransBean acrTransBean) {
                            // Type 0 is live recognized text and goes to the speaking side's live
                            // line; type 1 is the live translation and goes to the other side's
                            // line. For example, on side 2 type 0 goes to tvConversationB and type
                            // 1 to tvConversationA. Types 2 and 3 refresh the history panes from
                            // the presenter and clear the live lines.
                            if (acrTransBean == null) return;
                            switch (acrTransBean.textType) {
                                case 0:
                                    if (currentRecordUpLang == 1) {
                                        tvConversationA.setText(acrTransBean.content);
                                    } else if (currentRecordUpLang == 2) {
                                        tvConversationB.setText(acrTransBean.content);
                                    }
                                    break;

                                case 1:
                                    if (currentRecordUpLang == 1) {
                                        tvConversationB.setText(acrTransBean.content);
                                    } else if (currentRecordUpLang == 2) {
                                        tvConversationA.setText(acrTransBean.content);
                                    }
                                    break;
                                case 2:
                                    tvConversationAContent.setText(mPresenter.getSrcFormatText());
                                    tvConversationA.setText("");
                                    break;
                                case 3:
                                    tvConversationBContent.setText(mPresenter.getTarFormatText());
                                    tvConversationB.setText("");
                                    break;
                            }
                            // Scrolls both panes down by 500 px on every item so the newest text
                            // stays in view; ScrollView stops at its end.
                            slConversationA.scrollBy(0, 500);
                            slConversationB.scrollBy(0, 500);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Shows a recognition-failed toast and ends the session. The
                            // callback's onError has already cleared isRecordAudio, so
                            // endRecordAudio only resets the views. Calling onComplete clears the
                            // emitter, so the next onStartAcr builds a new stream.
                            ToastUtil.showMessage("语音识别失败");
                            endRecordAudio(lastRecordUpLang);
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                            emitter = null;
                            if (isAutoPlayTransVoice) {
                                MediaHelper.playSound(tarVoicePath, null);
                            }
                        }
                    });
        }

        @Override
        public void onAcrText(String text) {
            if (emitter != null)
                emitter.onNext(new AcrTransBean(0, text));
        }

        @Override
        public void onStartAcr() {
            isRecordAudio = true;
            if (emitter == null || emitter.isDisposed()) {
                createEmitter();
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRecordStart();
                }
            });
        }

        @Override
        public void onStopAcr(String localPath, String transPath) {
            this.srcVoicePath = localPath;
            this.tarVoicePath = transPath;
            mPresenter.addSrcPath(localPath);
            mPresenter.addTarPath(transPath);
            isRecordAudio = false;
            if (emitter != null)
                emitter.onComplete();
        }

        @Override
        public void onError(String errorMsg) {
            isRecordAudio = false;
            if (emitter != null)
                emitter.onError(new Exception(errorMsg));
        }

        @Override
        public void onTranslation(String translation) {
            if (emitter != null)
                emitter.onNext(new AcrTransBean(1, translation));
        }

        @Override
        public void onAcrTransTextLine(String src, String trans) {
            if (emitter != null) {
                //翻译
                if (currentRecordUpLang == 1) {
                    mPresenter.addTextPair(src, trans);
                } else if (currentRecordUpLang == 2) {
                    mPresenter.addTextPair(trans, src);//语言顺序调换
                }

                emitter.onNext(new AcrTransBean(2, src));
                emitter.onNext(new AcrTransBean(3, trans));
            }
        }
    }

    /**
     * Item passed through the callback stream: a text type code and its text.
     */
    static class AcrTransBean {
        /**
         * 0 原文，1 译文,2 语音翻译格式原文,3 语音翻译格式译文
         */
        public int textType;

        public String content;

        public AcrTransBean(int textType, String content) {
            this.textType = textType;
            this.content = content;
        }
    }

}
