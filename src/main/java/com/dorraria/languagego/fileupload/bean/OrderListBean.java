/*
 * Holds a list of human-translation orders, one TranslationDetailBean each.
 */
package com.dorraria.languagego.fileupload.bean;

import java.util.List;

public class OrderListBean {

    private List<TranslationDetailBean> list;

    public List<TranslationDetailBean> getList() {
        return list;
    }
}
