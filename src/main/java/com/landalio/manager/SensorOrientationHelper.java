/*
 * Turns accelerometer and magnetic-field readings into a compass heading in degrees and reports it
 * to one listener. Both sensors are registered to this one shared instance. onSensorChanged lets
 * through at most one event per 500 ms across both sensors, stores that sensor's latest vector and
 * calls updateOrientation. updateOrientation builds a rotation matrix, converts the azimuth to
 * degrees, corrects it for screen rotation and reports it only when it moves past threshold.
 * onAccuracyChanged keeps the lower of the two accuracies, derives threshold from it and reports
 * changes of that minimum. Events arrive only between registerListeners and unregisterListeners.
 */
package com.landalio.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.landalio.listener.ISensorOrientationListener;
import com.base.core.AbsBaseApplication;
import com.base.units.BigDecimalUtil;
import com.base.units.Logcat;

/**
 * A helper class to manager the sensors, such as the compass handler
 */
public final class SensorOrientationHelper implements SensorEventListener {
    /**
     * Stays null if fetching the sensor service threw in initSensors; both registerListeners and
     * unregisterListeners check for that.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;       //加速度感应器
    private Sensor magnetometer;        //地磁场感应器
    /**
     * Set after every event that passes the 500 ms gate, whatever its sensor type, so one sensor's
     * event can hold back the other's.
     */
    private long lastUpdateTime;
    private Display display;
    // Sensor values and other values
    private float[] accelValues = new float[3];   //加速度计
    /**
     * Both vectors start at zero and are replaced by the latest accepted event's values;
     * updateOrientation always uses the pair as it currently stands.
     */
    private float[] magnetValues = new float[3]; //地磁
    private ISensorOrientationListener listener;
    /**
     * Last reported heading in degrees. It starts at 0, is the baseline for the threshold test and
     * is what getAzimuth returns.
     */
    private float lastAzimuth = 0f; // number of degrees
    /**
     * Last minimum accuracy handed to the listener; because it starts at 0, a first minimum of 0
     * is never reported.
     */
    private int lastAccuracy = 0;//当前精度//描述传感器准确程度
    /**
     * Both accuracies start at MEDIUM, so readings are accepted before any onAccuracyChanged call
     * arrives.
     */
    private int accelAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;//加速度计//描述传感器准确程度

    private int magnetAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;//地磁传感器//描述传感器准确程度

    /**
     * Minimum change in degrees before a new heading is reported; updateThreshold sets it from the
     * lower of the two accuracies.
     */
    private int threshold = 4;//当前耐受度//描述传感器耐受

    private static SensorOrientationHelper instance;

    /**
     * Creates the single instance on the first call; the constructor only looks up the sensors and
     * registers nothing.
     */
    public static SensorOrientationHelper getInstance() {
        if (instance == null) {
            synchronized (SensorOrientationHelper.class) {
                instance = new SensorOrientationHelper();
            }
        }
        return instance;
    }

    private SensorOrientationHelper() {
        initSensors();
    }

    public void setListener(ISensorOrientationListener listener) {
        this.listener = listener;
    }

