/*
 * Tracks a daily check-in streak kept in SharePreAppConfig as the last check-in time and a
 * continue-day count. actionCheck records today's check-in and returns the reward code, while
 * getCheckInType reports the level for the icon without recording a check-in. Both first run
 * resetExpiredContinueDays, which zeroes the count when the last check-in is older than yesterday,
 * so both can write to preferences even when only reading.
 */
package com.landalio.manager;

import com.landalio.enums.CheckInType;
import com.landalio.sp.SharePreAppConfig;
import com.base.units.Logcat;
import com.base.units.TimeUtil;

import java.util.Calendar;

public class CheckInManager {


    // 实例对象
    private static CheckInManager instance;

    /**
     * 单例模式,(双重检查)
     */
    public static CheckInManager getInstance() {
        if (instance == null) {
            synchronized (CheckInManager.class) {
                if (instance == null) {
                    instance = new CheckInManager();
                }
            }
        }
        return instance;
    }

    private CheckInManager() {
    }


    /**
     * The streak resets unless the last check-in was today or yesterday, by calendar date like
     * isCheckedInToday.
     */
    private void resetExpiredContinueDays() {
        // Yesterday's date string is built by stepping one calendar day back, which Calendar
        // handles across month and year ends.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String checkInDay = TimeUtil.formatDate(SharePreAppConfig.getInstance().getCheckInTime());
        // 超时,则重置
        if (!isCheckedInToday() && !checkInDay.equals(TimeUtil.formatDate(yesterday.getTimeInMillis()))) {
            // 默认以第一次
            SharePreAppConfig.getInstance().setCheckContinueDay(0);
        }
    }


    /**
     * 首次，连续二天，连续三天以上，已经签到当天
     * 10,  20,             30,        0
     */
    public int actionCheck() {
        // 当天已经签到,则返回0
        if (isCheckedInToday()) {
            return 0;
        }
        // 重置过期的
        resetExpiredContinueDays();
        // 已经存天数
        int continueDay = SharePreAppConfig.getInstance().getCheckContinueDay();
        Logcat.error("CheckInManager, actionCheck , continue_day = " + continueDay);
        // Saving the time must follow the reset: once today is stored, isCheckedInToday is true
        // and the reset would never zero the count.
        SharePreAppConfig.getInstance().saveCheckInTime();

        if (0 == continueDay) {
            SharePreAppConfig.getInstance().setCheckContinueDay(++continueDay);
            return CheckInType.FIRST.getValue();
        }
        if (1 == continueDay) {
            SharePreAppConfig.getInstance().setCheckContinueDay(++continueDay);
            return CheckInType.SECOND.getValue();
        }
        // Streaks of two or more days all return THIRD; for example a stored count of 5 becomes 6
        // and returns 30.
        SharePreAppConfig.getInstance().setCheckContinueDay(++continueDay);
        return CheckInType.THIRD.getValue();
    }

    /**
     * 根据连续签到天数,展示图标
     * CheckInManager#actionCheck()
     */
    public CheckInType getCheckInType() {
        // 重置过期的
        resetExpiredContinueDays();
        // 已经存天数
        int continueDay = SharePreAppConfig.getInstance().getCheckContinueDay();

        // The level shown is what the next actionCheck would return while the streak holds: after
        // a first check-in the count is 1, so SECOND is shown.
        if (0 == continueDay) {
            return CheckInType.FIRST;
        }
        if (1 == continueDay) {
            return CheckInType.SECOND;
        }
        return CheckInType.THIRD;
    }

    /**
     * 当天已经签到
     */
    public boolean isCheckedInToday() {
        // This compares calendar dates, as the streak reset does. A check-in at 23:00 and again at
        // 01:00 is a new day that continues the streak.
        String todayStr = TimeUtil.today();
        String checkInDay = TimeUtil.formatDate(SharePreAppConfig.getInstance().getCheckInTime());
        return todayStr.equals(checkInDay);
    }
}
