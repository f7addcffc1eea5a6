package com.dorraria.languagego.mtim.bean;

/**
 * Answer of a form upload: the stored file's key and hash.
 */
public class UpLoadQiNiuBean {
    public String key;
    public String hash;
}
