/*
 * Wraps a list of OcrBean lines; the list stays null until setList is called.
 */
package com.dorraria.languagego.mtim.bean;

import java.util.List;

public class OcrListBean {
    private List<OcrBean> list;

    public List<OcrBean> getList() {
        return list;
    }

    public void setList(List<OcrBean> list) {
        this.list = list;
    }

}
