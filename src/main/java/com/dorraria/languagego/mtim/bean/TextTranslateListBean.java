/*
 * Wraps a list of TextTranslateBean items behind one getter and setter; the list stays null until
 * it is set.
 */
package com.dorraria.languagego.mtim.bean;

import java.util.List;

public class TextTranslateListBean {
    private List<TextTranslateBean> list;

    public List<TextTranslateBean> getList() {
        return list;
    }

    public void setList(List<TextTranslateBean> list) {
        this.list = list;
    }

}
