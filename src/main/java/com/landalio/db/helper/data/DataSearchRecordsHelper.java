/*
 * Keeps search keywords with the map position and optional city and district codes for each. Saves
 * go through upsertRecord, which on a background executor either refreshes the row matching the
 * keyword and codes or builds a new one. Reads fetch up to 30 rows sorted newest first, and
 * trimming deletes the rows past the twentieth in that list.
 */
package com.landalio.db.helper.data;

import com.landalio.db.bean.TbSearchRecords;
import com.landalio.db.helper.DaoAppHelper;
import com.base.units.ExecutorServiceUtil;
import com.base.units.Logcat;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSearchRecordsHelper {

    private static DataSearchRecordsHelper instance;

    public static DataSearchRecordsHelper getInstance() {
        if (instance==null) {
            synchronized (DataSearchRecordsHelper.class) {
                if (instance==null) {
                    instance = new DataSearchRecordsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 保存搜索记录
     */
    public void saveRecord(String word, int latitude, int longitude) {
        // The codes are passed as empty strings, so repeated searches for the same word without
        // city data match one row.
        upsertRecord(word, false, latitude, longitude, "", "", "", "");
    }

    /**
     * 查询30条搜索记录，并按更新时间倒序排列
     */
    public List<TbSearchRecords> getRecentRecords() {
        // The 30-row cap is applied by the query before sorting, so the sort orders only those
        // rows.
        List<TbSearchRecords> listBeans = DaoAppHelper.getInstance().query(TbSearchRecords.class, 0, 30);
        Collections.sort(listBeans, new Comparator<TbSearchRecords>() {
            @Override
            public int compare(TbSearchRecords o1, TbSearchRecords o2) {
                // A larger update time comes first; equal times return 1 rather than 0.
                return o1.getUpdateTime() > o2.getUpdateTime() ? -1 : 1;
            }
        });
        return listBeans;
    }

    /**
     * 保存搜索记录(包含城市信息)
     */
    public void saveRecordWithCity(String keyword, int latitude, int longitude, String cityCode, String cityName) {
        upsertRecord(keyword, false, latitude, longitude, cityCode, cityName, "", "");
    }

    /**
     * 插入或替换搜索记录
     * 根据 searchName + cityCode + adCode 复合查询匹配
     */
    public void upsertRecord(String searchName, boolean isRangeSearch, int latitude, int longitude,
                             String cityCode, String cityName, String adCode, String adName) {
        Logcat.error(searchName + ", cityCode = " + cityCode + ", cityName = " + cityName + ", adCode = " + adCode + ", adName = " + adName);
        // The lookup and the write run on the executor, so the method returns before the row is
        // stored, and a read made right after may not see it.
        ExecutorServiceUtil.getExecutor().execute(() -> {
            List<TbSearchRecords> queryBeans = DaoAppHelper.getInstance().querySearchRecord(searchName, cityCode, adCode);
            TbSearchRecords bean;
            if (queryBeans != null && !queryBeans.isEmpty()) {
                // Only the first match is reused, and only its range flag, position and time
                // change, so its stored city and district names stay as they were.
                bean = queryBeans.get(0);
                bean.setIsRangeSearch(isRangeSearch);
                bean.setMapLatitude(latitude);
                bean.setMapLongitude(longitude);
                bean.setUpdateTime(System.currentTimeMillis());
            } else {
                // Null codes are stored as "", the value the lookup above matches them by.
                bean = new TbSearchRecords(searchName, isRangeSearch, latitude, longitude,
                        cityCode == null ? "" : cityCode, cityName, adCode == null ? "" : adCode, adName);
            }
            // 写入或更新
            DaoAppHelper.getInstance().insertOrReplace(bean, TbSearchRecords.class);
        });
    }

    /**
     * 清理旧数据 仅保留20条最新数据
     */
    public void trimRecords(){
        // 获取按更新时间排序的搜索记录
        List<TbSearchRecords> listBeans = getRecentRecords();
        // getRecentRecords returns at most 30 rows, so at most 10 are deleted; with 27 rows, range
        // is 7 and indices 20 to 26, the oldest seven, are removed.
        int range = listBeans.size() - 20;
        if (range > 0) {
            for (int i = 0; i < range; i++) {
                TbSearchRecords bean = listBeans.get(i + 20);
                DaoAppHelper.getInstance().delete(bean, TbSearchRecords.class);
            }
        }
    }

}
