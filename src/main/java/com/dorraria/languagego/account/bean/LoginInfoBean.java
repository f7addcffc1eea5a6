/*
 * Pairs a token string with a UserInfoBean; both fields only have getters.
 */
package com.dorraria.languagego.account.bean;

public class LoginInfoBean {

    private String token;
    private UserInfoBean user;

    public String getToken() {
        return token;
    }

    public UserInfoBean getUser() {
        return user;
    }
}
