package com.dorraria.languagego.common.bean;

/**
 * One translation scene: name, icon, the file types it takes ("txt,image,doc") and its order settings.
 */
public class ApplyBean {
    private int id;
    private String transName;
    private String picUrl;
    private String fileType;
    private String transType;
    private String matchTag;

    public int getId() {
        return id;
    }

    public String getTransName() {
        return transName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getTransType() {
        return transType;
    }

    public String getMatchTag() {
        return matchTag;
    }
}
