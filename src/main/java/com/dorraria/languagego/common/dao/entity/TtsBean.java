package com.dorraria.languagego.common.dao.entity;

import org.greenrobot.greendao.annotation.*;

/**
 * Entity mapped to table "TTS_BEAN".
 */
@Entity
public class TtsBean {

    @Id(autoincrement = true)
    private Long id;
    private String key;
    private String filePath;

    @Generated
    public TtsBean() {
    }

    public TtsBean(String key, String filePath) {
        this.key = key;
        this.filePath = filePath;
    }

    @Generated
    public TtsBean(Long id, String key, String filePath) {
        this.id = id;
        this.key = key;
        this.filePath = filePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
