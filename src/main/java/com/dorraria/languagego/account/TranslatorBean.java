/*
 * Serializable holder for a translator's token and profile, so it can travel in a Bundle or Intent
 * extra. Fields are public; getters exist for six of them, while selfIntroduction, createVersion
 * and openfireId can only be read directly.
 */
package com.dorraria.languagego.account;

import java.io.Serializable;

public class TranslatorBean implements Serializable{
    public String token;
    public String translatorId;
    public String phone;
    public String email;
    public String nickname;
    public String headPortrait;
    public String selfIntroduction;
    public int createVersion;
    public String openfireId;

    public String getToken() {
        return token;
    }

    public String getTranslatorId() {
        return translatorId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickname;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
