// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): settings
// for AMapLocationClient. The interval is used; the other values are only kept, as the stand-in
// always takes GPS fixes and gives no address.
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * Only Hight_Accuracy exists here; AMap's enum also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000L;
    private boolean needAddress;
    private boolean sensorEnable;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    /**
     * @param interval time between fixes, in ms
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
    }

    long getInterval() {
        return interval;
    }
}
