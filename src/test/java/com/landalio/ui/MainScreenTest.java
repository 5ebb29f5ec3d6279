/*
 * Checks the main map screen through its views and saved settings under Robolectric. Each test
 * seeds settings or sensors, opens the screen through the inherited openMain, then drives it by
 * clicks, location fixes or sensor events. The assertions read back the map camera and markers,
 * the texts of the info panel, and the values stored in SharePreMapConfig and SharePreAppConfig.
 * Settings such as the last location and the sensors must be in place before openMain, because the
 * screen reads them while it starts.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalio.AppCase;
import com.landalio.mapmark.R;
import com.landalio.manager.SensorOrientationHelper;
import com.landalio.sp.SharePreAppConfig;
import com.lib.map.box.MapScaleView;
import com.lib.map.enums.LocStyle;
import com.lib.map.enums.MapStyle;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppCase {

    @Test
    public void opensMapAtLastSavedCameraWithScaleBar() throws Exception {
        // The camera is stored before the screen opens, so the map has to start from these saved
        // values and not from a default position.
        SharePreMapConfig.getInstance().setLastLocation(new OLatLng(31.2397, 121.4997));
        SharePreMapConfig.getInstance().setLastZoom(12);
        openMain();

        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_map).getVisibility());
        CameraPosition camera = map.getCameraPosition();
        assertEquals(31.2397, camera.target.getLatitude(), 1e-4);
        assertEquals(121.4997, camera.target.getLongitude(), 1e-4);
        assertEquals(12, camera.zoom, 1e-9);
        // MapScaleView keeps its scale in a private field, so reflection is the only way to read
        // the value the scale bar was last given.
        Field metersPerPixel = MapScaleView.class.getDeclaredField("metersPerPixel");
        metersPerPixel.setAccessible(true);
        double atZoom12 = (double) metersPerPixel.get(main.findViewById(R.id.scale_view));
        // The scale bar has to match the map projection at the saved latitude, which shows it is
        // fed from the camera and not computed independently.
        assertEquals(map.getProjection().getMetersPerPixelAtLatitude(31.2397), atZoom12, 1e-9);

        // Moving from zoom 12 to 15 while keeping the target should make the scale bar update by
        // itself.
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(31.2397, 121.4997)).zoom(15).build());
        // Each zoom level halves metres per pixel, so three levels give a factor of 2^3 = 8, and
        // the tolerance is one thousandth of the zoom-12 value.
        assertEquals(atZoom12 / 8, (double) metersPerPixel.get(main.findViewById(R.id.scale_view)), atZoom12 / 1000);
    }

    @Test
    public void layersChoiceSetsSavesAndAppliesMapStyle() {
        openMain();
        main.findViewById(R.id.tv_map_layer).performClick();
        // The layer chooser is shown as a PopupWindow, so it is found through the application
        // shadow rather than the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.iv_map_satellite).performClick();

        assertEquals(MapStyle.MAP_STYLE_SATELLITE, SharePreMapConfig.getInstance().getMapStyle());
        // The choice has to reach the live map style as well as the preference, and the popup must
        // close once a layer is picked.
        assertTrue(map.getStyleUrl().contains("satellite"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void locationFixShowsMarkerPanelAndIsSavedOnce() {
        // The permission is granted before the screen opens, so it can start locating straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain();
        sendFix(22.5431, 114.0579);

        // The location marker is taken to be the marker added most recently.
        Marker location = map.getMarkers().get(map.getMarkers().size() - 1);
        // WGS-84 in, GCJ-02 on the map: a few hundred metres apart in Shenzhen.
        assertNotEquals(22.5431, location.getPosition().getLatitude(), 1e-4);
        // The shifted point must still land within 0.01 degrees of the fix, which rules out a
        // wrong or swapped conversion.
        assertEquals(22.5431, location.getPosition().getLatitude(), 0.01);
        // The panel texts are compared as whole strings, so any change to their number format
        // would break these checks.
        assertEquals("9", ((TextView) main.findViewById(R.id.tv_satellite)).getText().toString());
        assertEquals("4", ((TextView) main.findViewById(R.id.tv_accuracy)).getText().toString());
        // The saved user location keeps the raw fix to 1e-5, unlike the map marker, which is
        // shifted.
        assertEquals(22.5431, SharePreMapConfig.getInstance().getUserLocation().getLatitude(), 1e-5);
        assertFalse(SharePreMapConfig.getInstance().isUninitLocation());

        // Centring on the location first makes the style cycle below start from a screen that
        // already shows the marker.
        main.findViewById(R.id.tv_my_location).performClick();
        int markers = map.getMarkers().size();
        // Each tap moves to the next LocStyle, and NONE has to remove the location marker from the
        // map.
        main.findViewById(R.id.tv_loc_style).performClick();
        assertEquals(LocStyle.NONE, SharePreMapConfig.getInstance().getLocStyle());
        assertTrue(map.getMarkers().size() < markers);
        main.findViewById(R.id.tv_loc_style).performClick();
        assertEquals(LocStyle.DEFAULT, SharePreMapConfig.getInstance().getLocStyle());
        main.findViewById(R.id.tv_loc_style).performClick();
        assertEquals(LocStyle.SPEED_COMPASS, SharePreMapConfig.getInstance().getLocStyle());
        // Follow mode is stored as a preference, so it can be checked without looking at the
        // camera.
        main.findViewById(R.id.tv_follow).performClick();
        assertTrue(SharePreMapConfig.getInstance().isFollowCenter());
    }

    @Test
    public void myLocationWithoutFixSaysSo() {
        openMain();
        main.findViewById(R.id.tv_my_location).performClick();
        // Without any fix, asking for my location has to warn with the unlocation text rather than
        // move the map.
        assertEquals(main.getString(R.string.unlocation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compassReadingsReachSatellitePanelWhileResumed() throws InterruptedException {
        // The sensors are added before openMain because the screen registers its listeners while
        // it starts or resumes.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowSensors.addSensor(accel);
        shadowSensors.addSensor(magnet);
        openMain();
        // The orientation helper is a single shared instance, so it is the object expected as the
        // registered listener.
        assertTrue(shadowSensors.hasListener(SensorOrientationHelper.getInstance(), magnet));

        // High accuracy is reported first so that the reading that follows is shown in the normal
        // text colour asserted below.
        SensorOrientationHelper.getInstance().onAccuracyChanged(magnet, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        // Gravity lying along the z axis alone means the device lies flat, so the azimuth depends
        // only on the magnetic reading.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 9.8f}).build());
        Thread.sleep(600); // readings closer than 500 ms of wall time are dropped
        // Field pointing east in the device plane: the device faces west, azimuth 270.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[]{30, 0, -40}).build());

        TextView orientation = main.findViewById(R.id.tv_orientation);
        assertEquals("270", orientation.getText().toString());
        assertEquals(app.getResources().getColor(R.color.normal_c2), orientation.getCurrentTextColor());

        // Pausing the screen has to unregister the helper, otherwise the sensors would keep
        // sending readings in the background.
        main.onPause();
        assertFalse(shadowSensors.hasListener(SensorOrientationHelper.getInstance(), magnet));
    }

    @Test
    public void satellitePanelSwitchesBetweenCompactAndDetail() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain();
        sendFix(22.5431, 114.0579);
        // Tapping the accuracy field opens the detail view and stores that choice in
        // SharePreAppConfig.
        main.findViewById(R.id.tv_accuracy).performClick();
        assertTrue(SharePreAppConfig.getInstance().isSatelliteInfo());
        main.findViewById(R.id.tv_altitude).performClick();
        // In the detail view, the altitude of the fix is shown in a toast formatted with one
        // decimal and a metre unit.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("12.0 m"));
        // Tapping the info layout returns to the compact view and clears the stored flag.
        main.findViewById(R.id.lay_info).performClick();
        assertFalse(SharePreAppConfig.getInstance().isSatelliteInfo());
    }
}
