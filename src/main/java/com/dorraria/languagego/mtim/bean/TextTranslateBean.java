package com.dorraria.languagego.mtim.bean;

/**
 * One translated text: record id, the translation id it belongs to, languages, source and result.
 */
public class TextTranslateBean {
    private String id;
    private String translateId;
    private String from;
    private String to;
    private String original;
    private String translation;

    public String getId() {
        return id;
    }

    public String getTranslateId() {
        return translateId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getOriginal() {
        return original;
    }

    public String getTranslation() {
        return translation;
    }
}
