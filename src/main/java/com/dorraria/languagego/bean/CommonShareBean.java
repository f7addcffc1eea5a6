/*
 * Holds one share target: its platform key, the resource id of its icon and its display name.
 */
package com.dorraria.languagego.bean;

public class CommonShareBean {
    public String platform;

    public int iconId;

    public String platformName;

    public CommonShareBean(String platform, int iconId, String platformName) {
        this.platform = platform;
        this.iconId = iconId;
        this.platformName = platformName;
    }

}
