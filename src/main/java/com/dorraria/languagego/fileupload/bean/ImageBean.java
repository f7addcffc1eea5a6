/*
 * Holds an image path plus edit and loading flags, each read through a getter.
 */
package com.dorraria.languagego.fileupload.bean;

public class ImageBean {
    private String path;
    private boolean edit;
    private boolean loading;

    public String getPath() {
        return path;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isLoading() {
        return loading;
    }
}
