// Replacement for ShareSDK (not served here): the platform's name as OnekeyShare takes it.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
