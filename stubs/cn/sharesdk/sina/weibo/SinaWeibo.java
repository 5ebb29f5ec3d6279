// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo): the name of
// the platform the app shares to.
package cn.sharesdk.sina.weibo;

/**
 * Only NAME here; in ShareSDK this class is itself a Platform.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
