package com.dorraria.languagego.mtim.bean;

/**
 * One corner of an OCR box, in pixels of the uploaded image.
 */
public class VerticesListBean {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
