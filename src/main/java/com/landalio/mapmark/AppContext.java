/*
 * Runs app startup in a fixed order: the bridge, base setup, settings, map, network, database,
 * statistics, then the Mob SDK.
 */
package com.landalio.mapmark;

import com.landalio.db.helper.DaoAppHelper;
import com.landalio.manager.MapFactory;
import com.base.core.AbsBaseApplication;
import com.base.helper.AppBridgeHelper;
import com.mob.MobSDK;

public class AppContext extends AbsBaseApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate, so the bridge is already in place during the base class's own
        // startup.
        AppBridgeHelper.getInstance().setBridge(new AppBaseBridgeImp());
        super.onCreate();
        // Runs before the OkGo and statistics setup, both of which read the flavor.
        AppConfig.initOnStart();
        MapFactory.initMap(this);
        AppInitManager.initOkGo(this);
        // Opened before any screen reads draws or statistics.
        DaoAppHelper.getInstance().initDB();
        initStatistics("YOUR_APP_KEY", AppConfig.getFlavor());
        initMobSdk();
    }

    private void initMobSdk() {
        MobSDK.init(this);
    }

}
