/*
 * Holds the list of translation scenes, one ApplyBean per entry.
 */
package com.dorraria.languagego.common.bean;

import java.util.List;

public class ApplyInfoListBean {
    private List<ApplyBean> list;

    public List<ApplyBean> getList() {
        return list;
    }
}
