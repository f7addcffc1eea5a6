/*
 * Loads the languages for one function module from the LanguageManager singleton into a public
 * list that the activity's adapter reads, then tells the view to show it.
 */
package com.dorraria.languagego.common;

import com.dorraria.languagego.common.bean.LangBean;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.manager.LanguageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LangSelectListPresenter extends BasePresenter<LangSelectListActivity>{
    public LanguageManager languageManager;
    public List<LangBean> list = new ArrayList<LangBean>();
    public String functionName;
    private int langType;//1 原文语种    2 译文语种

    public LangSelectListPresenter(String functionName, int langType) {
        this.functionName = functionName;
        languageManager = LanguageManager.getInstance();
        this.langType=langType;
    }

    public void getLangList() {
        // Entries are appended, so each call adds to whatever the list already holds.
        list.addAll(languageManager.getLangListAtFunName(functionName));

        // 译文语种时去掉id为"999"的一项
        if (langType == 2) {
            Iterator<LangBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                LangBean langBean = iterator.next();
                // Only the first entry with that id is removed, since the loop stops right after
                // it.
                if (langBean.getId().equals("999")) {
                    iterator.remove();
                    break;
                }
            }
        }
        getView().showList();
    }
}
