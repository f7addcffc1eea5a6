/*
 * A lazily created singleton wraps one UploadManager. upload forwards each call to it unchanged
 * and reports completion through the given handler.
 */
package com.dorraria.languagego.utils;

import android.net.Uri;

import com.dorraria.languagego.http.ServiceFactory;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

/**
 * Qiniu form uploads to the upload host of the app's server (host and port of server_base_url).
 */
public class QiNiuUtil {

    private UploadManager uploadManager;

    private QiNiuUtil() {
        // getPort gives -1 when the URL states no port, so baseUrl is expected to include one.
        Uri server = Uri.parse(ServiceFactory.getInstance().baseUrl);
        // useHttps(false) sends uploads over plain HTTP to that single fixed host.
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.getHost() + ":" + server.getPort()}))
                .useHttps(false)
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QiNiuUtil getInstance() {
        return SingleHolder.qiNiuUtil;
    }

    /**
     * The holder class loads on the first getInstance call, so construction is lazy and class
     * initialisation makes it happen once.
     */
    private static class SingleHolder {
        public static QiNiuUtil qiNiuUtil = new QiNiuUtil();
    }

    public void upload(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        uploadManager.put(file, key, token, handler, options);
    }
}
