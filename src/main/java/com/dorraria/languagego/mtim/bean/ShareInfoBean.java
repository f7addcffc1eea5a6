/*
 * Holds share details (title, page link, text and image link) behind getters; there are no
 * setters, so the shown code never changes them.
 */
package com.dorraria.languagego.mtim.bean;

public class ShareInfoBean {
    private String title;
    private String pageUrl;
    private String text;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getText() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
