package com.dorraria.languagego.bean;

import java.util.List;

/**
 * One page of a list: page number (from 1), page count and the rows.
 */
public class PageDataBean<T> {

    private int pageNum;
    private int pages;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }

    public List<T> getList() {
        return list;
    }
}
