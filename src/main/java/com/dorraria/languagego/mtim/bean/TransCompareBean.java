/*
 * Holds one translation record for comparison: an id, the id of the translation it relates to, the
 * source and target language codes, both texts and a collect marker. It also carries four flags
 * for sound playback and sound loading on each side, for use in a list. It is Serializable and has
 * only String, int and boolean fields. None of the fields is transient, so the playback and
 * loading flags are serialized along with the texts.
 */
package com.dorraria.languagego.mtim.bean;

import java.io.Serializable;

public class TransCompareBean implements Serializable {
    private String id;
    private String translateId;//原翻译id 作为对比关系
    private String srclanguage; //原文语言
    private String tarlanguage;//译文语言
    /**
     * Collect marker kept as an int; it defaults to 0, and neither constructor sets it.
     */
    private int isCollect;
    private String content;//原文内容
    private String translate;//译文内容

    private boolean isPlayingSoundSrc = false;//收藏或者翻译列表是否正在播放原音
    /**
     * The loading and playing flags for each side are independent; no setter clears one flag when
     * another is set.
     */
    private boolean isLoadingSoundSrc = false;
    private boolean isPlayingSoundTar = false;//是否正在播放译音
    private boolean isLoadingSoundTar = false;

    public boolean isPlayingSoundSrc() {
        return isPlayingSoundSrc;
    }

    public void setPlayingSoundSrc(boolean playingSoundSrc) {
        isPlayingSoundSrc = playingSoundSrc;
    }

    public boolean isLoadingSoundSrc() {
        return isLoadingSoundSrc;
    }

    public void setLoadingSoundSrc(boolean loadingSoundSrc) {
        isLoadingSoundSrc = loadingSoundSrc;
    }

    public boolean isPlayingSoundTar() {
        return isPlayingSoundTar;
    }

    public void setPlayingSoundTar(boolean playingSoundTar) {
        isPlayingSoundTar = playingSoundTar;
    }

    public boolean isLoadingSoundTar() {
        return isLoadingSoundTar;
    }

    public void setLoadingSoundTar(boolean loadingSoundTar) {
        isLoadingSoundTar = loadingSoundTar;
    }

    public String getTranslateId() {
        return translateId;
    }

    public void setTranslateId(String translateId) {
        this.translateId = translateId;
    }

    /**
     * Sets the ids, languages and texts only; isCollect stays 0 and all four sound flags stay
     * false.
     */
    public TransCompareBean(String id, String translateId, String srclanguage, String tarlanguage, String content, String translate) {
        this.id = id;
        this.translateId = translateId;
        this.srclanguage = srclanguage;
        this.tarlanguage = tarlanguage;
        this.content = content;
        this.translate = translate;
    }

    public String getId() {
        return id;
    }

    /**
     * No-argument constructor; all fields stay null, 0 or false until their setters run.
     */
    public TransCompareBean() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrclanguage() {
        return srclanguage;
    }

    public void setSrclanguage(String srclanguage) {
        this.srclanguage = srclanguage;
    }

    public String getTarlanguage() {
        return tarlanguage;
    }

    public void setTarlanguage(String tarlanguage) {
        this.tarlanguage = tarlanguage;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
