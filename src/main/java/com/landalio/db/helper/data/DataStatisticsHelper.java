/*
 * Collects usage counters in one database row that is held in memory for the life of the process.
 * The constructor runs on the first getInstance call. It loads that row or creates it with device
 * and channel fields, adds one to the open count, adds one to the day count on a new date, and
 * saves the row. Each record method changes fields of the same object and writes the whole row
 * back with insertOrReplace, so each write also carries the counters changed before it. Timing
 * needs startTiming before recordUsageTime, which adds the elapsed seconds on a background
 * executor.
 */
package com.landalio.db.helper.data;

import android.os.Build;

import com.landalio.db.bean.TbDataStatistics;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.ShareType;
import com.landalio.mapmark.AppConfig;
import com.landalio.sp.SharePreAppConfig;
import com.base.units.ExecutorServiceUtil;
import com.base.units.Logcat;
import com.base.units.TimeUtil;

import java.util.List;

/**
 * 用户行为统计数据收集
 */
public final class DataStatisticsHelper {

    private static DataStatisticsHelper instance;
    /**
     * The cached row: each method updates this object and saves it whole, and no method reloads it
     * from the database.
     */
    private TbDataStatistics statistics;
    /**
     * Milliseconds since the epoch, set by startTiming and read by recordUsageTime.
     */
    private long sessionStartTime;

    
    /**
     * 初始化并记录统计信息
     * 更新当前 VersionCode 并累加 OpenCount
     */
    private DataStatisticsHelper() {
        // 从数据库读取统计数据，如果没有则创建默认对象
        List<TbDataStatistics> statisticsList = DaoAppHelper.getInstance().query(TbDataStatistics.class, 0, 1);
        // Only the first row from offset 0 is used, so the table is treated as holding one record.
        if (statisticsList != null && !statisticsList.isEmpty()) {
            statistics = statisticsList.get(0);
        } else {
            statistics = new TbDataStatistics();
            statistics.setUserId(SharePreAppConfig.getInstance().getRandomIds());
            statistics.setProductFlavors(AppConfig.getFlavor()); // 渠道
            statistics.setOsVersion(Build.VERSION.RELEASE); // 系统版本
            statistics.setPhoneModel(Build.MODEL); // 手机型号
            statistics.setImei(""); // IMEI 置空
            // The version code is a fixed 130, written as the first value here and as the current
            // value below.
            statistics.setFirstVersionCode(130); // 首次启动APP时的VersionCode
            statistics.setCanMkCount(AppConfig.getUserType()); // 可创建数量
            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        }
        // 每次启动累加
        statistics.setCurrentVersionCode(130); // 当前VersionCode
        // This runs only when getInstance first creates the instance, so it counts once per
        // process.
        statistics.setOpenCount(statistics.getOpenCount() + 1); // 启动APP的次数

        // 每天第一次使用则累加
        String currentDate = TimeUtil.today(); // 获取当前日期
        String lastUsageDate = SharePreAppConfig.getInstance().getLastUseDate(); // 获取上次使用时间
        // The date is compared with the one saved in preferences, so the first construction on a
        // new day adds one and stores that day.
        if(!currentDate.equals(lastUsageDate)) { // 判断两个时间是否一致
            statistics.setDayUse(statistics.getDayUse() + 1); // 使用天数+1
            SharePreAppConfig.getInstance().setLastUseDate(currentDate); // 保存本次使用时间
        }
        // The counts are saved with the date, so a day and an open are not lost when the process
        // ends before another write.
        DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        Logcat.error(statistics.toString());
    }

    /**
     * The first call runs the constructor's database reads and writes on the calling thread.
     */
    public static DataStatisticsHelper getInstance() {
        if (instance == null) {
            synchronized (DataStatisticsHelper.class) {
                if (instance == null) {
                    instance = new DataStatisticsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 更新可创建数量
     * @param cloudCount 可创建数量
     */
    public void updateCanMkCount(int cloudCount){
        try {
            // If the write throws, the new value stays in memory and is saved by the next write
            // that succeeds.
            statistics.setCanMkCount(cloudCount);
            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享标记复制次数+1
     */
    public void recordShareMarkCopy(){
        try {
            statistics.setShareMarkCopy(statistics.getShareMarkCopy() + 1);
            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享失败次数+1
     */
    public void recordShareFail(){
        try {
            statistics.setShareFail(statistics.getShareFail() + 1);
            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始计时
     */
    public void startTiming() {
        sessionStartTime = System.currentTimeMillis();
    }

    /**
     * 记录使用时长
     */
    public void recordUsageTime(){
        ExecutorServiceUtil.getExecutor().execute(()->{
            try {
                // 本次使用秒数，至少为1
                int currentSecond = (int) ((System.currentTimeMillis() - sessionStartTime) / 1000) + 1;
                // This read, change and write run on the executor thread, while the other methods
                // change the same object on their caller's thread.
                int totalSecond = statistics.getTimeSecond() + currentSecond;
                statistics.setTimeSecond(totalSecond);
                DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
                Logcat.info(currentSecond + ", total_second : " + totalSecond);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 统计当前标记/范围/区域的数量
     */
    public void updateDrawCounts(List<TbDrawInfo> drawInfos) {
        // A null or empty list returns without a write, so the stored counts keep their old values
        // instead of dropping to zero.
        if (drawInfos == null || drawInfos.isEmpty()) return;
        int signCount = 0;
        int rangeCount = 0;
        int areaCount = 0;
        // Types other than MARK, LINE and AREA are skipped, and the counts replace the stored ones
        // instead of adding to them.
        for (TbDrawInfo drawInfo:drawInfos){
            byte type = drawInfo.getType();
            if (DrawType.MARK.getValue() == type) { // 标记
                signCount++;
            } else if (DrawType.LINE.getValue() == type) { // 范围
                rangeCount++;
            } else if (DrawType.AREA.getValue() == type) { // 区域
                areaCount++;
            }
        }
        try {
            statistics.setSignCount(signCount);
            statistics.setRangeCount(rangeCount);
            statistics.setAreaCount(areaCount);
            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享成功
     */
    public void recordShareSuccess(ShareType shareType) {
        try {
            // Screenshot and URL shares each have their own counter, while TEXT and any other type
            // raise only the overall success count below.
            if (ShareType.MAIN_IMAGE == shareType) { // 截图分享次数
                statistics.setShareScreenshots(statistics.getShareScreenshots() + 1);

            } else if (ShareType.TEXT == shareType) {

            } else if (ShareType.DEFAULT_URL == shareType) { // URL分享次数
                statistics.setShareUrl(statistics.getShareUrl() + 1);

            }
            statistics.setShareSuccess(statistics.getShareSuccess() + 1); // 分享成功次数

            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查复制分享次数+1
     */
    public void recordCheckCopyShare(){
        try {
            statistics.setCheckCopyShare(statistics.getCheckCopyShare() + 1);
            DaoAppHelper.getInstance().insertOrReplace(statistics, TbDataStatistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
