/*
 * Stores a tracked location as integers and converts on read: latitude and longitude are scaled by
 * 1e7, and speed is a whole number of centimetres per second that the getters turn into rounded
 * m/s and km/h.
 */
package com.landalio.bean;

import com.base.units.BigDecimalUtil;

public class TrackLocationBean {
    public int latitudeInt;
    public int longitudeInt;
    public float bearing;
    public int speedCm;
    public long time;

    /**
     * A latitudeInt of 399042000 gives 39.9042; the double cast happens before the division, so
     * the fraction is kept.
     */
    public double getLatitude(){
        return ((double)latitudeInt)/1E07;
    }

    public double getLongitude(){
        return ((double)longitudeInt)/1E07;
    }


    /**
     * Kilometres per hour: speedCm 1234 (12.34 m/s) gives 44.4.
     */
    public float getSpeedKms() {
        return (float) BigDecimalUtil.roundTo1(speedCm * 3.6 / 100.0);
    }

    /**
     * Metres per second: a speedCm of 1234 gives 12.3.
     */
    public float getSpeedMs() {
        return (float) BigDecimalUtil.roundTo1(speedCm/100.0);
    }

}
