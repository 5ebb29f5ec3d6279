/*
 * Subclasses get one main screen, its controller and its map as fields, filled by openMain and
 * read by the other helpers, so those helpers need openMain first. Teardown keeps a fixed order:
 * it waits for server calls, deletes the database files, then nulls the listed singletons through
 * reflection.
 */
package com.landalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.landalio.mapmark.R;
import com.landalio.ui.MainActivity;
import com.lzy.okgo.OkGo;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Base of the app's tests. Robolectric gives each test a new AppContext but keeps static fields,
 * so the app's singletons are dropped after each test and the next start builds them anew, and
 * the database files (their folder is a static path) are deleted so each test starts empty. Server
 * calls still running are let finish first, so their replies do not reach the next test. It also
 * holds the steps the test classes share: starting the main screen, following the screens it
 * starts, sending a location fix and waiting for server replies.
 */
public abstract class AppCase {

    /**
     * Fully qualified names of the classes whose static self-typed field is nulled after each
     * test; a name not present in the build is skipped rather than failing.
     */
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

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;
    /**
     * Stays null until the getMapAsync callback has run.
     */
    protected MapboxMap map;

    /** Starts the main screen as the app does and takes its map. */
    protected void openMain() {
        // setup() runs create, start, post-create, resume and visible, and the idle afterwards
        // runs work the screen posted during those steps.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        ShadowLooper.idleMainLooper();
        // The map fragment is found by the map library's layout id, and the cast fails if another
        // fragment type holds it.
        SupportMapFragment fragment = (SupportMapFragment) main.getSupportFragmentManager().findFragmentById(com.lib.map.box.R.id.lay_map);
        fragment.getMapAsync(mapboxMap -> map = mapboxMap);
    }

    /** Taps a menu entry of the main screen. */
    protected void menu(int entryId) {
        main.findViewById(R.id.tv_menu).performClick();
        // The entry must be among the main screen's views once the menu is open, or findViewById
        // returns null and the click throws.
        main.findViewById(entryId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next started screen, which must be of this class, built and set up. */
    protected <T extends Activity> T open(Class<T> screen) {
        // Takes and removes the oldest recorded start, so each call moves on by one; with none
        // left, next is null and the following line throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A GPS fix: 4 m accuracy, 12 m altitude, 9 satellites. */
    protected void sendFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(4f);
        fix.setAltitude(12);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix reads
        // as current by either clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        // The satellite count goes in the extras under the key GPS fixes use for it.
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    /** Polls the main looper for up to 5 s until the condition holds; server replies arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        // Checks first, so a condition already true costs no wait; each round runs posted
        // main-looper work, then sleeps 20 ms, for 250 rounds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test when the rounds run out with the condition still false.
        assertTrue(condition.getAsBoolean());
    }

    /** An installed app with a launcher screen. */
    protected void install(String packageName) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        // The launcher activity is named after the package, so installing a.b gives a.b.Launcher
        // with a MAIN/LAUNCHER filter that launch-intent lookups for that package find.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    /** Waits up to 5 s until no server call is running, then lets their replies reach the main looper. */
    protected static void waitForServerCalls() throws InterruptedException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Counts both running and queued calls of OkGo's OkHttp client; after 5 s it stops waiting
        // without failing, even if calls remain.
        for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // Runs the reply callbacks that finished calls posted to the main looper, so they land in
        // this test and not the next one.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void dropSingletons() throws Exception {
        // Runs before anything is cleared, so no reply arrives after the clearing below.
        waitForServerCalls();
        // PathConfig is loaded with initialisation, so its static code runs and appDbPath holds
        // its value; getField needs a public field, and get(null) reads it as a static.
        String dbPath = (String) Class.forName("com.base.helper.PathConfig", true, getClass().getClassLoader())
                .getField("appDbPath").get(null);
        File[] dbFiles = new File(dbPath).listFiles();
        // listFiles gives null when the folder is missing or unreadable, which counts as no files;
        // a file that will not delete is left without error.
        for (File file : dbFiles == null ? new File[0] : dbFiles) {
            file.delete();
        }
        for (String name : SINGLETONS) {
            Class<?> type;
            try {
                // Loaded without initialisation, so a class the test never used is not started
                // just to be cleared.
                type = Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final fields whose declared type is the class itself are
                // nulled, as in a getInstance holder; fields of any other type keep their values.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
