package com.landalio.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.landalio.db.dao.DaoMaster;
import com.base.core.AbsBaseApplication;
import com.base.units.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.greenrobot.greendao.AbstractDao;

class DaoOpenHelper extends DaoMaster.OpenHelper {
    /**
     * 数据库是否需要升级
     */
    public static boolean needUpgrade = false;

    public DaoOpenHelper(Context context, String name) {
        super(context, name);
    }


    /**
     * Reads the dao classes changed between the two versions from the assets record
     */
    private List<Class<? extends AbstractDao<?, ?>>> getMigrationDaoClasses(int oldversion, int newversion) {
        // Reads keys oldversion+1 through newversion, so 3 to 5 reads "4" and "5". Each value is a
        // comma-separated list of full DAO class names, spaces around them allowed. Duplicates are
        // kept once. Any failure (no record, a class that can't be loaded) fails the upgrade, so
        // it is not completed with tables left unmigrated.
        List<Class<? extends AbstractDao<?, ?>>> daoClasses = new ArrayList<>();
        try (InputStream inputStream = AbsBaseApplication.getInstance().getResources().getAssets().open("DbChangeRecord.property")) {
            Properties properties = new Properties();
            properties.load(new BufferedReader(new InputStreamReader(inputStream)));

            for (int cursor = oldversion + 1; cursor <= newversion; cursor++) {

                String daoClassNames = properties.getProperty(String.valueOf(cursor));
                if (!StringUtil.isNotEmpty(daoClassNames)) {
                    continue;
                }
                String[] daoNames = daoClassNames.split(",");
                for (String daoName : daoNames) {
                    // Names without "Dao" are skipped.
                    if (daoName.contains("Dao")) {
                        Class<? extends AbstractDao<?, ?>> daoClass = (Class<? extends AbstractDao<?, ?>>) Class.forName(daoName.trim());
                        if (!daoClasses.contains(daoClass))
                            daoClasses.add(daoClass);
                    }

                }
            }

        } catch (Exception e) {
            throw new IllegalStateException("DbChangeRecord.property unreadable for " + oldversion + " to " + newversion, e);
        }
        return daoClasses;
    }


    /**
     * 新版本号大于旧版本,且属于当前的OpenHelper会执行
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        List<Class<? extends AbstractDao<?, ?>>> daoClasses = getMigrationDaoClasses(oldVersion, newVersion);

        if (!daoClasses.isEmpty()) {
            Class[] daoClassArray = new Class[daoClasses.size()];
            MigrationHelper.migrate(db, daoClasses.toArray(daoClassArray));// 使用MigrationHelper方法
            // Static, so it stays set until DaoAppHelper.upgradeDbValue resets it.
            needUpgrade = true;
        }

    }




}
