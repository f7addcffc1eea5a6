// Replacement for ShareSDK's OnekeyShare (not served here): the share page look; the stand-in
// uses Android's share sheet for every theme.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
