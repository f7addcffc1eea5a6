/*
 * Holds one uploaded file's server-side id, URL, name and key, plus its local path and whether the
 * upload succeeded. When Gson parses JSON into this class, the keys albumId and fileUrl fill id
 * and serviceUrl, and the other fields use their own names. The fields are public and also
 * reachable through getters and setters, so either route changes the same value.
 */
package com.dorraria.languagego.fileupload.bean;

import com.google.gson.annotations.SerializedName;

public class UploadFileBean {

    /**
     * The JSON key albumId, not id, fills this field.
     */
    @SerializedName("albumId")
    public String id;

    /**
     * The JSON key fileUrl, not serviceUrl, fills this field.
     */
    @SerializedName("fileUrl")
    public String serviceUrl;

    public String filename;

    public String key;

    public String localPath;//本地路径

    /**
     * Stays false until a setter or a parsed JSON value sets it.
     */
    public boolean uploadSucceed;//是否上传成功

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isUploadSucceed() {
        return uploadSucceed;
    }

    public void setUploadSucceed(boolean uploadSucceed) {
        this.uploadSucceed = uploadSucceed;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
