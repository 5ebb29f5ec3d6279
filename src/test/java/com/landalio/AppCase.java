package com.landalio;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.Dispatcher;

/**
 * Base of the app's tests. Robolectric gives each test a new AppContext but keeps static fields,
 * so the app's singletons are dropped after each test and the next start builds them anew, and
 * the database files (their folder is a static path) are deleted so each test starts empty. Server
 * calls still running are let finish first, so their replies do not reach the next test.
 */
public abstract class AppCase {

    private static final String[] SINGLETONS = {
            "com.landalio.arch.CommonHttpRepository", "com.landalio.arch.DrawHttpRepository",
            "com.landalio.sp.SharePreAppConfig", "com.landalio.sp.SharePreAdsConfig",
            "com.landalio.sp.SharePreUserConfig", "com.landalio.sp.SharePreMkConfig",
            "com.landalio.sp.SharePreCoordinateConfig", "com.lib.map.sp.SharePreMapConfig",
            "com.lib.map.sp.SharePreShowConfig", "com.landalio.manager.MapCommonManager",
            "com.landalio.manager.SensorOrientationHelper", "com.landalio.manager.CheckInManager",
            "com.landalio.manager.DrawShareManager", "com.landalio.manager.CopyManager",
            "com.landalio.manager.MapDrawManager", "com.landalio.db.helper.DaoAppHelper",
            "com.landalio.db.helper.data.DataSearchRecordsHelper",
            "com.landalio.db.helper.data.DataStatisticsHelper", "com.base.prompt.Builder",
            "com.lib.http.HttpHelper", "com.lib.location.search.location.ReverseGeocodingHelper",
            "com.lib.location.search.location.LocationManager",
            "com.lib.location.search.location.GetCityHelper", "com.lib.map.BoxMapHelper",
    };

    @After
    public void dropSingletons() throws Exception {
        Dispatcher calls = OkGo.h().getOkHttpClient().dispatcher();
        for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        String dbPath = (String) Class.forName("com.base.helper.PathConfig", true, getClass().getClassLoader())
                .getField("appDbPath").get(null);
        File[] dbFiles = new File(dbPath).listFiles();
        for (File file : dbFiles == null ? new File[0] : dbFiles) {
            file.delete();
        }
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                type = Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
