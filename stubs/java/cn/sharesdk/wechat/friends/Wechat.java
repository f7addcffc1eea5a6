// Replacement for ShareSDK (not served here): the platform's name as OnekeyShare takes it.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
