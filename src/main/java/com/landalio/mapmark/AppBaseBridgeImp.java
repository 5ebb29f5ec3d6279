/*
 * Connects the app to the base layer through IBaseBridge. It signs requests, starts and records
 * usage timing in DataStatisticsHelper, and reports the package name.
 */
package com.landalio.mapmark;

import com.landalio.db.helper.data.DataStatisticsHelper;
import com.landalio.sp.SharePreAppConfig;
import com.base.helper.IBaseBridge;
import com.base.units.MD5Util;
import com.base.units.RSAUtil;

/**
 * app bridge implementation
 */
public class AppBaseBridgeImp implements IBaseBridge {

    @Override
    public String sign(final long time) {
        // The signature input joins fixed text, the stored session id, the given time and the
        // flavor, then passes through MD5Util.md5 and RSAUtil.encrypt.
        return RSAUtil.encrypt(MD5Util.md5("0com.landalio.mapmark" + getSessionId() + time + AppConfig.getFlavor() + "130"));
    }

    @Override
    public void onAppStart() {
        DataStatisticsHelper.getInstance().startTiming();
    }

    @Override
    public void onAppStop() {
        DataStatisticsHelper.getInstance().recordUsageTime();

    }

    public String getSessionId() {

        return SharePreAppConfig.getInstance().getRandomIds();
    }

    @Override
    public String getPackageName() {
        return "com.landalio.mapmark";
    }
}
