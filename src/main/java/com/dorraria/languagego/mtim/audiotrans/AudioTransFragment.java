/*
 * Runs a speech-translation screen. A record button turns speech recognition on and off through
 * the AcrManager singleton. Recognized text flows into the title view, and when recognition ends
 * that text goes to the presenter for translation. The presenter reports back through the
 * TranslateView callbacks: bindDataToView fills both texts, the language names and the collection
 * and share icons, then fetches synthesized speech for each side through MachineTranslateUtil. The
 * inner AcrCallback turns recognizer callbacks into an RxJava stream with a 5-second inactivity
 * timeout. Source and target playback share MediaHelper's player, and the play icons' tags record
 * which side is playing.
 */
package com.dorraria.languagego.mtim.audiotrans;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dorraria.languagego.R;
import com.dorraria.languagego.bean.CommonShareBean;
import com.dorraria.languagego.common.TranslateFailedDialog;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.mtim.audiotrans.widget.VoiceLineView;
import com.dorraria.languagego.mtim.bean.ShareInfoBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.manager.AcrManager;
import com.dorraria.languagego.mtim.manager.MicrophoneStream;
import com.dorraria.languagego.mtim.texttrans.LandFullTransTextActivity;
import com.dorraria.languagego.mtim.texttrans.TextTranslateActivity;
import com.dorraria.languagego.mtim.texttrans.TextTranslateResultPresenter;
import com.dorraria.languagego.mtim.utils.MtUtil;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEventDecoConsumer;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.share.CommonShareDialog;
import com.dorraria.languagego.share.ShareUtils;
import com.dorraria.languagego.utils.MachineTranslateUtil;
import com.dorraria.languagego.utils.MediaHelper;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view. The presenter holds the current transCompareBean, both voice paths
 * and the isTranslating flag that the methods below read.
 */
