package com.dorraria.languagego.common.bean;

/**
 * A newer version: its code, notes ("|" separates lines), download URL and whether it is forced (1).
 */
public class UpdateBean {
    private String versionCode;
    private String content;
    private String downloadUrl;
    private int isCoerced;

    public String getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsCoerced() {
        return isCoerced;
    }
}
