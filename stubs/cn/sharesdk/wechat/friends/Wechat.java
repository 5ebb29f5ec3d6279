// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the name of
// the platform the app shares to.
package cn.sharesdk.wechat.friends;

/**
 * Only NAME here; in ShareSDK this class is itself a Platform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