public class AudioTransFragment extends BaseFragment<TextTranslateResultPresenter.TranslateView, TextTranslateResultPresenter>
        implements TextTranslateResultPresenter.TranslateView {

    /**
     * ButterKnife binding handle, unbound in onDestroyViewLazy, which nulls the bound views. That
     * is why the TTS listeners check pbSrc and pbTar for null before touching them.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_guest)
    TextView tvGuest;
    @BindView(R.id.pb_src)
    ProgressBar pbSrc;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.tv_trans_text)
    TextView tvTransText;
    @BindView(R.id.iv_audio_play)
    ImageView ivAudioPlay;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.ll_re_text_option)
    LinearLayout llReTextOption;
    @BindView(R.id.pb_tar)
    ProgressBar pbTar;
    @BindView(R.id.iv_tar_full)
    ImageView ivTarFull;
    @BindView(R.id.iv_tar_audio_play)
    ImageView ivTarAudioPlay;
    @BindView(R.id.iv_tar_copy)
    ImageView ivTarCopy;
    @BindView(R.id.iv_tar_collection)
    ImageView ivTarCollection;
    @BindView(R.id.iv_tar_share)
    ImageView ivTarShare;
    @BindView(R.id.ll_tar_text_option)
    LinearLayout llTarTextOption;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.op_bar)
    ConstraintLayout opBar;
    @BindView(R.id.iv_record_anim)
    ImageView ivRecordAnim;
    private TextView tv_tips;
    private ImageView acr_anim;

    /**
     * Frame animation taken from ivRecordAnim. It is started in onRecordStart and stopped in
     * onRecordEnd.
     */
    private AnimationDrawable animationDrawable;
    private ImageView iv_recording;
    /**
     * Time of the last accepted record tap, which next() uses to drop taps that come within one
     * second of it.
     */
    private long lastClickRecordTime;
    /**
     * Created on the first recording and registered with AcrManager at that point. A non-null
     * value means the registration has been done.
     */
    private AcrCallback acrCallback;
    /**
     * Subscription to the current recognition stream. createEmitter replaces it, and
     * onDestroyViewLazy disposes it.
     */
    private Disposable disposable;

    /**
     * Created lazily, one per side. Each resets its own side's play icon when playback finishes.
     */
    private PlayResAudioListener playResAudioListener;
    private PlayResAudioListener playTarAudioListener;

    /**
     * Gates auto-play when synthesized speech arrives. onLangChange clears it and bindDataToView
     * sets it again for each new result.
     */
    private boolean isContinuePlaySound = true;
    private Disposable subscribe;
    private Disposable collectionSubscribe;
    private MachineTranslateUtil.OnTtsListener srcListener;
    private MachineTranslateUtil.OnTtsListener tarListener;
    private RotateAnimation rotateAnimation;
    private VoiceLineView voice_line_view;
    private NestedScrollView nes_scroll;
    /**
     * Set by the title TextWatcher once the text reaches 1000 characters. While it is set, new
     * recognition text is ignored and onComplete reports the limit.
     */
    private boolean isOverWordCount = false;

    @Override
    protected void createPresenter() {
        setDefaultLang("1", "2");
        mPresenter = new TextTranslateResultPresenter();
    }

    @Override
    public String getCurrentFunctionName() {
        return "AudioTranslation";
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_audio_trans);
        removePreviewLayout();
        // Binding has to follow setContentView, because ButterKnife resolves the ids against
        // contentView.
        unbinder = ButterKnife.bind(this, contentView);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        nes_scroll = (NestedScrollView) findViewById(R.id.nes_scroll);
        iv_frag_back_b.setVisibility(View.VISIBLE);
        iv_frag_back_b.setImageResource(R.drawable.icon_back_black);
        iv_frag_back_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finishAfterTransition();
            }
        });
        iv_frag_right_b_iv.setImageResource(R.drawable.icon_history);
        // The history icon uses INVISIBLE rather than GONE when logged out, so its slot in the
        // title bar keeps its size. The login state is read only here, at view creation.
        iv_frag_right_b_iv.setVisibility(InfoManager.getInstance().isLogin() ? View.VISIBLE : View.INVISIBLE);
        iv_frag_right_b_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AudioTransHistoryActivity.class);
                startActivity(intent);
            }
        });

        ivRecordAnim.setImageResource(R.drawable.anim_recording);
        // The cast holds because anim_recording was set as this view's image on the line above.
        animationDrawable = (AnimationDrawable) ivRecordAnim.getDrawable();
        voice_line_view = (VoiceLineView) findViewById(R.id.voice_line_view);
        iv_recording = (ImageView) findViewById(R.id.iv_recording);
        acr_anim = (ImageView) findViewById(R.id.acr_anim);

        iv_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android M there are no runtime permissions, so recording starts at once.
                // On M and later, both permissions must already be granted; otherwise both are
                // requested with code 100, which onRequestPermissionsResult matches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        next();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                } else {
                    next();
                }
            }
        });

        // Posting waits until the view is laid out, so the delayed transition on opBar animates
        // the button sliding up from the bottom over 500 ms.
        iv_recording.post(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(opBar, new Slide(Gravity.BOTTOM).setDuration(500));
                iv_recording.setVisibility(View.VISIBLE);
            }
        });

        // Language-change events carry an Integer that is passed to updateLang: 1 clears the
        // result, and any other value translates the current text again.
        subscribe = RxBus.getDefault().getDecoFlowable(Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxEventDecoConsumer<Integer>(RxEventId.EVENTID_CHANGE_LANG) {

                    @Override
                    public void onReceiveEvent(Integer data) {
                        super.onReceiveEvent(data);
                        updateLang(data);
                    }
                });

        // Collection events copy the collected flag onto the presenter's current bean and redraw
        // the icon, so this screen follows changes made elsewhere.
        collectionSubscribe = RxBus.getDefault().getDecoFlowable(TransCompareBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxEventDecoConsumer<TransCompareBean>(RxEventId.EVENTID_COLLECTION) {

                    @Override
                    public void onReceiveEvent(TransCompareBean data) {
                        super.onReceiveEvent(data);
                        mPresenter.transCompareBean.setIsCollect(data.getIsCollect());
                        collectionSuc();
                    }
                });

        // Runs after every setText, including those from recognition and from clearing, so the tip
        // and the length flag always match the shown text.
        tvTitleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip shows only while the text is blank. Under 1000 characters, blank text
                // included, the limit flag is cleared, and past 300 characters the view scrolls
                // down; scrollTo(0, 5000) is clamped to the content height. At 1000 characters or
                // more the flag is set.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_tips.setVisibility(View.VISIBLE);
                    isOverWordCount = false;
                } else {
                    tv_tips.setVisibility(View.GONE);
                    if(s.toString().length() < 1000){
                        if(s.toString().length() > 300){
                            nes_scroll.scrollTo(0, 5000);
                        }
                        isOverWordCount = false;
                    }else{
                        isOverWordCount = true;
                    }
                }
            }
        });
    }

    /**
     * With 1, it clears the text and hides the results; the watcher then shows the tip and resets
     * isOverWordCount. With any other value, blank text is skipped and the trimmed text is
     * translated again, tagged "audio".
     */
    private void updateLang(Integer data) {
        if(data == 1){
            tvTitleName.setText("");
            setVisibility(false);
        }else{
            if(TextUtils.isEmpty(tvTitleName.getText().toString().trim())){
                return;
            }
            mPresenter.translateText(tvTitleName.getText().toString().trim(), true, "audio");
        }
    }

    /**
     * Spins acr_anim around its centre without stopping, one full turn per second at constant
     * speed. It starts in onRecordStart and is cleared by endAcrAnim only when the recognition
     * stream completes or fails.
     */
    private void startAcrAnim(){
        acr_anim.setVisibility(View.VISIBLE);
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        rotateAnimation.setRepeatCount(Animation.INFINITE);  //循环
        rotateAnimation.setRepeatMode(Animation.RESTART);  //重新从头开始
        acr_anim.startAnimation(rotateAnimation);
    }

    private void endAcrAnim(){
        acr_anim.clearAnimation();
        acr_anim.setVisibility(View.GONE);
    }

    @Override
    public void onLangChange() {
        isContinuePlaySound = false;
        MediaHelper.release();
        updateLang(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 100){
            // Two permissions were requested, so two results are needed. An empty array, as from a
            // cancelled dialog, falls through to the message branch.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                next();
            } else {
                ToastUtil.showMessage("没有开启录音权限，无法使用语音翻译");
            }
        }
    }

    /**
     * Toggles recording with a debounce: taps less than 1000 ms after the last accepted tap are
     * dropped. For example, taps at 0, 600 and 1200 ms act only at 0 and 1200. The recorder's own
     * listening state decides whether to stop or start.
     */
    private void next() {
        if (System.currentTimeMillis() - lastClickRecordTime < 1000) return;
        // Only an accepted tap refreshes the timestamp, so a run of rapid taps never extends the
        // blocked window.
        lastClickRecordTime = System.currentTimeMillis();

        if(AcrManager.getInstance().isContinuousListeningStarted()){
            endRecordAudio();
        }else{
            startRecordAudio();
        }
    }

    /**
     * Makes the same AcrManager.startAcr call with the current source language that
     * startRecordAudio makes, then restores the idle UI at once. It is reached from next, the
     * timeout fallback, the error path, the 1000-character cut and onFragmentStopLazy.
     */
    private void endRecordAudio(){
        AcrManager.getInstance().startAcr(MtUtil.getMicrosoftLan(LanguageManager.getInstance().getResource().code));
        onRecordEnd();
    }

    public void startRecordAudio(){
        // A new recording is refused while a translation is in progress, so one result cannot
        // overwrite another.
        if (mPresenter.isTranslating) {
            ToastUtil.showMessage("正在翻译中，请稍等！");
            return;
        }

        // The callback and the start/end toast listener are registered only on the first recording
        // of this fragment instance.
        if(acrCallback == null){
            acrCallback = new AcrCallback();
            AcrManager.getInstance().setAcrListener(acrCallback);
            AcrManager.getInstance().setSpeechRecognizerStartEndListener(new AcrManager.SpeechRecognizerStartEndListener() {
                @Override
                public void onStarting() {
                    ToastUtil.showMessage("语音识别开启中，请稍后");
                }

                @Override
                public void onEnding() {
                    ToastUtil.showMessage("语音识别结束中，请稍后");
                }
            });
        }

        // Any source or target playback stops before recognition begins.
        MediaHelper.release();

        AcrManager.getInstance().startAcr(MtUtil.getMicrosoftLan(LanguageManager.getInstance().getResource().code));

        // Clearing the text fires the watcher, which shows the tip and resets isOverWordCount for
        // the new session.
        tvTitleName.setText("");
    }

    /**
     * Called on the UI thread from AcrCallback.onStartAcr. It hides old results, starts both
     * animations and locks both language pickers until onRecordEnd. It also feeds microphone
     * volume into the voice line view.
     */
    public void onRecordStart() {
        setVisibility(false);
        ivRecordAnim.setVisibility(View.VISIBLE);
        animationDrawable.start();
        startAcrAnim();
        setResLangEnable(false);
        setTarLangEnable(false);
        voice_line_view.setVisibility(View.VISIBLE);
        AcrManager.getInstance().setVolumeListener(new MicrophoneStream.VolumeNumListener() {
            @Override
            public void onVolume(int volume) {
                voice_line_view.setVolume(volume);
            }
        });
    }

    private void showTransFailedDialog() {
        // The retry button translates the text currently shown, trimmed. Blank text does nothing.
        TranslateFailedDialog translateFailedDialog = new TranslateFailedDialog(getActivity(),
                new TranslateFailedDialog.OnReTransCallback() {
                    @Override
                    public void onReTrans() {
                        if (TextUtils.isEmpty(tvTitleName.getText().toString().trim())) return;
                        mPresenter.translateText(tvTitleName.getText().toString().trim(), true, "audio");
                    }
                });
        translateFailedDialog.show();
    }

    /**
     * true shows the translation, both option rows and the guest link. false hides the target
     * views with GONE but the source option row and guest link with INVISIBLE, so the source area
     * keeps its layout space.
     */
    private void setVisibility(boolean visibility) {
        if (visibility) {
            tvTransText.setVisibility(View.VISIBLE);
            llTarTextOption.setVisibility(View.VISIBLE);
            llReTextOption.setVisibility(View.VISIBLE);
            tvGuest.setVisibility(View.VISIBLE);
        } else {
            tvTransText.setVisibility(View.GONE);
            llTarTextOption.setVisibility(View.GONE);
            llReTextOption.setVisibility(View.INVISIBLE);
            tvGuest.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes onRecordStart except for the spinning acr_anim, which stays until the recognition
     * stream completes or fails.
     */
    public void onRecordEnd() {
        animationDrawable.stop();
        ivRecordAnim.setVisibility(View.GONE);
        setResLangEnable(true);
        setTarLangEnable(true);
        voice_line_view.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        if (collectionSubscribe != null && !collectionSubscribe.isDisposed()) {
            collectionSubscribe.dispose();
        }
        AcrManager.getInstance().setAcrListener(null);
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        MediaHelper.pause();
        MediaHelper.release();
        setPlayAnim(false, ivTarAudioPlay);
        setPlayAnim(false, ivAudioPlay);
        if(AcrManager.getInstance().isContinuousListeningStarted()){
            endRecordAudio();
        }
    }


    @Override
    public void bindDataToView() {
        hideEmptyView();
        setVisibility(true);

        // The result views are already visible by this point, so a null bean leaves them showing
        // whatever they held before.
        if (mPresenter.transCompareBean == null) return;

        // 清空语音资源
        mPresenter.setSrcVoicePath("");
        mPresenter.setTarVoicePath("");

        // Each new result allows auto-play again, after onLangChange may have switched it off.
        isContinuePlaySound = true;

        tvTitleName.setText(mPresenter.transCompareBean.getContent());
        tvTransText.setText(mPresenter.transCompareBean.getTranslate());
        tv_resource_lang.setText(LanguageManager.getInstance().queryLangInfoByCode("TextTrans",
                mPresenter.transCompareBean.getSrclanguage()).getName());
        tv_target_lang.setText(LanguageManager.getInstance().queryLangInfoByCode("TextTrans",
                mPresenter.transCompareBean.getTarlanguage()).getName());

        // The path is stored whenever synthesis succeeds. Auto-play happens only if pbSrc is
        // visible, which means playResText asked for this audio, and only while the activity has
        // window focus and auto-play is allowed.
        srcListener = new MachineTranslateUtil.OnTtsListener() {
            @Override
            public void onSuccess(String filepath) {
                if (pbSrc == null) return;
                mPresenter.setSrcVoicePath(filepath);
                if (pbSrc.getVisibility() == View.VISIBLE) {
                    pbSrc.setVisibility(View.GONE);
                    if (getActivity().hasWindowFocus() && isContinuePlaySound) {
                        playResText();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure message appears only when a play request was waiting; background
                // preloads fail silently.
                if (pbSrc == null) return;
                if (pbSrc.getVisibility() == View.VISIBLE) {
                    ToastUtil.showMessage("语音合成失败");
                    pbSrc.setVisibility(View.GONE);
                }
            }
        };

        tarListener = new MachineTranslateUtil.OnTtsListener() {
            @Override
            public void onSuccess(String filepath) {
                if (pbTar == null) return;
                mPresenter.setTarVoicePath(filepath);
                if (pbTar.getVisibility() == View.VISIBLE) {
                    pbTar.setVisibility(View.GONE);
                    if (getActivity().hasWindowFocus() && isContinuePlaySound) {
                        playTarText();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (pbTar == null) return;
                if (pbTar.getVisibility() == View.VISIBLE) {
                    ToastUtil.showMessage("语音合成失败");
                    pbTar.setVisibility(View.GONE);
                }
            }
        };

        // Both voices are requested right away, so the paths are often cached before the user taps
        // play.
        loadSrcVoice(srcListener);
        loadTarVoice(tarListener);

        // Collection is offered only for results that have an id, and sharing only for those with
        // a translateId.
        if (TextUtils.isEmpty(mPresenter.transCompareBean.getId())) {
            ivTarCollection.setVisibility(View.GONE);
        } else {
            ivTarCollection.setVisibility(View.VISIBLE);
            collectionSuc();
        }

        if (TextUtils.isEmpty(mPresenter.transCompareBean.getTranslateId())) {
            ivTarShare.setVisibility(View.GONE);
        } else {
            ivTarShare.setVisibility(View.VISIBLE);
        }

        // The target path was just cleared, so this shows pbTar and requests the target voice
        // again. tarListener's success then plays the translation automatically.
        playTarText();
    }

    @Override
    public void collectionSuc() {
        ivTarCollection.setImageResource(mPresenter.transCompareBean.getIsCollect() == 1 ?
                R.drawable.icon_collectioned : R.drawable.adapter_result_collection);
    }

    @Override
    public void getShareInfoSuc(ShareInfoBean shareInfoBean) {
        CommonShareDialog mCommonShareDialog = new CommonShareDialog(getActivity());
        mCommonShareDialog.setOnClickShareListener(new CommonShareDialog.OnClickShareListener() {
            @Override
            public void onClickItem(CommonShareBean commonShareBean) {
                ShareUtils.showShare(
                        getContext(),
                        shareInfoBean.getTitle(),
                        shareInfoBean.getPageUrl(),
                        shareInfoBean.getText(),
                        shareInfoBean.getImgUrl(),
                        false,
                        commonShareBean.platform,
                        new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
            }

            @Override
            public void onClickCancle() {

            }
        });
        mCommonShareDialog.show();
    }

    /**
     * The buffer id is the bean id plus "src"; for example, id "42" gives "42src", which keeps a
     * record's source and target audio apart. Without an id, an empty buffer id is passed. The
     * source language is mapped twice through MtUtil for the two language parameters.
     */
    public void loadSrcVoice(MachineTranslateUtil.OnTtsListener onTtsListener) {
        String bufferId = "";
        if (!TextUtils.isEmpty(mPresenter.transCompareBean.getId())) {
            bufferId = mPresenter.transCompareBean.getId() + "src";
        }
        MachineTranslateUtil.getInstance().getVoice(
                bufferId,
                MtUtil.getMicrosoftLan(mPresenter.transCompareBean.getSrclanguage()),
                MtUtil.getTtsLan(mPresenter.transCompareBean.getSrclanguage()),
                mPresenter.transCompareBean.getContent(),
                onTtsListener);
    }

    /**
     * Same as loadSrcVoice, but for the target side: the buffer id takes the suffix "tar", and the
     * translated text is synthesized.
     */
    public void loadTarVoice(MachineTranslateUtil.OnTtsListener onTtsListener) {
        String bufferId = "";
        if (!TextUtils.isEmpty(mPresenter.transCompareBean.getId())) {
            bufferId = mPresenter.transCompareBean.getId() + "tar";
        }
        MachineTranslateUtil.getInstance().getVoice(
                bufferId,
                MtUtil.getMicrosoftLan(mPresenter.transCompareBean.getTarlanguage()),
                MtUtil.getTtsLan(mPresenter.transCompareBean.getTarlanguage()),
                mPresenter.transCompareBean.getTranslate(),
                onTtsListener);
    }

    @Override
    public void translateFail(String errorMsg) {
        ToastUtil.showMessage(errorMsg);
        showTransFailedDialog();
    }

    /**
     * Bridges recognizer callbacks into one RxJava stream per session. Text arrives through
     * onAcrText, and completion or errors through the stop and error callbacks. All of it is
     * handled on the main thread.
     */
    class AcrCallback implements AcrManager.AcrListener {

        /**
         * Emitter of the current session's stream. It is set by the source and by the timeout
         * fallback, and cleared in onComplete. Callbacks that arrive while it is null are dropped.
         */
        private ObservableEmitter emitter;

        private void createEmitter(){
            // Any previous session's subscription is disposed first, so only one stream is ever
            // live.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
            // The emitter is captured on an io thread when the stream is subscribed. Text pushed
            // through it is observed on the main thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    AcrCallback.this.emitter = emitter;
                }
            })
            .subscribeOn(Schedulers.io())
            .timeout(5000, TimeUnit.MILLISECONDS, Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    AcrCallback.this.emitter = emitter;
                    endRecordAudio();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()))
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(String s) {
                    // Once the watcher has flagged 1000 characters, later text is ignored and the
                    // title keeps its truncated value.
                    if(isOverWordCount){
                        return;
                    }
                    // Text over the limit is cut to 1000 characters and listening stops. For
                    // example, 1200 characters leave the first 1000 shown; the watcher then sees
                    // length 1000 and sets isOverWordCount.
                    if(s.length() > 1000){
                        tvTitleName.setText(s.substring(0, 1000));
                        if(AcrManager.getInstance().isContinuousListeningStarted()){
                            endRecordAudio();
                        }
                    }else{
                        tvTitleName.setText(s);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showMessage("语音识别失败");
                    endRecordAudio();
                    onComplete();
                }

                @Override
                public void onComplete() {
                    // Clearing the emitter lets the next onStartAcr build a fresh stream. Blank
                    // text produces a message and no translation.
                    emitter = null;
                    endAcrAnim();
                    if (TextUtils.isEmpty(tvTitleName.getText().toString().trim())) {
                        ToastUtil.showMessage("你好像没有说话哦");
                        return;
                    }
                    if(isOverWordCount){
                        ToastUtil.showMessage("字数超过最大1000字符限制，结束语音识别，开始翻译");
                    }
                    mPresenter.translateText(tvTitleName.getText().toString().trim(), true, "audio");
                }
            });
        }

        @Override
        public void onAcrText(String text) {
            if(emitter != null){
                emitter.onNext(text);
            }
        }

        @Override
        public void onStartAcr() {
            if(emitter == null || emitter.isDisposed()){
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
        public void onStopAcr(String localPath) {
            // Completing the stream makes onComplete translate the collected text.
            if(emitter != null){
                emitter.onComplete();
            }
        }

        @Override
        public void onError(String errorMsg) {
            // The message is wrapped so the stream's error path runs, ending recording and still
            // translating any partial text.
            if(emitter != null){
                emitter.onError(new Exception(errorMsg));
            }
        }
    }

    @OnClick({R.id.iv_audio_play, R.id.iv_copy, R.id.iv_edit, R.id.iv_tar_full, R.id.iv_tar_audio_play, R.id.iv_tar_copy,
            R.id.iv_tar_collection, R.id.iv_tar_share, R.id.tv_guest, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_audio_play:
                playResText();
                break;
            case R.id.iv_copy:
                Utils.setCopy(getContext(), tvTitleName.getText().toString());
                ToastUtil.showMessage("已复制到剪贴板");
                break;
            case R.id.iv_edit:
                if (mPresenter.transCompareBean == null) return;
                Intent intent = new Intent(getContext(), TextTranslateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", mPresenter.transCompareBean.getContent());
                bundle.putInt("fromType", 1);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.iv_tar_full:
                Intent transFullIntent = new Intent(getContext(), LandFullTransTextActivity.class);
                transFullIntent.putExtra("content", mPresenter.transCompareBean.getTranslate());
                startActivity(transFullIntent);
                break;
            case R.id.iv_tar_audio_play:
                playTarText();
                break;
            case R.id.iv_tar_copy:
                Utils.setCopy(getContext(), tvTransText.getText().toString());
                ToastUtil.showMessage("已复制到剪贴板");
                break;
            case R.id.iv_tar_collection:
                // Collection needs a login; without one, the user is sent to log in instead.
                if (InfoManager.getInstance().isLogin()) {
                    mPresenter.collection();
                } else {
                    InfoManager.goLogin(getContext());
                }
                break;
            case R.id.iv_tar_share:
                mPresenter.getShareInfo();
                break;
            case R.id.tv_guest:
                // Human translation needs a login, and both languages must appear in the
                // "WrittenTranslation" list. The source language is checked first, and each
                // failure gets its own message.
                if (!InfoManager.getInstance().isLogin()) {
                    InfoManager.goLogin(getContext());
                    return;
                }
                boolean srcOk = LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation",
                        mPresenter.transCompareBean.getSrclanguage()) != null;
                boolean tarOk = LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation",
                        mPresenter.transCompareBean.getTarlanguage()) != null;
                if (!srcOk) {
                    ToastUtil.showMessage("人工翻译暂不支持该原语种的翻译");
                    return;
                }
                if (!tarOk) {
                    ToastUtil.showMessage("人工翻译暂不支持该目标语种的翻译");
                    return;
                }

                PersonWrittenTransActivity.enter(getActivity(), mPresenter.transCompareBean.getSrclanguage(),
                        mPresenter.transCompareBean.getTarlanguage(), mPresenter.transCompareBean.getContent());
                break;
        }
    }

    /**
     * Plays or pauses the source speech, but never while recognition is listening. Each view's tag
     * holds a Boolean for whether that side is playing.
     */
    private void playResText() {
        if(AcrManager.getInstance().isContinuousListeningStarted()){
            return;
        }
        // Both sides share MediaHelper's single player, so target playback is paused and its icon
        // reset before the source is used.
        if (ivTarAudioPlay.getTag() != null && (boolean) ivTarAudioPlay.getTag()) {
            MediaHelper.pause();
            ivTarAudioPlay.setTag(false);
            setPlayAnim(false, ivTarAudioPlay);
        }
        if (playResAudioListener == null) {
            playResAudioListener = new PlayResAudioListener(true);
        }
        // If there is no path yet and pbSrc is visible, a request is already pending, so this
        // returns. Otherwise it shows the spinner and requests the audio, and srcListener plays it
        // when it arrives.
        if (TextUtils.isEmpty(mPresenter.getSrcVoicePath())) {
            if (pbSrc.getVisibility() == View.VISIBLE) return;
            pbSrc.setVisibility(View.VISIBLE);
            loadSrcVoice(srcListener);
        } else {
            // With a path, a tap toggles: a playing player is paused, and an idle or missing
            // player starts the source file.
            if (MediaHelper.mPlayer != null) {
                if (MediaHelper.mPlayer.isPlaying()) {
                    MediaHelper.pause();
                    ivAudioPlay.setTag(false);
                    setPlayAnim(false, ivAudioPlay);
                } else {
                    MediaHelper.playSound(mPresenter.getSrcVoicePath(), playResAudioListener);
                    ivAudioPlay.setTag(true);
                    setPlayAnim(true, ivAudioPlay);
                }
            } else {
                MediaHelper.playSound(mPresenter.getSrcVoicePath(), playResAudioListener);
                ivAudioPlay.setTag(true);
                setPlayAnim(true, ivAudioPlay);
            }
        }
    }

    /**
     * true swaps in the play animation and starts it. false stops a running animation before
     * replacing the image, so no stale animation keeps running.
     */
    private void setPlayAnim(boolean isPlaying, ImageView imageView) {
        if (isPlaying) {
            imageView.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        } else {
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.stop();
            }
            imageView.setImageResource(R.drawable.audio_play);
        }
    }

    /**
     * Same as playResText for the target side: it pauses source playback first and uses pbTar,
     * tarListener and the target voice path.
     */
    private void playTarText() {
        if(AcrManager.getInstance().isContinuousListeningStarted()){
            return;
        }
        if (ivAudioPlay.getTag() != null && (boolean) ivAudioPlay.getTag()) {
            MediaHelper.pause();
            ivAudioPlay.setTag(false);
            setPlayAnim(false, ivAudioPlay);
        }
        if (playTarAudioListener == null) {
            playTarAudioListener = new PlayResAudioListener(false);
        }
        if (TextUtils.isEmpty(mPresenter.getTarVoicePath())) {
            if (pbTar.getVisibility() == View.VISIBLE) return;
            pbTar.setVisibility(View.VISIBLE);
            loadTarVoice(tarListener);
        } else {
            if (MediaHelper.mPlayer != null) {
                if (MediaHelper.mPlayer.isPlaying()) {
                    MediaHelper.pause();
                    ivTarAudioPlay.setTag(false);
                    setPlayAnim(false, ivTarAudioPlay);
                } else {
                    MediaHelper.playSound(mPresenter.getTarVoicePath(), playTarAudioListener);
                    ivTarAudioPlay.setTag(true);
                    setPlayAnim(true, ivTarAudioPlay);
                }
            } else {
                MediaHelper.playSound(mPresenter.getTarVoicePath(), playTarAudioListener);
                ivTarAudioPlay.setTag(true);
                setPlayAnim(true, ivTarAudioPlay);
            }
        }
    }

    /**
     * Playback completion listener. isRes picks which side's icon returns to idle: true for the
     * source, false for the target.
     */
    private class PlayResAudioListener implements MediaPlayer.OnCompletionListener {

        private boolean isRes;

        public PlayResAudioListener(boolean isRes) {
            this.isRes = isRes;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (isRes) {
                setPlayAnim(false, ivAudioPlay);
            } else {
                setPlayAnim(false, ivTarAudioPlay);
            }
        }
    }

}
