// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): the name of
// the platform the app shares to.
package cn.sharesdk.wechat.moments;

/**
 * Only NAME here; in ShareSDK this class is itself a Platform.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
