// Replacement for ShareSDK (not served here): the platform's name as OnekeyShare takes it.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
