/*
 * Stores app-wide settings in the "SharePreAppConfig" preferences file, behind a singleton that is
 * created on first use. Building the instance makes sure a random id and a first-flavor value
 * exist, and a static flag records whether the id was just generated. syncUserId later uses that
 * flag to replace a fresh id with the user id from the database's statistics table. The remaining
 * methods are getter/setter pairs on one shared Editor, plus daily checks that compare a saved
 * timestamp's formatted date with today.
 */
package com.landalio.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalio.db.bean.TbDataStatistics;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.MkSortType;
import com.landalio.mapmark.AppInitManager;
import com.base.core.AbsBaseApplication;
import com.base.units.Logcat;
import com.base.units.StringUtil;
import com.base.units.TimeUtil;

import java.util.List;

public class SharePreAppConfig {
    /**
     * Field initializers for prefs and editor run before this body, so both helpers can already
     * read and write preferences. initRandomIds runs first and sets isFirstCreateMid only when no
     * id was stored.
     */
    private SharePreAppConfig() {
        initRandomIds();
        initFirstFlavorIfEmpty();
    }

    private static final String prefsName = "SharePreAppConfig";

    private static SharePreAppConfig instance = null;

    /**
     * Static and set only by initRandomIds, so it stays true for the rest of the process only when
     * this launch created the id.
     */
    private static boolean isFirstCreateMid = false;

