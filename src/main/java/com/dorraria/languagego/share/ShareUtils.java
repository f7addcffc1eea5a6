/*
 * Builds and shows a one-key share from a title, link, text and image. With a platform name the
 * share goes straight to that platform; otherwise the share dialog opens so the user can choose.
 */
package com.dorraria.languagego.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareUtils {

    public final static String sAppKey = "YOUR_SHARESDK_APP_KEY";
    public final static String sAppSecret = "YOUR_SHARESDK_APP_SECRET";

    public static void showShare(Context context, String title, String url, final String content, String ImageUrl, boolean silent, String platform, PlatformActionListener callback) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        oks.setSilent(silent);

        // title标题：微信、QQ（新浪微博不需要标题）
        oks.setTitle(title);
        // titleUrl QQ空间跳转链接
        oks.setTitleUrl(url);
        // text是分享文本：所有平台都需要这个字段
        oks.setText(content);
        oks.setImageUrl(ImageUrl);
        oks.setUrl(url);
        // The same url serves as the title link, the content link and the site link.
        oks.setSiteUrl(url);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // When the share is customized per platform, Sina Weibo gets content set again as
                // its text.
                if (SinaWeibo.NAME.equals(platform.getName()))  //判断是否是新浪微博
                {
                    paramsToShare.setText(content);
                }
            }
        });
        // A null platform and an empty one both open the dialog, since TextUtils.isEmpty treats
        // them alike.
        if (TextUtils.isEmpty(platform)) {
            // 启动分享GUI
            oks.setDialogMode(true);
        } else {
            oks.setPlatform(platform);
        }

        if (callback != null) {
            oks.setCallback(callback);
        }

        oks.show(context);

    }
}
