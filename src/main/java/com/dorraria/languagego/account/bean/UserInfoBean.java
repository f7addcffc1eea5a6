/*
 * Holds a user's nickname, avatar, email and cellphone. Nickname, avatar and email have setters so
 * they can be updated in place; cellphone has only a getter, so this class never changes it.
 */
package com.dorraria.languagego.account.bean;

public class UserInfoBean {

    private String nickName;
    private String avatar;
    private String email;
    private String cellphone;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCellphone() {
        return cellphone;
    }
}
