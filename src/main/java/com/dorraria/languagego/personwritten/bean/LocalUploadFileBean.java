/*
 * Mutable record for one local file to upload; the constructor sets name, type, size and creation
 * time, and the key, path, URL, status and progress fields start at their defaults.
 */
package com.dorraria.languagego.personwritten.bean;

public class LocalUploadFileBean {

    public String fileName;
    public String key;
    public String filePath;
    public String fileType;
    public String fileUrl;
    public long createTime;
    public long fileSize;
    public int uploadStatus;
    public int uploadProgress;

    public LocalUploadFileBean(String fileName, String fileType, long fileSize, long createTime) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.createTime = createTime;
    }
}
