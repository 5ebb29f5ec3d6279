/*
 * Keeps app-wide static settings, the user type and the flavor, which initOnStart loads from
 * preferences at startup. getFlavor reloads the flavor whenever the cached value is empty.
 * createDirectories makes the folders named by PathConfig.
 */
package com.landalio.mapmark;

import com.landalio.enums.UserType;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.base.helper.PathConfig;
import com.base.units.StringUtil;

import java.io.File;

public class AppConfig {

    /**
     * Holds UserType.M5's value until initOnStart or setUserType replaces it.
     */
    private static int userType = UserType.M5.getValue();

    public static int getUserType() {
        return userType;
    }

    private static String flavor;

    public static String getFlavor() {
        // StringUtil.isEmpty2 decides when to reload, so a flavor read before initOnStart still
        // comes from preferences.
        if (StringUtil.isEmpty2(flavor)) {
            flavor = SharePreAppConfig.getInstance().getFirstFlavor();
        }
        return flavor;
    }

    static void initOnStart() {
        userType = SharePreUserConfig.getInstance().getUserType();
        flavor = SharePreAppConfig.getInstance().getFirstFlavor();
        // Each call adds one to the stored tips count.
        SharePreAppConfig.getInstance().setTipsCount(SharePreAppConfig.getInstance().getTipsCount() + 1);
    }

    public static void createDirectories() {
        // Folders that already exist are left alone; an exception is printed and the remaining
        // steps are skipped.
        try {
            final File mapshot = new File(PathConfig.mapShotPath);
            if (!mapshot.exists()) {
                mapshot.mkdirs();
            }
            File dataManager = new File(PathConfig.dataManagerPath);
            if (!dataManager.exists()) {
                dataManager.mkdirs();
            }
            PathConfig.logPaths();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserType(int userType) {
        AppConfig.userType = userType;
    }

    /**
     * Adds type to the current value and caps the sum at UserType.M_VIP's value; the capped value
     * is both stored and returned.
     */
    public static int addUserType(int type) {
        int userType = AppConfig.userType + type;
        if (userType > UserType.M_VIP.getValue()) {
            AppConfig.userType = UserType.M_VIP.getValue();
        } else {
            AppConfig.userType = userType;
        }
        return AppConfig.userType;
    }

}
