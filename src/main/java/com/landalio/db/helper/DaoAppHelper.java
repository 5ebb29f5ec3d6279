/*
 * Holds one process-wide greenDAO DaoMaster and DaoSession for the app database and offers generic
 * and entity-specific load, query, save and delete calls on top of them. initDB must run first. It
 * creates the database folder and copies a legacy database file into it if no new one exists. It
 * then opens the database through DaoOpenHelper, runs a one-off draw-color update when the schema
 * was migrated, and seeds the world city table on a background executor if that table is empty.
 * Every data call finds its DAO by reflection from an entity class's simple name; the
 * value-returning calls give null or -1 when none is found, and the void ones do nothing.
 */
package com.landalio.db.helper;

import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbSearchRecords;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.db.dao.DaoMaster;
import com.landalio.db.dao.DaoSession;
import com.landalio.db.dao.TbDrawInfoDao;
import com.landalio.db.dao.TbSearchRecordsDao;
import com.landalio.db.dao.TbWorldCityDao;
import com.landalio.manager.MapOptionConfig;
import com.landalio.sp.SharePreAppConfig;
import com.base.core.AbsBaseApplication;
import com.base.helper.PathConfig;
import com.base.units.ExecutorServiceUtil;
import com.base.units.FileUtil;
import com.base.units.Logcat;
import com.base.units.StringUtil;
import com.lib.location.search.bean.WorldCityBean;
import com.lib.location.search.utils.ParseWorldInfoUtil;
import com.lib.map.model.OLatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DaoAppHelper {

    // =============================================================================================
    // variable
    // =============================================================================================
    /**
     * database helper instance object
     */
    private static DaoAppHelper instance;

    /**
     * {@link DaoMaster}
     */
    private DaoMaster daoMaster;

    /**
     * {@link DaoSession}
     */
    private DaoSession daoSession;

    // =============================================================================================
    // init
    // =============================================================================================
    /**
     * singleton constructor
     */
    private DaoAppHelper() {
    }

    // =============================================================================================
    // private
    // =============================================================================================
    /**
     * 异步存入world city info
     */
    private void asynchronousInDb() {
        // Runs off the calling thread, so initDB returns before the city table is filled, and an
        // early queryWorldCity can see an empty table.
        ExecutorServiceUtil.getExecutor().execute(() -> {
            // Any existing row, even one, skips seeding; a null result, when no DAO is found,
            // falls into the seeding branch.
            List<TbWorldCity> worldCityList = loadAll(TbWorldCity.class);
            if (worldCityList != null && worldCityList.size() != 0) {
                Logcat.error("worldCityList === : " + worldCityList.size());

            } else {
                // Parses the city list with the application context; a null or empty result
                // inserts nothing.
                List<WorldCityBean> worldCityBeans = ParseWorldInfoUtil.parseWorldCityList(AbsBaseApplication.getInstance());
                if (worldCityBeans != null && worldCityBeans.size() > 0) {
                    final List<TbWorldCity> newWorldCityList = new ArrayList<>();

                    for (WorldCityBean worldCityBean : worldCityBeans) {
                        OLatLng point = worldCityBean.getPoint();
                        // Built without an id, so each row gets an AUTOINCREMENT key on insert.
                        // The coordinates come from the point's getCsysType, getLatitudeE7 and
                        // getLongitudeE7 values, and isCapital is always false here.
                        TbWorldCity worldCity = new TbWorldCity(
                                worldCityBean.getName_en(),
                                worldCityBean.getName_cn(),
                                worldCityBean.getCountry(),
                                point.getCsysType(),
                                point.getLatitudeE7(),
                                point.getLongitudeE7(),
                                worldCityBean.getLevel(),
                                false);
                        newWorldCityList.add(worldCity);
                    }

                    AbstractDao dao = getDao(TbWorldCity.class.getSimpleName());
                    if (dao != null) {
                        // Writes the whole list in one transaction, so if the transaction fails
                        // none of the parsed cities are kept.
                        dao.insertOrReplaceInTx(newWorldCityList);
                    }
                    Logcat.error("worldCityList +++ : " + newWorldCityList.size());
                }

            }
        });
    }

    /**
     * delete old HostPath legacy
     */
    private void deleteOldHostPath() {
        // Removes the folder at PathConfig.legacyAppPath; copyOldDbFiles calls this only when no
        // copy threw.
        FileUtil.deleteFile(new File(PathConfig.legacyAppPath));
    }


    /**
     * @param simpleNameByClass generated database bean class name
     * @description get the dao matching the bean class name from the session via reflection
     * 根据自动生成的bean类名来获取数据库中相对应的dao
     */
    private AbstractDao getDao(String simpleNameByClass) {
        // The session getter is looked up by name, e.g. "TbWorldCity" becomes getTbWorldCityDao,
        // so an entity class with no matching getter on the session yields null.
        String methodName = "get" + simpleNameByClass + "Dao";

        AbstractDao dao = null;
        // Any failure, including a null daoSession before initDB, is printed and turns into a null
        // return, so every caller checks for null.
        try {
            Class<?> sessionClass = daoSession.getClass();
            Method method = sessionClass.getMethod(methodName);
            dao = (AbstractDao) method.invoke(daoSession);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dao;
    }


    // =============================================================================================
    // static
    // =============================================================================================
    /**
     * @description 获取单例对象
     */
    public static DaoAppHelper getInstance() {
        // The lock is taken only while the instance is still null, and the second check stops two
        // threads that both passed the first from each creating an instance.
        if (instance == null) {
            synchronized (DaoAppHelper.class) {
                if (instance == null) {
                    instance = new DaoAppHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 新数据库路径 创建数据库的存储地址
     */
    private void mkdirsNewDbPath(String newTempDir) {
        // Creates the whole directory chain if it is missing, so the database file and the copy
        // target can be created inside it.
        File newDbPathFile = new File(newTempDir);
        if (!newDbPathFile.exists()) {
            newDbPathFile.mkdirs();
        }
    }

    /**
     * update draw element default color block
     */
    private void upgradeAllTbDrawValue() {
        // Loads every draw row; each one whose colorBlock is 0 gets MapOptionConfig.polygonColor
        // and is saved again, one row at a time.
        List<TbDrawInfo> drawInfoList = loadAll(TbDrawInfo.class);
        for (TbDrawInfo drawInfo : drawInfoList) {
            if (drawInfo.getColorBlock() == 0) {
                // Update the color to the initial default color
                drawInfo.setColorBlock(MapOptionConfig.polygonColor);
                // Saving through insertOrReplace also stamps createTime if it is 1000 or less.
                insertOrReplace(drawInfo, TbDrawInfo.class);
            }
        }

    }


    /**
     * update database value
     */
    private void upgradeDbValue() {

        try {
            // DaoOpenHelper.onUpgrade sets needUpgrade while initDB opens the database, so this
            // check must run after getWritableDatabase.
            if (DaoOpenHelper.needUpgrade) {
                // update all draw value
                upgradeAllTbDrawValue();
            }
            // Reached only if the draw update did not throw; on an exception the flag stays true.
            DaoOpenHelper.needUpgrade = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =============================================================================================
    // public
    // =============================================================================================
    /**
     * Clears the share id of the draw elements matching the given id and share id
     *
     * @param drawId  id of the draw element
     * @param shareId share id
     */
    public void cancelDrawShare(String drawId, String shareId) {
        try {
            // Only rows matching both the draw id and the share id are changed; with no match
            // nothing is written.
            AbstractDao abstractDao = getDao(TbDrawInfo.class.getSimpleName());
            if (abstractDao != null) {
                List<TbDrawInfo> searchResult = abstractDao.queryBuilder()
                        .where(TbDrawInfoDao.Properties.Id.eq(drawId),
                                TbDrawInfoDao.Properties.ShareId.eq(shareId))
                        .build().list();

                for (TbDrawInfo drawInfo : searchResult) {
                    // clear shareId
                    drawInfo.setShareId("");
                    // Each matching row is saved with an empty shareId, and createTime is stamped
                    // if it is still 1000 or less.
                    insertOrReplace(drawInfo, TbDrawInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Modify the storage location of the database file, and copy it again
     */
    public void copyOldDbFiles() {
        try {

            // An existing db_release file means the move already happened, so the method returns
            // without copying or deleting anything.
            final File new_db_file = new File(PathConfig.appDbPath + "db_release");
            Logcat.debug("DaoAppHelper , new_db_file.exists() = " + new_db_file.exists());

            if (new_db_file.exists() && new_db_file.isFile()) {
                return;
            }


            final File old_db_file = new File(PathConfig.legacyDbPath + "mapmark_release");
            Logcat.debug("DaoAppHelper , old_db_file.exists() = " + old_db_file.exists());

            // Copies only a non-empty regular legacy file; when there is none, the legacy folder
            // is still deleted below.
            if (old_db_file.exists() && old_db_file.isFile() && old_db_file.length() > 0) {

                // A copy that fails partway closes both files and deletes the partial db_release,
                // so the next start copies again; the legacy folder is not deleted.
                try (FileInputStream cis = new FileInputStream(old_db_file);
                     FileOutputStream cos = new FileOutputStream(PathConfig.appDbPath + "db_release")) {
                    // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the
                    // loop.
                    byte buffer[] = new byte[1024];
                    int len = 0;
                    while ((len = cis.read(buffer)) != -1) {
                        cos.write(buffer, 0, len);
                    }
                    cos.flush();
                } catch (IOException e) {
                    new_db_file.delete();
                    throw e;
                }
            }

            // Delete old HostPath path
            deleteOldHostPath();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Delete data
     */
    public void delete(ITbOrder entity, Class clazz) {
        // entity.toString() runs before the DAO lookup, so a null entity throws here instead of
        // being skipped.
        Logcat.debug("删除数据 " + entity.toString());
        AbstractDao abstractDao = getDao(clazz.getSimpleName());
        if (abstractDao != null) {
            // greenDAO deletes the row by the entity's key.
            abstractDao.delete(entity);
        }

    }


    /**
     * @description 获取一个新的数据库会话
     */
    public DaoSession getNewDaoSession() {
        try {
            if (daoSession == null) {
                // With no stored session a new one is made from daoMaster; if initDB never ran,
                // daoMaster is null, the call throws, and null is returned.
                return daoMaster.newSession();
            } else {
                return daoSession;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Initialize database
     */
    public void initDB() {
        try {
            String newDbPath = PathConfig.appDbPath;
            // Order matters: the folder must exist before copyOldDbFiles writes into it, and the
            // copy must finish before DaoOpenHelper opens db_release, so the copied data is what
            // gets opened and upgraded.
            mkdirsNewDbPath(newDbPath);
            copyOldDbFiles();
            SQLiteOpenHelper helper = new DaoOpenHelper(
                    AbsBaseApplication.getInstance(),
                    newDbPath + "db_release");
            // getWritableDatabase creates or upgrades the schema, which is where DaoOpenHelper
            // sets needUpgrade.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();

            Logcat.error("DaoAppHelper , isInit = " + isInit());


            // sync User Id
            if (isInit()) {
                // isInit is true only once both master and session are set, so a failure while
                // opening skips the user id sync.
                SharePreAppConfig.getInstance().syncUserId();
            }


            // Update specific data in the database
            upgradeDbValue();
            // asynchronous access to database info
            asynchronousInDb();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Insert or update by id
     */
    public long insertOrReplace(ITbOrder entity, Class clazz) {
        Logcat.error("插入数据" + entity.toString());
        long saveId = -1;
        // Seconds, not milliseconds: e.g. 123456789 ms gives 123456.
        long time = System.currentTimeMillis() / 1000;
        // A createTime of 1000 or less counts as unset, so a row saved again keeps its original
        // time while a new one gets the current second.
        if (entity.getCreateTime() <= 1000) {
            entity.setCreateTime(time);
        }
        AbstractDao abstractDao = getDao(clazz.getSimpleName());
        if (abstractDao != null) {
            // Inserts, or replaces the row with the same key, and returns its row id; saveId stays
            // -1 if no DAO was found.
            saveId = abstractDao.insertOrReplace(entity);
        }

        return saveId;
    }


    public boolean isInit() {
        // True only after initDB got as far as creating the session.
        return daoMaster != null && daoSession != null;
    }

    /**
     * @description load all data
     */
    public <T> List<T> loadAll(Class<T> entityClass) {

        try {
            AbstractDao abstractDao = getDao(entityClass.getSimpleName());
            if (abstractDao != null) {
                // Returns every row, or null for a missing DAO or any exception.
                return abstractDao.loadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Paging query
     */
    public <T> List<T> query(Class<T> entityClass, int pageIndex, int pageSize) {
        try {
            AbstractDao abstractDao = getDao(entityClass.getSimpleName());
            if (abstractDao != null) {
                // The offset is pageIndex itself, so pageIndex counts skipped rows, not pages:
                // pageIndex 20 with pageSize 10 returns the 21st through 30th rows in query order.
                return abstractDao.queryBuilder().offset(pageIndex).limit(pageSize).build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Query the information of a specified drawId on the database map
     *
     * @param drawId drawId
     * @return draw info
     */
    public TbDrawInfo queryByDrawId(@NonNull String drawId) {
        AbstractDao abstractDao = getDao(TbDrawInfo.class.getSimpleName());
        if (abstractDao != null) {
            // The id match is checked again in Java and the first matching row is returned, or
            // null when none match.
            List<TbDrawInfo> searchResult = abstractDao.queryBuilder()
                    .where(TbDrawInfoDao.Properties.Id.eq(drawId))
                    .build().list();

            for (TbDrawInfo drawInfo : searchResult) {
                if (drawId.equals(drawInfo.getId())) {
                    return drawInfo;
                }
            }
        }
        return null;
    }

    public List<TbDrawInfo> queryByKeyword(@NonNull String key) {
        // The % on both sides matches key anywhere in the title or description; an empty key
        // returns null, and % or _ inside key act as LIKE wildcards.
        if (StringUtil.isNotEmpty(key)) {
            AbstractDao abstractDao = getDao(TbDrawInfo.class.getSimpleName());
            if (abstractDao != null) {
                return abstractDao.queryBuilder()
                        .whereOr(TbDrawInfoDao.Properties.Title.like("%" + key + "%"),
                                TbDrawInfoDao.Properties.Desc.like("%" + key + "%"))
                        .build().list();
            }
        }

        return null;
    }


    /**
     * According to the ShareId, query the data information drawn on the map
     *
     * @return draw info
     */
    public TbDrawInfo queryByShareId(String shareId) {
        // Rejects shareId values that StringUtil.isEmpty2 treats as empty before querying;
        // otherwise the first row with an equal shareId is returned.
        if (StringUtil.isEmpty2(shareId)) {
            return null;
        }


        AbstractDao abstractDao = getDao(TbDrawInfo.class.getSimpleName());
        if (abstractDao != null) {
            List<TbDrawInfo> searchResult = abstractDao.queryBuilder()
                    .where(TbDrawInfoDao.Properties.ShareId.eq(shareId))
                    .build().list();

            for (TbDrawInfo drawInfo : searchResult) {
                if (shareId.equals(drawInfo.getShareId())) {
                    return drawInfo;
                }
            }
        }
        return null;
    }


    /**
     * Search for matching records in the database
     *
     * @param text   text
     * @param cityCode cityCode
     * @param adCode   adCode
     * @return list of search records
     */
    public List<TbSearchRecords> querySearchRecord(@NonNull String text, String cityCode, String adCode) {
        AbstractDao abstractDao = getDao(TbSearchRecords.class.getSimpleName());
        if (abstractDao != null) {
            // All three fields must match; a null city or area code is compared as an empty
            // string, so it matches rows whose code column holds an empty string.
            return abstractDao.queryBuilder()
                    .where(TbSearchRecordsDao.Properties.Text.eq(text),
                            TbSearchRecordsDao.Properties.CityCode.eq(cityCode == null ? "" : cityCode),
                            TbSearchRecordsDao.Properties.AdCode.eq(adCode == null ? "" : adCode))
                    .build().list();
        }

        return null;
    }


    /**
     * Query the database for information about the specified name or city
     *
     * @param key keyword
     * @return world city list
     */
    public List<TbWorldCity> queryWorldCity(@NonNull String key) {
        if (StringUtil.isNotEmpty(key)) {
            AbstractDao abstractDao = getDao(TbWorldCity.class.getSimpleName());
            if (abstractDao != null) {
                // Matches key anywhere in name_cn, name_en or country; an empty key returns null.
                return abstractDao.queryBuilder()
                        .whereOr(TbWorldCityDao.Properties.Name_cn.like("%" + key + "%"),
                                TbWorldCityDao.Properties.Name_en.like("%" + key + "%"),
                                TbWorldCityDao.Properties.Country.like("%" + key + "%"))
                        .build().list();
            }
        }

        return null;
    }


    /**
     * Refresh the database cache
     */
    public void refreshAllCache() {
        try {
            // Clears the cached entities of every DAO in the session, so later loads read from the
            // database; before initDB the null session throws and the error is only printed.
            daoSession.clear();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void refreshTbDrawDaoCache() {
        try {
            // Detaches only cached TbDrawInfo objects and leaves the other DAOs' caches in place.
            daoSession.getTbDrawInfoDao().detachAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update draw share information
     * @param drawId drawId
     * @param cId cId
     * @param shareId shareId
     */
    public void updateDrawShareInfo(String drawId, String cId, String shareId) {
        try {
            AbstractDao abstractDao = getDao(TbDrawInfo.class.getSimpleName());
            if (abstractDao != null) {
                // Rows are matched on draw id and cId together; each match gets the new shareId
                // and is saved through insertOrReplace.
                List<TbDrawInfo> searchResult = abstractDao.queryBuilder()
                        .where(TbDrawInfoDao.Properties.Id.eq(drawId),
                                TbDrawInfoDao.Properties.CId.eq(cId)
                        )
                        .build().list();

                for (TbDrawInfo drawInfo : searchResult) {
                    drawInfo.setShareId(shareId);
                    insertOrReplace(drawInfo, TbDrawInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
