package com.dorraria.languagego.common.bean;

/**
 * One language of a function's list: id, code sent to the server, display name and index letter.
 */
public class LangBean {
    public String id;
    public String code;
    public String name;
    private String firstLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }
}
