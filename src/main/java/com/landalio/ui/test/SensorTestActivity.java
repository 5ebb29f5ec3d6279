/*
 * Shows live readings from the accelerometer, magnetic field, orientation and light sensors, plus
 * the names of every sensor on the device. onLoadData binds the text views and fills the sensor
 * list; onResume registers this activity as listener for the four sensors and onStop unregisters
 * it. onSensorChanged routes each event by sensor type to its label. The accelerometer and
 * magnetic branches also store the latest vectors and recompute a second orientation from both
 * through calculateOrientation.
 */
package com.landalio.ui.test;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.landalio.mapmark.R;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.Logcat;

import java.util.Iterator;

public class SensorTestActivity extends AbsBaseAppActivity implements SensorEventListener {
    private SensorManager sensorManager;

    private TextView accelerometerText;
    private TextView magneticText;
    private TextView orientationText;
    private TextView orientation2Text;
    private TextView lightText;
    private TextView sensorsText;
    /**
     * Both vectors start as zeros and stay so until the first event of each type replaces them, so
     * early orientation results rest on a zero vector.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];

    /**
     * Builds a rotation matrix from the two stored vectors, then derives azimuth, pitch and roll
     * in radians; only the azimuth is turned into degrees, so Y and Z are shown in radians.
     */
    private void calculateOrientation() {
        float[] orientation = new float[3];
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrix(rotationMatrix, null, this.accelerometerValues, this.magneticValues);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // azimuth in degrees, normalised to [0, 360)
        orientation[0] = (float) Math.toDegrees(orientation[0]);
        // Example: an azimuth of -90 degrees becomes 270.
        if (orientation[0] < 0.0f) {
            orientation[0] = orientation[0] + 360.0f;
        }
        this.orientation2Text.setText("方向(加速度和地磁传感器计算获得)\nX：" + orientation[0] + "\nY:" + orientation[1] + "\nZ:" + orientation[2] + "\n");
    }

    /**
     * The accelerometer and the magnetic field report at the normal rate, orientation and light as
     * fast as they can.
     */
    private void registerSensors() {
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        this.accelerometerText = findViewById(R.id.tv_accelerometer);
        this.magneticText = findViewById(R.id.tv_magentic);
        this.orientationText = findViewById(R.id.tv_orientation);
        this.orientation2Text = findViewById(R.id.tv_orientation2);
        this.lightText = findViewById(R.id.tv_light);
        this.sensorsText = findViewById(R.id.tv_sensors);
        // Every sensor on the device is listed by name.
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL yields every sensor; each name goes on its own line, and the finished list is
        // logged once.
        Iterator<Sensor> iterator = this.sensorManager.getSensorList(Sensor.TYPE_ALL).iterator();
        while (iterator.hasNext()) {
            this.sensorsText.append(iterator.next().getName() + "\n");
        }
        Logcat.info(this.sensorsText.getText().toString());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are only logged and do not affect any displayed reading.
        Logcat.error(accuracy + ", onAccuracyChanged + " + sensor.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSensors();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                this.accelerometerText.setText("加速度\nX：" + sensorEvent.values[0] + "\nY:" + sensorEvent.values[1] + "\nZ:" + sensorEvent.values[2] + "\n");
                // Keeps a reference to the event's array rather than a copy, then recomputes the
                // combined orientation at once.
                this.accelerometerValues = sensorEvent.values;
                calculateOrientation();
                return;
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.magneticText.setText("磁场\nX：" + sensorEvent.values[0] + "\nY:" + sensorEvent.values[1] + "\nZ:" + sensorEvent.values[2] + "\n");
                this.magneticValues = sensorEvent.values;
                calculateOrientation();
                return;
            case Sensor.TYPE_ORIENTATION:
                // Values from the orientation sensor itself go to their own label, apart from the
                // orientation computed from the two vectors.
                this.orientationText.setText("方向\nX：" + sensorEvent.values[0] + "\nY:" + sensorEvent.values[1] + "\nZ:" + sensorEvent.values[2] + "\n");
                return;
            // Every branch returns, so placing default before the light case does not change the
            // dispatch.
            default:
                return;
            case Sensor.TYPE_LIGHT:
                // Only values[0] is read for light.
                this.lightText.setText("亮度：" + sensorEvent.values[0]);
                return;
        }
    }

    @Override
    protected void onStop() {
        // Removes this listener from all four sensors registered in onResume before the base class
        // stops.
        this.sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sensor_test;
    }

    @Override
    public String getPageTitle() {
        return "SensorTest";
    }
}
