/*
 * Turns map measurements into display strings: fixed-decimal helpers, area and distance with unit
 * switching, prefixed variants for radius and totals, and a timestamp formatter. Unit labels come
 * from string resources, so each result is the resource pattern filled with a number that is
 * already formatted.
 */
package com.lib.map.utils;

import com.base.core.AbsBaseApplication;
import com.base.units.BigDecimalUtil;
import com.lib.map.base.MapConfig;
import com.lib.map.base.R;
import com.lib.map.enums.UnitType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatMapUtil {
    /**
     * One shared formatter with a fixed pattern, used by formatTime.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 保留1位小数
     */
    public static String formatOneDecimal(double value) {
        return String.format("%.1f", value);
    }

    /**
     * 保留2位小数
     */
    public static String formatTwoDecimal(double value) {
        return String.format("%.2f", value);
    }

    /**
     * 保留6位小数
     */
    public static String formatSixDecimal(double value){
        return String.format("%.6f", value);
    }

    /**
     * 将面积格式化成字符串
     */
    public static String formatArea(double value) {
        // Area above one million switches to the km² pattern regardless of unit type, e.g.
        // 2,500,000 becomes "2.5".
        if (value > 1e6) {
            return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_square_km2), formatOneDecimal(BigDecimalUtil.divide(value, 1e6)));
        }
        if (UnitType.CHINA == MapConfig.unitType) {

            // In CHINA mode the value is divided by 666.67 for the f_square_mu pattern: 5000 gives
            // "7.5" with one decimal, while 400 gives "0.60" with two so small areas stay visible.
            if (value > 666.67) {
                return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_square_mu), formatOneDecimal(BigDecimalUtil.divide(value, 666.67)));
            } else {
                return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_square_mu), formatTwoDecimal(BigDecimalUtil.divide(value, 666.67)));
            }
        }
        // Metric areas from 10,000 up to one million use the hectare pattern, e.g. 35,000 becomes
        // "3.5".
        if (value > 10000) {
            return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_square_hm2), formatOneDecimal(BigDecimalUtil.divide(value, 10000.0)));
        }
        return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_square_m2), formatOneDecimal(value));
    }

    /**
     * 将距离格式化成字符串
     */
    public static String formatDistance(double value) {
        // Below 1000 the number is shown with the metre pattern; 1234 goes to the km pattern as
        // "1.2".
        if (value < 1000) {
            return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_m), formatOneDecimal(value));
        }
        return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_km), formatOneDecimal(value / 1000.0));
    }

    /**
     * 将半径格式化成字符串
     */
    public static String formatRadius(double value) {
        // Nests formatDistance, so the radius text already contains its m or km unit.
        return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_radius), formatDistance(value));
    }

    /**
     * 将总面积格式化成字符串
     */
    public static String formatTotalArea(double value) {
        return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_total), formatArea(value));
    }

    /**
     * 将总距离格式化成字符串
     */
    public static String formatTotalDistance(double value) {
        // Shares the f_total pattern with formatTotalArea; only the inner formatter differs.
        return String.format(AbsBaseApplication.getAppResources().getString(R.string.f_total), formatDistance(value));
    }

    /**
     * 将时间转成时间显示值
     */
    public static String formatTime(long value){
        return dateFormat.format(new Date(value));
    }
}
