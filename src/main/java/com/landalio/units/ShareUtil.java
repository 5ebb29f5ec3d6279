/*
 * Wraps OnekeyShare from ShareSDK to share the app link, plain text, an image file or an image
 * resource to a platform. Each share method builds a fresh OnekeyShare, disables SSO during
 * authorization, sets the site name to the app name, attaches the caller's listener and shows the
 * share UI. isPlatformAuthorized keeps a separate reward record per platform in SharePreAppConfig
 * and updates it as it checks.
 */
package com.landalio.units;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;

public final class ShareUtil {
    public static void shareAppToPlatform(Context context, String platformName, PlatformActionListener platformActionListener) {
        OnekeyShare onekeyShare = new OnekeyShare();
        // When platformName is null no platform is set, and OnekeyShare shows its own platform
        // chooser.
        if (platformName != null) {
            onekeyShare.setPlatform(platformName);
        }
        // One stored URL serves as the title link, the content link and the site link.
        String shareAppUrl = SharePreUserConfig.getInstance().getShareAppUrl();
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle(context.getString(R.string.app_share_title));
        onekeyShare.setTitleUrl(shareAppUrl);
        onekeyShare.setText(context.getString(R.string.app_share_text));
        onekeyShare.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_launcher_z));
        onekeyShare.setUrl(shareAppUrl);
        onekeyShare.setSiteUrl(shareAppUrl);
        onekeyShare.setSite(context.getString(R.string.AppName));
        onekeyShare.setCallback(platformActionListener);
        onekeyShare.show(context);
    }

    public static void shareTextToPlatform(Context context, String platformName, @NonNull String text, PlatformActionListener platformActionListener) {
        OnekeyShare onekeyShare = new OnekeyShare();
        if (platformName != null) {
            onekeyShare.setPlatform(platformName);
        }
        onekeyShare.disableSSOWhenAuthorize();
        // Only a QQ share gets the app URL as its title link, so text shared to other platforms
        // carries no link.
        if (QQ.NAME.equals(platformName)) {
            onekeyShare.setTitleUrl(SharePreUserConfig.getInstance().getShareAppUrl());
        }
        onekeyShare.setTitle(context.getString(R.string.app_share_title));
        onekeyShare.setText(text);
        onekeyShare.setSite(context.getString(R.string.AppName));
        onekeyShare.setCallback(platformActionListener);
        onekeyShare.show(context);
    }

    public static void shareImagePathToPlatform(Context context, String platformName, @NonNull String imagePath, PlatformActionListener platformActionListener) {
        OnekeyShare onekeyShare = new OnekeyShare();
        if (platformName != null) {
            onekeyShare.setPlatform(platformName);
        }
        onekeyShare.disableSSOWhenAuthorize();
        // Only the two WeChat targets get a title; every other platform receives just the image
        // and the site name.
        if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
            onekeyShare.setTitle(context.getString(R.string.app_share_title));
        }
        onekeyShare.setImagePath(imagePath);
        onekeyShare.setSite(context.getString(R.string.AppName));
        onekeyShare.setCallback(platformActionListener);
        onekeyShare.show(context);
    }

    public static void shareImageResToPlatform(Context context, String platformName, @DrawableRes int imageRes, PlatformActionListener platformActionListener) {
        OnekeyShare onekeyShare = new OnekeyShare();
        if (platformName != null) {
            onekeyShare.setPlatform(platformName);
        }
        onekeyShare.disableSSOWhenAuthorize();
        if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
            onekeyShare.setTitle(context.getString(R.string.app_share_title));
        }
        // The resource is decoded to a bitmap on the calling thread before the share UI opens.
        onekeyShare.setImageData(BitmapFactory.decodeResource(context.getResources(), imageRes));
        onekeyShare.setSite(context.getString(R.string.AppName));
        onekeyShare.setCallback(platformActionListener);
        onekeyShare.show(context);
    }

    /**
     * Matches the name case-insensitively and returns true when that platform's reward-today check
     * in SharePreAppConfig passes; otherwise it saves a reward time for that platform and returns
     * false, so a second call returns true if saving makes the check pass. A name that matches
     * none of the four returns false and saves nothing.
     */
    public static boolean isPlatformAuthorized(String str) {
        if (Wechat.NAME.equalsIgnoreCase(str)) {
            if (SharePreAppConfig.getInstance().isWechatRewardToday()) {
                return true;
            }
            SharePreAppConfig.getInstance().saveWechatRewardTime();
        } else if (WechatMoments.NAME.equalsIgnoreCase(str)) {
            if (SharePreAppConfig.getInstance().isMomentsRewardToday()) {
                return true;
            }
            SharePreAppConfig.getInstance().saveMomentsRewardTime();
        } else if (QQ.NAME.equalsIgnoreCase(str)) {
            if (SharePreAppConfig.getInstance().isQqRewardToday()) {
                return true;
            }
            SharePreAppConfig.getInstance().saveQqRewardTime();
        } else if (SinaWeibo.NAME.equalsIgnoreCase(str)) {
            if (SharePreAppConfig.getInstance().isSinaRewardToday()) {
                return true;
            }
            SharePreAppConfig.getInstance().saveSinaRewardTime();
        }
        return false;
    }
}
