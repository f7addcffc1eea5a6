/*
 * Shows a text translation result (source text and its translation) with speech playback for each
 * side, copy, full-screen view, share, collect, and a way into human translation. createPresenter
 * reads the arguments bundle and builds the presenter around a TransCompareBean. onCreateViewLazy
 * binds the views and calls translateText, which either asks the presenter to translate or, when
 * the bean already holds a translation, calls bindDataToView directly. The presenter reports back
 * through the TranslateView methods. Voices are synthesised ahead of time into file paths kept on
 * the presenter; each progress bar's visibility marks whether the user is waiting for a voice, and
 * the image view tags record which side is playing on the shared MediaHelper player.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.core.fragmentframe.FunctionNoParNoResult;
import com.dorraria.languagego.core.fragmentframe.FunctionNoParWithResult;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.mtim.bean.ShareInfoBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.utils.MtUtil;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.share.CommonShareDialog;
import com.dorraria.languagego.share.ShareUtils;
import com.dorraria.languagego.utils.MachineTranslateUtil;
import com.dorraria.languagego.utils.MediaHelper;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

import java.util.HashMap;

/**
 * Acts as its own presenter's TranslateView; the presenter owns transCompareBean and the cached
 * voice paths, and the fragment reads them through mPresenter.
 */
public class TextTranslateResultFragment extends BaseFragment<TextTranslateResultPresenter.TranslateView, TextTranslateResultPresenter> implements TextTranslateResultPresenter.TranslateView {


    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_audio_play)
    ImageView ivAudioPlay;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.tv_trans_text)
    TextView tvTransText;
    @BindView(R.id.iv_tar_audio_play)
    ImageView ivTarAudioPlay;
    @BindView(R.id.iv_tar_copy)
    ImageView ivTarCopy;
    @BindView(R.id.iv_tar_full)
    ImageView ivTarFull;
    @BindView(R.id.iv_tar_collection)
    ImageView ivTarCollection;
    @BindView(R.id.iv_tar_share)
    ImageView ivTarShare;
    @BindView(R.id.tv_guest)
    TextView tvGuest;
    @BindView(R.id.pb_src)
    ProgressBar pbSrc;
    @BindView(R.id.pb_tar)
    ProgressBar pbTar;
    /**
     * Set by ButterKnife.bind in onCreateViewLazy and released in onDestroyViewLazy.
     */
    Unbinder unbinder;

    /**
     * Raw text from the arguments under "trans_text"; when it is non-empty, translateText uses it
     * and ignores the bean.
     */
    private String trans_text;

    @Override
    protected void createPresenter() {
        // Arguments must be set, because a null bundle would throw on the next line; the bean
        // itself may be null when only text is passed.
        Bundle bundle = getArguments();
        TransCompareBean bestTransBean = (TransCompareBean) bundle.getSerializable("trans_compare_bean");
        trans_text = bundle.getString("trans_text");
        mPresenter = new TextTranslateResultPresenter(bestTransBean);

        // Registers "closeResultPage" with the global FunctionsManager so other code can close
        // this page by name, ending the activity with its exit transition.
        FunctionsManager.getInstance().addFunction(new FunctionNoParNoResult("closeResultPage") {
            @Override
            public void function() {
                getActivity().finishAfterTransition();
            }
        });
    }

    @Override
    protected boolean isShowLangTitle() {
        return true;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_trans_result);
        unbinder = ButterKnife.bind(this, contentView);
        iv_frag_back_b.setVisibility(View.VISIBLE);
        iv_frag_back_b.setImageResource(R.drawable.icon_back_black);
        iv_frag_back_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finishAfterTransition();
            }
        });
        tvGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Human translation needs a logged-in user; otherwise the user is sent to login
                // and nothing else happens.
                if (!InfoManager.getInstance().isLogin()) {
                    InfoManager.goLogin(getContext());
                    return;
                }
                // Both languages must be found in the "WrittenTranslation" list; the source is
                // tested first, so when both are missing only the source message is shown.
                boolean flagSrc = LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation", mPresenter.transCompareBean.getSrclanguage()) != null;
                boolean flagTar = LanguageManager.getInstance().queryLangInfoByCode("WrittenTranslation", mPresenter.transCompareBean.getTarlanguage()) != null;
                if (!flagSrc) {
                    ToastUtil.showMessage("人工翻译暂不支持该原语种的翻译");
                } else if (!flagTar) {
                    ToastUtil.showMessage("人工翻译暂不支持该目标语种的翻译");
                } else {
                    PersonWrittenTransActivity.enter(getActivity(),mPresenter.transCompareBean.getSrclanguage(),mPresenter.transCompareBean.getTarlanguage(),mPresenter.transCompareBean.getContent());
                }
            }
        });

        // Posting waits until tvGuest is attached to its parent, so beginDelayedTransition can
        // animate the switch to VISIBLE as a 500 ms slide from the bottom.
        tvGuest.post(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition((ViewGroup) tvGuest.getParent(), new Slide(Gravity.BOTTOM).setDuration(500));
                tvGuest.setVisibility(View.VISIBLE);
            }
        });


        // Both language selectors are disabled on this result page.
        setResLangEnable(false);
        setTarLangEnable(false);
        translateText();
    }

    /**
     * Picks one of three paths, and also serves as the retry from translateFail. Non-empty
     * trans_text, e.g. "hello", goes to the presenter as ("hello", false, "txt"). Empty text with
     * a bean whose translation is empty translates the bean's content from its source to its
     * target language. A bean that already has a translation is bound with no request. If both the
     * text and the bean are missing, the else branch still runs with the empty text.
     */
    private void translateText() {
        if (TextUtils.isEmpty(trans_text) && mPresenter.transCompareBean != null) {
            if (TextUtils.isEmpty(mPresenter.transCompareBean.getTranslate())) {
                mPresenter.translateText(mPresenter.transCompareBean.getContent(), mPresenter.transCompareBean.getSrclanguage(), mPresenter.transCompareBean.getTarlanguage(),false);
            } else {
                bindDataToView();
            }
        } else {
            mPresenter.translateText(trans_text,false,"txt");
        }
    }

    @Override
    protected void onResumeLazy() {

    }

    @Override
    public void bindDataToView() {
        // Clears the empty and preview states left by loading or an earlier failed attempt before
        // the result is shown.
        hideEmptyView();
        removePreviewLayout();
        if (mPresenter.transCompareBean == null) return;
        tvTitleName.setText(mPresenter.transCompareBean.getContent());
        tvTransText.setText(mPresenter.transCompareBean.getTranslate());
        // Language names come from the "TextTrans" list, looked up by the bean's language codes.
        tv_resource_lang.setText(LanguageManager.getInstance().queryLangInfoByCode("TextTrans", mPresenter.transCompareBean.getSrclanguage()).getName());
        tv_target_lang.setText(LanguageManager.getInstance().queryLangInfoByCode("TextTrans", mPresenter.transCompareBean.getTarlanguage()).getName());
        // Kept in fields because playResText and playTarText pass the same listeners again when a
        // tap finds no voice path yet.
        srcListener = new MachineTranslateUtil.OnTtsListener() {
            @Override
            public void onSuccess(String filepath) {
                // A null view means the views were unbound, so a late synthesis result is dropped.
                if (pbSrc == null) return;
                mPresenter.setSrcVoicePath(filepath);
                // Only auto-play when the user is waiting for this voice
                if (pbSrc.getVisibility() == View.VISIBLE) {
                    // A visible bar means a tap started this load, so the voice plays at once; a
                    // background preload only stores the path.
                    pbSrc.setVisibility(View.GONE);
                    playResText();
                }
            }

            @Override
            public void onFail(String msg) {
                if (pbSrc == null) return;
                // The failure toast appears only when the user is waiting; a failed preload leaves
                // the path empty, so the next tap loads again.
                if (pbSrc.getVisibility() == View.VISIBLE) {
                    ToastUtil.showMessage("语音合成失败");
                    pbSrc.setVisibility(View.GONE);
                }
            }
        };
        tarListener = new MachineTranslateUtil.OnTtsListener() {
            @Override
            public void onSuccess(String filepath) {
                // Same rules as the source listener, applied to the target bar and target voice.
                if (pbTar == null) return;
                mPresenter.setTarVoicePath(filepath);
                if (pbTar.getVisibility() == View.VISIBLE) {
                    pbTar.setVisibility(View.GONE);
                    playTarText();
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
        // Both voices start loading as soon as data is bound, so later taps can usually play
        // without waiting.
        loadSrcVoice(srcListener);
        loadTarVoice(tarListener);
        // Lets other code fetch the bean by the name "getBestTransCompareBean"; it returns
        // whatever the presenter's field holds when it is called.
        FunctionsManager.getInstance().addFunction(new FunctionNoParWithResult<TransCompareBean>("getBestTransCompareBean") {
            @Override
            public TransCompareBean function() {
                return mPresenter.transCompareBean;
            }
        });
        // The collect button appears only for beans with an id, and its icon is then set from
        // isCollect.
        if (TextUtils.isEmpty(mPresenter.transCompareBean.getId())) {
            ivTarCollection.setVisibility(View.GONE);
        } else {
            ivTarCollection.setVisibility(View.VISIBLE);
            collectionSuc();
        }

        // The share button appears only when the bean carries a translate id.
        if (TextUtils.isEmpty(mPresenter.transCompareBean.getTranslateId())) {
            ivTarShare.setVisibility(View.GONE);
        } else {
            ivTarShare.setVisibility(View.VISIBLE);
        }
    }

    private MachineTranslateUtil.OnTtsListener srcListener;
    private MachineTranslateUtil.OnTtsListener tarListener;

    @Override
    public void collectionSuc() {
        // An isCollect value of 1 shows the collected icon; any other value shows the uncollected
        // one.
        ivTarCollection.setImageResource(mPresenter.transCompareBean.getIsCollect()==1?R.drawable.icon_collectioned:R.drawable.adapter_result_collection);
    }

    /**
     * The cache key is the bean id plus "src" (id "42" gives "42src"); with no id, the empty
     * string is passed. Both language arguments are derived from the source language, and the
     * spoken text is the original content.
     */
    public void loadSrcVoice(MachineTranslateUtil.OnTtsListener listener) {
        String saveId = "";
        if (!TextUtils.isEmpty(mPresenter.transCompareBean.getId())) {
            saveId = mPresenter.transCompareBean.getId() + "src";
        }
        MachineTranslateUtil.getInstance().getVoice(saveId,
                MtUtil.getMicrosoftLan(mPresenter.transCompareBean.getSrclanguage()),
                MtUtil.getTtsLan(mPresenter.transCompareBean.getSrclanguage()),
                mPresenter.transCompareBean.getContent(),
                listener);
    }

    /**
     * Mirrors loadSrcVoice with a "tar" suffix and the translated text, so one id yields separate
     * keys for the two sides.
     */
    public void loadTarVoice(MachineTranslateUtil.OnTtsListener listener) {
        String saveId = "";
        if (!TextUtils.isEmpty(mPresenter.transCompareBean.getId())) {
            saveId = mPresenter.transCompareBean.getId() + "tar";
        }
        MachineTranslateUtil.getInstance().getVoice(saveId,
                MtUtil.getMicrosoftLan(mPresenter.transCompareBean.getTarlanguage()),
                MtUtil.getTtsLan(mPresenter.transCompareBean.getTarlanguage()),
                mPresenter.transCompareBean.getTranslate(),
                listener);
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unbinding nulls the bound views, which is what the null checks in the TTS listeners
        // test.
        unbinder.unbind();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Stopping the fragment pauses and releases the shared player and resets both play icons
        // to the static image.
        MediaHelper.pause();
        MediaHelper.release();
        setPlayAnim(false, ivTarAudioPlay);
        setPlayAnim(false, ivAudioPlay);
    }

    /**
     * Single handler for every bound control; the title text and the edit icon both open
     * TextTranslateActivity with the source content and fromType 1.
     */
    @OnClick({R.id.iv_edit, R.id.iv_audio_play, R.id.iv_copy, R.id.iv_tar_audio_play, R.id.iv_tar_copy, R.id.iv_tar_full, R.id.iv_tar_share, R.id.iv_tar_collection, R.id.tv_title_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_name:
            case R.id.iv_edit:
                Intent intent2 = new Intent(getContext(), TextTranslateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", mPresenter.transCompareBean.getContent());
                bundle.putInt("fromType", 1);
                intent2.putExtra("bundle", bundle);
                startActivity(intent2);
                break;
            case R.id.iv_audio_play:
                playResText();
                break;
            case R.id.iv_copy:
                // Copies the text currently shown in the view, not the bean field.
                Utils.setCopy(getContext(), tvTitleName.getText().toString());
                ToastUtil.showMessage("已复制到剪贴板");
                break;
            case R.id.iv_tar_audio_play:
                playTarText();
                break;
            case R.id.iv_tar_copy:
                Utils.setCopy(getContext(), tvTransText.getText().toString());
                ToastUtil.showMessage("已复制到剪贴板");
                break;
            case R.id.iv_tar_full:
                Intent intent = new Intent(getContext(), LandFullTransTextActivity.class);
                intent.putExtra("content", mPresenter.transCompareBean.getTranslate());
                startActivity(intent);
                break;
            case R.id.iv_tar_share:
                // Sharing is asynchronous: the presenter fetches share data and answers through
                // getShareInfoSuc.
                mPresenter.getShareInfo();
                break;
            case R.id.iv_tar_collection:
                // Collecting needs login; without it the user is sent to the login screen.
                if (InfoManager.getInstance().isLogin()) {
                    mPresenter.collection();
                } else {
                    InfoManager.goLogin(getContext());
                }
                break;
        }
    }

    @Override
    public void translateFail(String errorString) {
        // The empty view's click runs translateText again with the same inputs.
        removePreviewLayout();
        showNoDataView(errorString, R.drawable.empty_no_data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateText();
            }
        });
    }

    @Override
    public void getShareInfoSuc(ShareInfoBean shareInfoBean) {
        // A new dialog is built for each share result; picking a platform passes the title, page
        // URL, text and image URL to ShareUtils, and the share result callbacks are empty, so the
        // outcome is ignored.
        CommonShareDialog mCommonShareDialog = new CommonShareDialog(getActivity());
        mCommonShareDialog.setOnClickShareListener(new CommonShareDialog.OnClickShareListener() {
            @Override
            public void onClickItem(CommonShareBean commonShareBean) {
                ShareUtils.showShare(getContext(), shareInfoBean.getTitle(), shareInfoBean.getPageUrl(), shareInfoBean.getText(), shareInfoBean.getImgUrl(), false, commonShareBean.platform, new PlatformActionListener() {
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
     * Created on first use, one per side, and reused for every later playback.
     */
    private PlayResAudioListener playResAudioListener;
    private PlayResAudioListener playTarAudioListener;

    /**
     * First, a target marked as playing is paused and its icon reset, so only one side sounds.
     * With no source path yet, the bar is shown and synthesis starts, and a visible bar makes
     * repeated taps return early. With a path, a playing shared player is paused as a toggle, and
     * otherwise the source is played. Because step one already paused the target, a tap during
     * target playback falls through to starting the source.
     */
    private void playResText() {
        if (ivTarAudioPlay.getTag() != null && ((Boolean) ivTarAudioPlay.getTag()) == true) {
            MediaHelper.pause();
            ivTarAudioPlay.setTag(false);
            setPlayAnim(false, ivTarAudioPlay);
        }
        if (playResAudioListener == null) {
            playResAudioListener = new PlayResAudioListener(true);
        }
        if (TextUtils.isEmpty(mPresenter.getSrcVoicePath())) {
            if (pbSrc.getVisibility() == View.VISIBLE) return;
            pbSrc.setVisibility(View.VISIBLE);
            loadSrcVoice(srcListener);
        } else {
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
     * Serves both sides: isRes true resets the source icon when playback ends, false resets the
     * target icon.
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

    /**
     * Starting swaps in the audio_play_anim drawable and casts it to AnimationDrawable to start
     * it; stopping halts any running animation before restoring the static audio_play icon.
     */
    private void setPlayAnim(boolean isPlaying, ImageView imageView) {
        if (isPlaying) {
            imageView.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable drawable  = (AnimationDrawable) imageView.getDrawable();
            drawable.start();
        } else {
            // The icon may already hold the static drawable, so the cast is done only for an
            // animation.
            if (imageView.getDrawable() instanceof AnimationDrawable){
                AnimationDrawable drawable  = (AnimationDrawable) imageView.getDrawable();
                drawable.stop();
            }
            imageView.setImageResource(R.drawable.audio_play);
        }
    }

    private void playTarText() {
        // Mirror of playResText for the translated text: a source marked as playing is paused
        // first, then the target voice is loaded, paused as a toggle, or played.
        if (ivAudioPlay.getTag() != null && ((Boolean) ivAudioPlay.getTag()) == true) {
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
}
