package com.dorraria.languagego.account;

/**
 * One row of assets/countryCode.json. firstChar is the index letter of the Chinese name.
 */
public class CountryCodeBean {
    private String firstChar;
    private String cName;
    private String eName;
    private String code;

    public String getFirstChar() {
        return firstChar;
    }

    public String getCName() {
        return cName;
    }

    public String getEName() {
        return eName;
    }

    public String getCode() {
        return code;
    }
}
