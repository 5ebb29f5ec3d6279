// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ): the name of
// the platform the app shares to.
package cn.sharesdk.tencent.qq;

/**
 * Only NAME here; in ShareSDK this class is itself a Platform.
 */
public class QQ {

    public static final String NAME = "QQ";
}
