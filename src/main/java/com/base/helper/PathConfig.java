/*
 * Builds the app's directory paths once, when the class is first loaded, from the bridge's package
 * name and from the application context's internal and external files directories. Each folder
 * path ends with a separator, so file names can be appended directly. Static fields initialise in
 * textual order, so the private base paths must stay above the public ones built from them.
 */
package com.base.helper;

import android.os.Environment;

import com.base.units.Logcat;

import java.io.File;

/**
 * Directory constant configuration
 *
 */
public class PathConfig {

    /**
     * Runs during class initialisation: if no bridge has been set, this throws and the class fails
     * to load.
     */
    private final static String packageName = AppBridgeHelper.getInstance().getBridge().getPackageName();

    private final static String appDataPath = AppBridgeHelper.getInstance().getContext().getFilesDir().getAbsolutePath();

    private final static String externalFilesPath = AppBridgeHelper.getInstance().getContext().getExternalFilesDir("").getAbsolutePath();


    /**
     * App files directory
     */
    public final static String appFilesPath = externalFilesPath + File.separator;
    /**
     * DataManager directory
     */
    public final static String dataManagerPath = externalFilesPath + File.separator + "DataManager" + File.separator;
    /**
     * Special directory name android
     */
    public final static String androidDirName = File.separator + "Android";

    public final static String filesDirName = File.separator + "files";

    /**
     * Older versions of app directory
     */
    @Deprecated
    public final static String legacyAppPath = Environment.getExternalStorageDirectory() + File.separator + "Android"  + File.separator + packageName + File.separator;
    /**
     * Older versions of the database directory
     */
    @Deprecated
    public final static String legacyDbPath = legacyAppPath + "DaoDB" + File.separator;
    /**
     * Database directory
     */
    public final static String appDbPath = appDataPath + File.separator + "DaoDB" + File.separator;

    /**
     * Map screenshot directory
     */
    public final static String mapShotPath = externalFilesPath + File.separator + "ImgShot" + File.separator;

    /**
     * DataManager path starting at the /Android directory
     */
    public static String getDataManagerRelativePath() {
        // The split keeps the text between the first and second "/Android". For example,
        // "/x/Android/data/pkg/files/DataManager/" gives "/Android/data/pkg/files/DataManager/".
        // When the path has no "/Android", the absolute path is returned as it is.
        if (dataManagerPath.contains(androidDirName)) {
            return androidDirName + dataManagerPath.split(androidDirName)[1];
        } else {
            return dataManagerPath;
        }
    }

    /**
     * App directory path starting at the /Android directory, without the files part
     */
    public static String getFilesRelativePath() {
        if (appFilesPath.contains(androidDirName)) {
            // Keeps the part after "/Android", cuts it before "/files" and appends a separator
            // again. For example, "/x/Android/data/pkg/files/" becomes "/data/pkg/files/", then
            // "/data/pkg", and the result is "/Android/data/pkg/".
            return androidDirName + appFilesPath.split(androidDirName)[1].split(filesDirName)[0] + File.separator;
        } else {
            return appFilesPath;
        }
    }

    /**
     * Logs the configured paths
     */
    public static void logPaths() {
        Logcat.error("APP_DATA_DATA_PATH : " + appDataPath);
        Logcat.error("ANDROID_DATA_PATH : " + externalFilesPath);
        Logcat.error("APP_DATA_FILES_PATH : " + appFilesPath);
        Logcat.error("APP_DB_OLD_PATH : " + legacyDbPath);
        Logcat.error("APP_DATA_DATA_DB_PATH : " + appDbPath);
        Logcat.error("APP_MAP_SHOT_PATH : " + mapShotPath);
    }
}
