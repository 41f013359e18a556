/*
 * Stand-in for the sharing SDK's WechatFavorite platform (cn.sharesdk.wechat.favorite), written from this app's
 * callers: only its NAME, passed to OnekeyShare.addHiddenPlatform.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {

    public static final String NAME = "WechatFavorite";

    private WechatFavorite() {
    }
}