    public static SharePreAppConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreAppConfig.class) {
                if (instance == null) {
                    instance = new SharePreAppConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs = AbsBaseApplication.getApp()
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    /**
     * One Editor shared by every setter. In this class each put is followed by apply or commit, so
     * no edit is left pending.
     */
    private SharedPreferences.Editor editor = prefs.edit();

    /**
     * Keeps the last 8 decimal digits of System.nanoTime(); for example, 123456789012345 becomes
     * "89012345".
     */
    private String generateRandomId() {
        String userId = "" + System.nanoTime();
        return userId.substring(userId.length() - 8);
    }

    /**
     * Does nothing unless this launch generated the id. It then queries TbDataStatistics with
     * arguments 0 and 1 and reads the first row of the result. That row's user id is adopted only
     * if its length equals the stored id's (8 characters for a generated id), in which case it is
     * saved and passed to AppInitManager.setSessionId.
     */
    public void syncUserId() {
        // 初始化cid，当SP中的cid变成空时，赋值为数据库中的cid。
        Logcat.error("cid, isFirstCreateMid = " + isFirstCreateMid);
        if (isFirstCreateMid) {   // 只有 初次创建mid 在数据库中有统计记录，才需要初始化cid时，从数据库中取cid。
            List<TbDataStatistics> list = DaoAppHelper.getInstance().query(TbDataStatistics.class, 0, 1);
            if (list != null && list.size() > 0) {
                String userId = list.get(0).getUserId();
                Logcat.error("cid = " + userId);
                if (userId.length() == getRandomIds().length()) {
                    saveRandomIds(userId);
                    AppInitManager.setSessionId(userId);
                }
            }
        }
    }

    private void initFirstFlavorIfEmpty() {
        String flavor = getFirstFlavor();
        // Fills the flavor only when StringUtil.isEmpty2 reports it empty, so an existing value is
        // kept across launches.
        if (StringUtil.isEmpty2(flavor)) {
            editor.putString("KEY_FIRST_FLAVOR", "aGooglePlay").apply();
        }
    }

    /**
     * Unlike initFirstFlavorIfEmpty, this writes unconditionally. apply updates the in-memory map
     * at once, so the read-back through getFirstFlavor already sees the new value.
     */
    public String setFirstFlavor() {
        editor.putString("KEY_FIRST_FLAVOR", "aGooglePlay").apply();
        return getFirstFlavor();
    }

    private void initRandomIds() {
        String ids = getRandomIds();
        if (StringUtil.isEmpty2(ids)) {
            ids = generateRandomId();
            saveRandomIds(ids);
            isFirstCreateMid = true;
        }
    }

    /**
     * Uses commit, which writes synchronously, unlike the apply calls elsewhere; initRandomIds and
     * syncUserId both store the id through here.
     */
    private void saveRandomIds(String ids) {
        editor.putString("KEY_M_RANDOM_IDS", ids).commit();
    }

    public String getRandomIds() {
        return prefs.getString("KEY_M_RANDOM_IDS", "");
    }

    public String getFirstFlavor() {
        return prefs.getString("KEY_FIRST_FLAVOR", "");
    }

    public String getLastUseDate() {
        return prefs.getString("KEY_LAST_USE_DATE", "");
    }

    public int getCheckContinueDay() {
        return prefs.getInt("KEY_CHECK_CONTINUE_DAY", 0);
    }

    public void saveCheckInTime() {
        editor.putLong("KEY_CHECK_IN_TIME", System.currentTimeMillis()).apply();
    }

    public long getCheckInTime() {
        return prefs.getLong("KEY_CHECK_IN_TIME", 0);
    }

    public void setCheckContinueDay(int day) {
        editor.putInt("KEY_CHECK_CONTINUE_DAY", day).apply();
    }

    public void setLastUseDate(String date) {
        editor.putString("KEY_LAST_USE_DATE", date).apply();
    }

    public int getTipsCount() {
        return prefs.getInt("KEY_TIPS_COUNT", 0);
    }

    public void setTipsCount(int count) {
        editor.putInt("KEY_TIPS_COUNT", count).apply();
    }

    // 不再提示评分
    public boolean isNotTipsComment() {
        // True only when the stored int is exactly 130. Any other code passed to
        // setNotTipsComment, or no stored value, gives false.
        return 130 == prefs.getInt("KEY_NOT_TIPS_COMMENT", 0) ? true : false;
    }

    public void setNotTipsComment(int code) {
        editor.putInt("KEY_NOT_TIPS_COMMENT", code).apply();
    }

    // 不再提示关注OA
    public boolean isNotTipsOa() {
        return prefs.getBoolean("KEY_NOT_TIPS_OA", false);
    }

    public void setNotTipsOa(boolean notTips) {
        editor.putBoolean("KEY_NOT_TIPS_OA", notTips).apply();
    }

    public void setSatelliteInfo(boolean shown) {
        editor.putBoolean("KEY_SATELLITE_INFO", shown).apply();
    }

    public boolean isSatelliteInfo() {
        return prefs.getBoolean("KEY_SATELLITE_INFO", false);
    }

    /**
     * An absent id and an unrecognised id both fall back to TIME_UP, which is also the default
     * read value.
     */
    public MkSortType getMkSortType() {
        int id = prefs.getInt("KEY_MK_SORT_BY", MkSortType.TIME_UP.getValue());
        if (MkSortType.TIME_DOWN.getValue() == id) {
            return MkSortType.TIME_DOWN;
        } else if (MkSortType.DISTANCE_UP.getValue() == id) {
            return MkSortType.DISTANCE_UP;
        } else if (MkSortType.DISTANCE_DOWN.getValue() == id) {
            return MkSortType.DISTANCE_DOWN;
        } else {
            return MkSortType.TIME_UP;
        }
    }

    public void setMkSortType(MkSortType sortType) {
        editor.putInt("KEY_MK_SORT_BY", sortType.getValue()).apply();
    }

    public boolean isAgreeConvention() {
        // The key is spelled KYE_AGREE_CONVENTION in both this reader and setAgreeConvention, so
        // renaming only one of them would lose the stored agreement.
        return prefs.getBoolean("KYE_AGREE_CONVENTION", false);
    }

    public void setAgreeConvention(boolean agree) {
        editor.putBoolean("KYE_AGREE_CONVENTION", agree).apply();
    }

    // admin版本是否过旧
    public boolean isAdminVersionOutdated() {
        // With no saved version, the default 0 counts as outdated; for example, 128 is outdated
        // and 129 is not.
        return getAdminVersion() < 129;
    }

    // 不再提示Admin版本过旧
    public boolean isNotTipsAdminVersion() {
        // Reads true only after setNotTipsAdminVersion, which writes the same 130 this compares
        // against.
        return 130 == prefs.getInt("KEY_NOT_TIPS_ADMIN_VERSION", 0) ? true : false;
    }

    public void setNotTipsAdminVersion() {
        editor.putInt("KEY_NOT_TIPS_ADMIN_VERSION", 130).apply();
    }

    public void setVersionUpdate(boolean status) {
        editor.putBoolean("KEY_VERSION_UPDATE", status).apply();
    }

    private int getAdminVersion() {
        return prefs.getInt("KEY_ADMIN_VERSION", 0);
    }

    public void setAdminVersion(int version) {
        editor.putInt("KEY_ADMIN_VERSION", version).apply();
    }

    public boolean isMomentsRewardToday() {
        // A never-saved key reads as 0, and isSameDay decides the result. The QQ, Sina and WeChat
        // checks below work the same way with their own keys.
        long time = prefs.getLong("KEY_TODAY_REWARD_MOMENTS", 0);
        return isSameDay(time);
    }

    public void saveMomentsRewardTime() {
        editor.putLong("KEY_TODAY_REWARD_MOMENTS", System.currentTimeMillis()).apply();
    }

    public boolean isQqRewardToday() {
        long time = prefs.getLong("KEY_TODAY_REWARD_QQ", 0);
        return isSameDay(time);
    }

    public void saveQqRewardTime() {
        editor.putLong("KEY_TODAY_REWARD_QQ", System.currentTimeMillis()).apply();
    }

    public boolean isSinaRewardToday() {
        long time = prefs.getLong("KEY_TODAY_REWARD_SINA", 0);
        return isSameDay(time);
    }

    public void saveSinaRewardTime() {
        editor.putLong("KEY_TODAY_REWARD_SINA", System.currentTimeMillis()).apply();
    }

    public boolean isWechatRewardToday() {
        long time = prefs.getLong("KEY_TODAY_REWARD_WECHAT", 0);
        return isSameDay(time);
    }

    public void saveWechatRewardTime() {
        editor.putLong("KEY_TODAY_REWARD_WECHAT", System.currentTimeMillis()).apply();
    }


    /**
     * Compares formatted date strings rather than raw times, so two timestamps on the same
     * calendar date under TimeUtil's formatting match whatever their hour.
     */
    private boolean isSameDay(long time) {
        String today = TimeUtil.today();
        String tempDate = TimeUtil.formatDate(time);
        return today.equals(tempDate);
    }
}