    /**
     * Register the various sensors
     */
    public void registerListeners() {

        // Register the sensors with the sensor manager
        if (sensorManager != null) {
            // A device missing one sensor skips that registration; the other sensor still delivers
            // events, but getRotationMatrix cannot succeed without a real reading from both.
            if (accelerometer != null) {
                //SensorManager.SENSOR_DELAY_NORMAL：一般
                //SensorManager.SENSOR_DELAY_UI：对于用户界面，比正常稍快
                //SensorManager.SENSOR_DELAY_GAME：对于游戏，刷新很快
                //SensorManager.SENSOR_DELAY_FASTEST：最快
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL); //注册监听器
            }
            if (magnetometer != null) {
                sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL); //注册监听器
            }
        }

    }

    /**
     * Unregister the various sensors
     */
    public void unregisterListeners() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for, so one call undoes
            // both registrations.
            sensorManager.unregisterListener(this); //解除注册的监听器
        }
    }

    /**
     * Initialize the sensors and other variables required for display
     */
    private void initSensors() {
        try {
            if (sensorManager == null) { //初始化获取
                // Uses the application context from AbsBaseApplication, so no activity is needed.
                // An exception leaves the unset fields null, and registration is skipped later.
                sensorManager = (SensorManager) AbsBaseApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //获取加速计
                magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); //获取地磁传感器
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: events at 0, 300 and 600 ms. The 300 ms event is dropped whichever sensor sent
        // it, and the 600 ms one is handled.
        if (System.currentTimeMillis() - lastUpdateTime > 500) {//最多每500毫秒更新一次
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:

                    // Readings are used only at MEDIUM accuracy or better. At LOW or UNRELIABLE
                    // the event is ignored but still restarts the 500 ms window.
                    if (SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM <= accelAccuracy) {
                        accelValues = event.values;
                        updateOrientation();
                    }

                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:

                    if (SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM <= magnetAccuracy) {
                        magnetValues = event.values;
                        updateOrientation();
                    }

                    break;
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (Sensor.TYPE_ACCELEROMETER == sensor.getType()) {
            accelAccuracy = accuracy;
        } else if (Sensor.TYPE_MAGNETIC_FIELD == sensor.getType()) {
            magnetAccuracy = accuracy;
        }
        // The weaker sensor decides. Accelerometer HIGH with magnetometer LOW gives LOW, and so a
        // threshold of 6.
        int minAccuracy = Math.min(accelAccuracy, magnetAccuracy);
        updateThreshold(minAccuracy);

        Logcat.debug(sensor.getStringType() + ", --- onAccuracyChanged = " + accuracy + ", min_acc = " + minAccuracy);

        // The listener hears only changes of the minimum, and lastAccuracy is updated only while a
        // listener is set.
        if (null != listener && lastAccuracy != minAccuracy) {
            lastAccuracy = minAccuracy;
            listener.onOrientationAccuracyChanged(lastAccuracy);
        }
    }


    private void updateThreshold(int accuracy) {
        // Lower accuracy demands a larger change before a report: LOW 6, MEDIUM 4, HIGH 2 degrees.
        // Any other status, including SENSOR_STATUS_UNRELIABLE, gives 8.
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                threshold = 6;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                threshold = 4;
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                threshold = 2;
                break;
            case 32:
                threshold = 1;
                break;
            default:
                threshold = 8;
                break;
        }
    }


    private void updateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // No matrix yet (e.g. no magnetometer reading so far): nothing is reported.
        if (!SensorManager.getRotationMatrix(R, null/* I */, accelValues, magnetValues)) { //获取旋转矩阵
            return;
        }
        SensorManager.getOrientation(R, values); //计算方向：返回的值按顺序：orientation【0】,orientation【1】,orientation【2】
        // 用弧度测量旋转
        values[0] = (float) Math.toDegrees(values[0]) + getDisplayRotation();

        // One addition of 360 brings negatives into range. Raw -30 with rotation 0 gives 330; raw
        // -170 with rotation -90 gives -260, then 100.
        if (values[0] < 0) {
            values[0] = 360 + values[0];
        }

        float azimuth = values[0]; // orientation
        // Example with threshold 4: last 10, new 13 gives a difference of 3, so no report. Last
        // 10, new 16 is reported.
        // Across north both ways: 359 to 1 and 1 to 359 are 2 degrees apart.
        if (Math.abs(lastAzimuth - azimuth) > threshold &&
                Math.abs(lastAzimuth - azimuth + 360) > threshold &&
                Math.abs(lastAzimuth - azimuth - 360) > threshold) {
            // The stored value is whatever BigDecimalUtil.roundTo1 returns, and it becomes the
            // baseline for the next comparison.
            lastAzimuth = (float) BigDecimalUtil.roundTo1(azimuth);


            if (null != listener) {
                listener.onOrientationChanged(lastAzimuth);
            }
        }
    }

    public float getAzimuth() {
        return lastAzimuth;
    }

    /**
     * 获取设备的默认旋转度
     *
     * @return 屏幕旋转角度
     */
    public int getDisplayRotation() {

        // The display is looked up once and cached; its rotation is read fresh on every call.
        if (null == display) {
            WindowManager windowManager = (WindowManager) AbsBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay(); //获取屏幕信息
        }

        int rotationValue = 0;
        int rotation = display.getRotation(); // 获取荧幕方向

        switch (rotation) {
            case Surface.ROTATION_90: // 区分手机旋转方向
                rotationValue = 90;
                break;
            case Surface.ROTATION_180:
                rotationValue = 180;
                break;
            case Surface.ROTATION_270:
                // This quarter turn maps to -90 rather than 270; updateOrientation wraps any
                // negative sum.
                rotationValue = -90;
                break;
            case Surface.ROTATION_0:
            default:
                rotationValue = 0;
        }

        return rotationValue;
    }
}
