/*
 * Turns text into speech with two calls. A token request is authorised by the subscription key,
 * then a synthesis request carries the SSML and that token, and its WAV body is written to a new
 * file. Paths are cached by saveId in memory and on disk through TtsCacheDbHelper, and a cached
 * path is reused only while its file exists. The lookup, network calls and write run on the io
 * scheduler, and the synchronized methods serialise cache access on the single instance.
 */
package com.dorraria.languagego.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.http.YDUrlConstant;
import com.dorraria.languagego.http.api.OneServiceApi;
import com.dorraria.languagego.mtim.audiotrans.cache.TtsCacheDbHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Speech synthesis through the Azure token and TTS endpoints (YDUrlConstant); the WAV files are
 * cached by save id.
 */
public class MachineTranslateUtil {

    // Replace below with your own subscription key
    private static final String SPEECH_SUBSCRIPTION_KEY = "YOUR_SPEECH_SUBSCRIPTION_KEY";

    /**
     * Created on first use in getInstance. The synchronized getter keeps two threads from each
     * making an instance.
     */
    private static MachineTranslateUtil instance;

    private final TtsCacheDbHelper ttsCache = new TtsCacheDbHelper();

    public static synchronized MachineTranslateUtil getInstance() {
        if (instance == null) {
            instance = new MachineTranslateUtil();
        }
        return instance;
    }

    /**
     * Speaks text in lan ("en-US") with the voice ttsLan ("en-US, ZiraRUS"). With a non-empty
     * saveId, a file synthesized earlier under that id is reused while it exists. The listener is
     * called on the main thread.
     */
    public void getVoice(String saveId, String lan, String ttsLan, String text, OnTtsListener listener) {
        OneServiceApi api = RetrofitUtils.getInstance().getOneServiceApi();
        // The cache check runs inside the stream, so it happens on the io thread. An empty path
        // means a miss and sets off the token and synthesis requests.
        Observable.fromCallable(() -> getCachedPath(saveId))
                .flatMap(path -> !path.isEmpty() ? Observable.just(path) :
                        api.getTtsToken(YDUrlConstant.HTTPURL_TOKEN,
                                Collections.singletonMap("Ocp-Apim-Subscription-Key", SPEECH_SUBSCRIPTION_KEY))
                                .flatMap(token -> api.tts(YDUrlConstant.HTTPURL_TTS, ttsHeaders(token), ssml(lan, ttsLan, text)))
                                .map(body -> save(saveId, body)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, e -> listener.onFail(e.getMessage()));
    }

    /**
     * Checks memory first, then disk, and copies the disk result into memory so later lookups skip
     * the disk.
     */
    private synchronized String getCachedPath(String saveId) {
        if (TextUtils.isEmpty(saveId)) return "";
        String path = ttsCache.getTtsFilePathFromMemory(saveId);
        if (path == null) {
            path = ttsCache.getTtsFilePathFromDisk(saveId);
            ttsCache.putTtsFilePathToMemory(saveId, path);
        }
        // A path whose file was deleted counts as a miss, so synthesis runs again and save records
        // the new file.
        return new File(path).exists() ? path : "";
    }

    private static Map<String, String> ttsHeaders(String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        headers.put("Content-Type", "application/ssml+xml");
        // Asks for 16 kHz 16-bit mono PCM in a RIFF container, so the saved body is a playable WAV
        // file.
        headers.put("X-Microsoft-OutputFormat", "riff-16khz-16bit-mono-pcm");
        return headers;
    }

    /**
     * htmlEncode escapes the text, so characters such as < or & cannot break the SSML document.
     * lan and ttsLan are inserted as given.
     */
    private static String ssml(String lan, String ttsLan, String text) {
        return "<speak version='1.0' xml:lang='" + lan + "'><voice xml:lang='" + lan
                + "' name='Microsoft Server Speech Text to Speech Voice (" + ttsLan + ")'>"
                + TextUtils.htmlEncode(text) + "</voice></speak>";
    }

    private synchronized String save(String saveId, ResponseBody body) throws Exception {
        // A random UUID name keeps the files of separate requests apart, and createFile makes the
        // folder if it is missing.
        File file = FileUtil.createFile(Environment.getExternalStorageDirectory() + "/yudao/tts/", UUID.randomUUID() + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.bytes());
        }
        // Without a saveId the file is written but not cached, so every such call synthesises
        // again.
        if (!TextUtils.isEmpty(saveId)) {
            ttsCache.putTtsFilePathToMemory(saveId, file.getAbsolutePath());
            ttsCache.putTtsFilePathToDisk(saveId, file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    /**
     * onFail receives the exception's message, which can be null.
     */
    public interface OnTtsListener {
        void onSuccess(String filepath);

        void onFail(String msg);
    }
}
