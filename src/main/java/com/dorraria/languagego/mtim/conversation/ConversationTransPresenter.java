/*
 * Collects the text pairs and recording paths of one conversation translation session and returns
 * them as joined text or as one merged recording. Callers add a source and target text together
 * through addTextPair and add recording paths per side. The getters join the texts, mergeVoice
 * combines the source recordings on an IO thread, and reset empties every list for the next
 * session.
 */
package com.dorraria.languagego.mtim.conversation;

import android.os.Environment;

import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.mtim.utils.WavMergeUtil;
import com.dorraria.languagego.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConversationTransPresenter extends BasePresenter<ConversationTransFragment> {


    /**
     * Parallel lists filled only by addTextPair, so index i of each list holds one source line and
     * its translation.
     */
    private List<String> srcTextList = new ArrayList<>();
    private List<String> tarTextList = new ArrayList<>();


    /**
     * Recording paths are kept in the order they are added, and mergeVoice joins the source ones
     * in that order.
     */
    private List<String> srcVoiceFilePath = new ArrayList<>();
    private List<String> tarVoiceFilePath = new ArrayList<>();

    private String conversationId;

    public void addTextPair(String srcText, String tarText) {
        srcTextList.add(srcText);
        tarTextList.add(tarText);
    }

    private void createConversation() {
        conversationId = UUID.randomUUID().toString();
    }


    /**
     * Puts a blank line between entries: ["Hi", "Bye"] gives "Hi\r\n\r\nBye", and an empty list
     * gives an empty string.
     */
    public String getSrcFormatText() {
        return android.text.TextUtils.join("\r\n\r\n", srcTextList);
    }

    public String getTarFormatText() {
        return android.text.TextUtils.join("\r\n\r\n", tarTextList);
    }


    public void addSrcPath(String srcVoiceFilePath) {
        this.srcVoiceFilePath.add(srcVoiceFilePath);
    }

    public void addTarPath(String tarVoiceFilePath) {
        this.tarVoiceFilePath.add(tarVoiceFilePath);
    }

    /**
     * Merges the source recordings, in order, into a new timestamped src_ WAV file under external
     * storage. The file work runs on an IO thread and the resulting path is handed to the main
     * thread.
     */
    public void mergeVoice() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                List<File> wavList = new ArrayList<>();
                for (String s : srcVoiceFilePath) {
                    wavList.add(new File(s));
                }
                File file = FileUtil.createFile(Environment.getExternalStorageDirectory() + "/yudao/audioTrans/", "src_" + System.currentTimeMillis() + ".wav");
                WavMergeUtil.mergeWav(wavList, file);
                e.onNext(file.getAbsolutePath());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A recording that is gone or storage that cannot be written: nothing is merged.
                throwable.printStackTrace();
            }
        });

    }


    /**
     * Clears the text and recordings of both sides so the next session starts empty.
     */
    public void reset() {
        srcVoiceFilePath.clear();
        tarVoiceFilePath.clear();
        tarTextList.clear();
        srcTextList.clear();
    }
}
