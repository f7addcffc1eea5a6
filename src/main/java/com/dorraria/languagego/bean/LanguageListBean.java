/*
 * Wraps a list of LanguageModelBean groups behind a plain getter and setter.
 */
package com.dorraria.languagego.bean;

import java.util.List;

public class LanguageListBean {

    private List<LanguageModelBean> list;

    public List<LanguageModelBean> getList() {
        return list;
    }

    public void setList(List<LanguageModelBean> list) {
        this.list = list;
    }
}
