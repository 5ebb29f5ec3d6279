/*
 * Starts turn-by-turn navigation in one of two installed third-party map apps by building that
 * app's URI scheme and firing a view intent, and reports which of the two apps are present. Each
 * navigate method first checks the app's package and shows a toast instead when it is missing.
 * Both fall back to the localized destination string when no name is given. Both also pass a value
 * derived from the destination's needsCoordinateTransform flag.
 */
package com.landalio.units;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.landalio.mapmark.R;
import com.base.units.PackUtil;
import com.base.units.StringUtil;
import com.base.view.AToast;
import com.lib.map.model.OLatLng;

public class GoNavUtil {
    public static void navigateWithAmap(Context context, OLatLng destination, String name) {
        if (!PackUtil.isAppInstalled("com.autonavi.minimap")) {
            AToast.show(R.string.uninstall_amap);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("androidamap://navi?sourceApplication=");
        sb.append("MarkMap");
        if (StringUtil.isNotEmpty(name)) {
            sb.append("&poiname=");
            sb.append(Uri.encode(name));
        } else {
            sb.append("&poiname=");
            sb.append(Uri.encode(context.getString(R.string.destination)));
        }
        sb.append("&lat=");
        sb.append(destination.getRoundedLatitude());
        sb.append("&lon=");
        sb.append(destination.getRoundedLongitude());
        sb.append("&dev=");
        // dev is 1 when the destination needs a coordinate transform and 0 otherwise; style is
        // always the fixed value 2.
        sb.append(destination.needsCoordinateTransform() ? 1 : 0);
        sb.append("&style=");
        sb.append(2);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        // Setting the package sends the intent only to that app rather than to any handler of the
        // scheme.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    public static void navigateWithBaiduMap(Context context, OLatLng destination, String name) {
        if (!PackUtil.isAppInstalled("com.baidu.BaiduMap")) {
            AToast.show(R.string.uninstall_baidu_map);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("baidumap://map/direction?destination=");
        if (StringUtil.isNotEmpty(name)) {
            sb.append("name:");
            sb.append(Uri.encode(name));
        } else {
            sb.append("name:");
            sb.append(Uri.encode(context.getString(R.string.destination)));
        }
        sb.append("|latlng:");
        sb.append(destination.getRoundedLatitude());
        sb.append(",");
        sb.append(destination.getRoundedLongitude());
        sb.append("&coord_type=");
        // The same transform flag is given here as a coordinate type name: wgs84 when a transform
        // is needed, gcj02 otherwise.
        sb.append(destination.needsCoordinateTransform() ? "wgs84" : "gcj02");
        sb.append("&src=com.landalio.mapmark");
        Intent intent = new Intent();
        intent.setData(Uri.parse(sb.toString()));
        context.startActivity(intent);
    }

    public static boolean isNoNavAppInstalled() {
        // True only when neither package is installed.
        return !(PackUtil.isAppInstalled("com.autonavi.minimap") || PackUtil.isAppInstalled("com.baidu.BaiduMap"));
    }

    public static boolean isBaiduMapInstalled() {
        return PackUtil.isAppInstalled("com.baidu.BaiduMap");
    }

    public static boolean isAmapInstalled() {
        return PackUtil.isAppInstalled("com.autonavi.minimap");
    }
}
