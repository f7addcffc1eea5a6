package com.dorraria.languagego.mtim.bean;

/**
 * Upload token and the public domain of the uploaded files; the domain ends in "/".
 */
public class QINiuTokenBean {
    private String token;
    private String domain;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
