/*
 * Names one function through functionName and holds the LangBean languages listed under it; the
 * plain getters and setters do no checks, so the list may be null until set.
 */
package com.dorraria.languagego.bean;

import com.dorraria.languagego.common.bean.LangBean;

import java.util.List;

public class LanguageModelBean{

    private String functionName;

    private List<LangBean> list;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public List<LangBean> getList() {
        return list;
    }

    public void setList(List<LangBean> list) {
        this.list = list;
    }
}
