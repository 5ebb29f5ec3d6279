/*
 * Checks an admin unlock key and, only while the stored admin version is flagged outdated, unlocks
 * by storing a new admin version and logging an event.
 */
package com.landalio.manager;

import com.landalio.sp.SharePreAppConfig;
import com.base.helper.MobEventStat;
import com.base.units.MD5Util;
import com.base.units.StringUtil;

public class AdminVersionManager {

    private static String adminKey;

    public static boolean isAdminUnlock(String adminVersionKey) {
        if (StringUtil.isEmpty2(adminVersionKey)) {
            return false;
        }
        // 未解锁为正式版之前
        if (SharePreAppConfig.getInstance().isAdminVersionOutdated()) {
            // The MD5 value is computed once and cached in a static field for later calls.
            if (adminKey == null) {
                // 手写可解除限制字符串
                adminKey = MD5Util.md5("129com.landalio.mapmark1.2.9");
            }
            // 解除限制
            boolean hasUnlocked = adminVersionKey.contains(adminKey);
            // A match only needs the key to contain the hash somewhere, not to equal it.
            if (hasUnlocked) {
                SharePreAppConfig.getInstance().setAdminVersion(130);
                // 执行成功
                MobEventStat.onEvent("ADMIN_UNLOCK_SUCCESS");
            }
            return hasUnlocked;
        }

        // When the version is not flagged outdated, every key is rejected, even a matching one.
        return false;
    }
}
