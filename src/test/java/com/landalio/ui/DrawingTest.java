/*
 * Drives the main screen's drawing flow as a user would: the add button and a type in the create
 * dialog start a mark, line or area, points are added at the map centre, and finish starts the
 * detail screen for request 1001. Results are handed back through returnResult, with 1100 after
 * save, 1400 after delete and RESULT_CANCELED after back. Each test then checks the bar text, the
 * map's markers, lines and polygons, and the rows in the database. The helpers share the base
 * class's main screen and map, plus the last detail intent and controller kept here.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.base.colorpicker.ColorPickerPanelView;
import com.base.dialog.CommonOptionDialog;
import com.landalio.AppCase;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.ResDrawIcon;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapOptionConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreMkConfig;
import com.landalio.ui.dialog.CreateNewTypeDialogFragment;
import com.landalio.ui.dialog.SimpleDetailDialogFragment;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest extends AppCase {

    /** The main screen with the map at zoom 15. */
    @Override
    protected void openMain() {
        super.openMain();
        map.setCameraPosition(new CameraPosition.Builder().zoom(15).build());
    }

    /** Add button, then the type in the create dialog. */
    private void startDraw(int typeId) {
        main.findViewById(R.id.tv_add).performClick();
        // Up to 1 s of looper time lets the create dialog show before it is looked up by its
        // class's simple name; if it is absent, create is null and the next call throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment create = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(CreateNewTypeDialogFragment.class.getSimpleName());
        // The type's view is found in the dialog's own view, not in the screen's.
        create.requireView().findViewById(typeId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Moves the map centre to (lat, lon) and taps the bar's add-point button. */
    private void addPointAt(double lat, double lon) {
        moveTo(lat, lon);
        // The point is taken at the map centre, so moving the camera first decides where it lands.
        bar().findViewById(R.id.tv_add_point).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void moveTo(double lat, double lon) {
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lon)).build());
        ShadowLooper.idleMainLooper();
    }

    private View bar() {
        return main.findViewById(R.id.bar_add);
    }

    private String barTotal() {
        // The bar's live total, such as Total 111.2 m for a line or Radius 50.0 m for a mark.
        return ((TextView) bar().findViewById(R.id.tv_total_value)).getText().toString();
    }

    /**
     * Kept from the last detail start so returnResult can hand the result back for that same
     * intent, and so a test can recreate the screen.
     */
    private Intent detailIntent;
    private ActivityController<DrawDetailActivity> detailController;

    /** Finish on the main screen: the detail screen it starts for result 1001. */
    private DrawDetailActivity finishDraw() {
        main.findViewById(R.id.tv_finish_draw).performClick();
        return followDetail();
    }

    private DrawDetailActivity followDetail() {
        // Takes the oldest start for result; the two checks make sure it is the detail screen on
        // request 1001, and with no start recorded the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        assertEquals(DrawDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        detailIntent = started.intent;
        detailController = Robolectric.buildActivity(DrawDetailActivity.class, detailIntent).setup();
        ShadowLooper.idleMainLooper();
        return detailController.get();
    }

    private void type(Activity screen, int editId, String text) {
        EditText edit = screen.findViewById(editId);
        // Focus goes to the field before the text is set, as it would when a user types.
        edit.requestFocus();
        edit.setText(text);
    }

    /** Taps a button on the detail screen and hands its result back to the main screen. */
    private int closeDetail(DrawDetailActivity detail, int buttonId) {
        detail.findViewById(buttonId).performClick();
        // Up to 1 s of looper time lets the click's work run and the screen finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return returnResult(detail);
    }

    private int returnResult(Activity detail) {
        // Fails unless the detail screen has called finish.
        assertTrue(detail.isFinishing());
        int result = shadowOf(detail).getResultCode();
        // Robolectric does not deliver the result by itself; receiveResult passes the code, with
        // no data, to the main screen's result handling for detailIntent's request.
        shadowOf(main).receiveResult(detailIntent, result, null);
        ShadowLooper.idleMainLooper();
        return result;
    }

    /** A mark saved the way a user makes one. */
    private void saveMark(double lat, double lon, String title, String desc) {
        startDraw(R.id.tv_create_mark);
        addPointAt(lat, lon);
        DrawDetailActivity detail = finishDraw();
        type(detail, R.id.et_title, title);
        type(detail, R.id.et_desc, desc);
        // 1100 is the result the detail screen sets after a save.
        assertEquals(1100, closeDetail(detail, R.id.btn_save));
    }

    private List<Marker> markersAt(double lat, double lon) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Positions within 1e-7 degrees, about 1 cm, count as the same place, which absorbs
            // rounding in the map's coordinates.
            if (Math.abs(marker.getPosition().getLatitude() - lat) < 1e-7 && Math.abs(marker.getPosition().getLongitude() - lon) < 1e-7) {
                found.add(marker);
            }
        }
        return found;
    }

    /** A tap on the map view's centre, where the camera target is. */
    private void tapMapCentre() {
        View view = ((Fragment) main.getSupportFragmentManager().findFragmentById(com.lib.map.box.R.id.lay_map)).requireView();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart read as one tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The longer idle lets the tap's selection and the card's showing finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private SimpleDetailDialogFragment detailCard() {
        return (SimpleDetailDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(SimpleDetailDialogFragment.class.getSimpleName());
    }

    /** The answer buttons of the CommonOptionDialog a screen shows. */
    private View answerView(FragmentActivity screen) {
        Fragment ask = screen.getSupportFragmentManager().findFragmentByTag(CommonOptionDialog.class.getSimpleName());
        // Null when no dialog is showing, which lets a test check that nothing asked.
        return ask == null ? null : ask.requireView();
    }

    // ------------------------------ the jobs ------------------------------

    @Test
    public void createMarkWithIconRadiusAndTitleSavesAndDraws() {
        openMain();
        startDraw(R.id.tv_create_mark);
        assertEquals(View.VISIBLE, bar().getVisibility());
        addPointAt(31.2, 121.5);
        assertEquals(1, markersAt(31.2, 121.5).size());
        ((EditText) bar().findViewById(R.id.et_radius)).setText("50");
        // The bar follows the radius field at once with one decimal, so 50 shows as Radius 50.0 m.
        assertEquals("Radius 50.0 m", barTotal());
        // The radius circle: its fill shows, its outline is transparent.
        assertEquals(MapOptionConfig.circleColor, map.getPolygons().get(0).getFillColor());
        assertEquals(Color.TRANSPARENT, map.getPolylines().get(0).getColor());

        DrawDetailActivity detail = finishDraw();
        // The detail screen receives the radius and the point; the GCJ-02 line puts longitude
        // first, so (31.2, 121.5) shows as 121.5,31.2.
        assertEquals("50", ((EditText) detail.findViewById(R.id.et_radius)).getText().toString());
        assertEquals("GCJ-02: 121.5,31.2", ((TextView) detail.findViewById(R.id.tv_gcj02_ll)).getText().toString());
        type(detail, R.id.et_title, "Well");
        ViewGroup icons = detail.findViewById(R.id.gl_icons);
        View park = icons.findViewWithTag(ResDrawIcon.PARK);
        // Picking an icon selects it and clears the default icon's selection.
        park.performClick();
        assertTrue(park.isSelected());
        assertFalse(icons.findViewWithTag(ResDrawIcon.DEFAULT).isSelected());
        assertEquals(1100, closeDetail(detail, R.id.btn_save));

        // The database row holds what was chosen: title, mark type, icon and a radius of exactly
        // 50.
        TbDrawInfo saved = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).get(0);
        assertEquals("Well", saved.getTitle());
        assertEquals(DrawType.MARK.getValue(), saved.getType());
        assertEquals(ResDrawIcon.PARK.getValue(), saved.getResDrawIconValue());
        assertEquals(50, saved.getRadiusM(), 0);
        TbPoint point = DaoAppHelper.getInstance().loadAll(TbPoint.class).get(0);
        assertEquals(31.2, point.getLatLng().getLatitude(), 1e-9);
        assertEquals(121.5, point.getLatLng().getLongitude(), 1e-9);
        // After saving, the mark and its circle are each drawn once, and the screen is back to its
        // add button.
        assertEquals(1, markersAt(31.2, 121.5).size());
        assertEquals(1, map.getPolygons().size());
        assertEquals(View.GONE, bar().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void createLineWithUndoLiveLengthAndSideDistances() {
        openMain();
        startDraw(R.id.tv_create_line);
        addPointAt(31.2, 121.5);
        // A line needs 2 points: finishing with 1 only shows a toast and starts no detail screen.
        main.findViewById(R.id.tv_finish_draw).performClick();
        assertEquals(main.getString(R.string.line_min_2_point), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        addPointAt(31.201, 121.5);
        // 0.001 degrees of latitude is about 111.2 m (about 111.19 km per degree on the earth's
        // mean radius), so each step north adds 111.2 m.
        assertEquals("Total 111.2 m", barTotal());
        addPointAt(31.202, 121.5);
        assertEquals("Total 222.4 m", barTotal());
        // Undo drops the last point, its marker and its 111.2 m.
        bar().findViewById(R.id.tv_repeal_point).performClick();
        assertEquals("Total 111.2 m", barTotal());
        assertEquals(0, markersAt(31.202, 121.5).size());

        DrawDetailActivity detail = finishDraw();
        assertEquals("111.2 m", ((TextView) detail.findViewById(R.id.tv_total_length)).getText().toString());
        // Counted before the switch so the check below sees only the labels it adds.
        int markers = map.getMarkers().size();
        ((CompoundButton) detail.findViewById(R.id.sc_side_distance)).setChecked(true);
        // Two points make one side, so turning side distances on adds one label marker.
        assertEquals(markers + 1, map.getMarkers().size());
        assertEquals(1100, closeDetail(detail, R.id.btn_save));

        TbDrawInfo saved = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).get(0);
        assertEquals(DrawType.LINE.getValue(), saved.getType());
        assertTrue(saved.getIsShowMargin());
        // Only the 2 remaining points are stored; the undone one is gone.
        assertEquals(2, DaoAppHelper.getInstance().loadAll(TbPoint.class).size());
        Polyline line = map.getPolylines().get(0);
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, line.getPoints().size());
        assertEquals(31.201, line.getPoints().get(1).getLatitude(), 1e-9);
    }

    @Test
    public void createAreaWithLiveAreaAndColourSwatches() {
        // The last-used colour is stored before the main screen opens, so the new area is filled
        // with it.
        int red = 0x66FF0000;
        SharePreMkConfig.getInstance().setColorLastTime(red);
        openMain();
        startDraw(R.id.tv_create_area);
        addPointAt(31.2, 121.5);
        addPointAt(31.201, 121.5);
        main.findViewById(R.id.tv_finish_draw).performClick();
        // An area needs 3 points; with 2, finishing only shows a toast.
        assertEquals(main.getString(R.string.area_min_3_point), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        addPointAt(31.201, 121.501);
        // The three points form a right triangle with legs of 0.001 degrees: 111.2 m north and
        // about 95.1 m east at latitude 31.2 (111.2 m times cos 31.2°), so about half of 111.2 ×
        // 95.1, shown as 5287.7 m².
        assertEquals("Total 5287.7 m²", barTotal());
        assertEquals(red, map.getPolygons().get(0).getFillColor());

        finishDraw();
        // Turned: the screen is made anew with its colour picker.
        detailController.recreate();
        DrawDetailActivity detail = detailController.get();
        ShadowLooper.idleMainLooper();
        assertEquals("5287.7 m²", ((TextView) detail.findViewById(R.id.tv_total_area)).getText().toString());
        int markers = map.getMarkers().size();
        ((CompoundButton) detail.findViewById(R.id.sc_not_show_total)).setChecked(true);
        // Hiding the total removes the marker that shows it.
        assertEquals(markers - 1, map.getMarkers().size());
        // Reset fills with the default polygon colour; the last-time swatch then gives red back
        // and shows the colour it replaced, polygonColor.
        detail.findViewById(R.id.ppv_reset).performClick();
        assertEquals(MapOptionConfig.polygonColor, map.getPolygons().get(0).getFillColor());
        detail.findViewById(R.id.ppv_last_time).performClick();
        assertEquals(red, map.getPolygons().get(0).getFillColor());
        assertEquals(MapOptionConfig.polygonColor, ((ColorPickerPanelView) detail.findViewById(R.id.ppv_last_time)).getColor());
        // Reset again, so the saved colour is the default one and it also becomes the stored
        // last-used colour.
        detail.findViewById(R.id.ppv_reset).performClick();
        assertEquals(1100, closeDetail(detail, R.id.btn_save));

        TbDrawInfo saved = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).get(0);
        assertEquals(DrawType.AREA.getValue(), saved.getType());
        assertTrue(saved.getIsNotShowTotalValue());
        assertEquals(MapOptionConfig.polygonColor, saved.getColorBlock());
        assertEquals(MapOptionConfig.polygonColor, SharePreMkConfig.getInstance().getColorLastTime());
        assertEquals(3, DaoAppHelper.getInstance().loadAll(TbPoint.class).size());
        assertEquals(1, map.getPolygons().size());
        // Saving keeps the 3 points and draws one polygon of 3 points, with no repeated closing
        // point.
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
    }

    @Test
    public void areaSideDistancesTurnedOffTakeTheClosingDistanceWithThem() {
        openMain();
        startDraw(R.id.tv_create_area);
        addPointAt(31.2, 121.5);
        addPointAt(31.201, 121.5);
        addPointAt(31.201, 121.501);
        DrawDetailActivity detail = finishDraw();
        ((CompoundButton) detail.findViewById(R.id.sc_side_distance)).setChecked(true);
        // Back returns to drawing, and the switch setting takes effect on the map.
        detail.onBackPressed();
        returnResult(detail);
        addPointAt(31.2, 121.501);
        // The fourth point (31.2, 121.501) makes the closing side back to (31.2, 121.5), whose
        // distance label sits at its midpoint (31.2, 121.5005).
        assertEquals(1, markersAt(31.2, 121.5005).size());

        detail = finishDraw();
        ((CompoundButton) detail.findViewById(R.id.sc_side_distance)).setChecked(false);
        detail.onBackPressed();
        returnResult(detail);
        // With side distances off, adding (31.1995, 121.5005) removes the old closing label and
        // puts none at the new closing side's midpoint (31.19975, 121.50025).
        addPointAt(31.1995, 121.5005);
        assertEquals(0, markersAt(31.2, 121.5005).size());
        assertEquals(0, markersAt(31.19975, 121.50025).size());
    }

    @Test
    public void markSelectedAgainOpensItsDetailAndDeleteAsksThenRemovesIt() {
        openMain();
        saveMark(31.2, 121.5, "Well", "");
        // saveMark leaves the camera on the mark, so a tap at the centre selects it and shows its
        // card.
        tapMapCentre();
        // The card's edit button reopens the mark for drawing, shows the bar and starts the detail
        // screen again.
        detailCard().requireView().findViewById(R.id.iv_edit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bar().getVisibility());

        DrawDetailActivity detail = followDetail();
        assertEquals("Well", ((EditText) detail.findViewById(R.id.et_title)).getText().toString());
        detail.findViewById(R.id.btn_delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View ask = answerView(detail);
        assertEquals(detail.getString(R.string.msg_delete_ask), ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        // Answering yes deletes the mark and finishes with 1400.
        ask.findViewById(R.id.dialog_yes).performClick();
        assertEquals(1400, returnResult(detail));

        // The mark leaves the map and both tables, and the screen goes back to its add button.
        assertTrue(markersAt(31.2, 121.5).isEmpty());
        assertTrue(DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).isEmpty());
        assertTrue(DaoAppHelper.getInstance().loadAll(TbPoint.class).isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void cancellingNewDrawWithPointsAsksThenDiscardsIt() {
        openMain();
        startDraw(R.id.tv_create_line);
        addPointAt(31.2, 121.5);
        // With a point placed, cancel asks before discarding.
        main.findViewById(R.id.tv_cancel_draw).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View ask = answerView(main);
        assertEquals(main.getString(R.string.main_discard_ask), ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        // No keeps drawing: the bar and the point's marker stay.
        ask.findViewById(R.id.dialog_no).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bar().getVisibility());
        assertEquals(1, markersAt(31.2, 121.5).size());

        main.findViewById(R.id.tv_cancel_draw).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Yes drops the unsaved line, and since it was never saved, no row exists.
        answerView(main).findViewById(R.id.dialog_yes).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(markersAt(31.2, 121.5).isEmpty());
        assertEquals(View.GONE, bar().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_add).getVisibility());
        assertTrue(DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).isEmpty());
    }

    @Test
    public void tapOnMarkShowsDetailCardAndCopiesLatLon() {
        // Location permission is granted before the main screen opens, so the screen can receive
        // the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMain();
        sendFix(22.5431, 114.0579);
        // The newest marker is taken as the user's position after the fix.
        LatLng user = map.getMarkers().get(map.getMarkers().size() - 1).getPosition();
        // About 1.1 km north of the user, as placed on the map.
        double lat = user.getLatitude() + 0.01, lon = user.getLongitude();
        saveMark(lat, lon, "Well", "Deep water");
        tapMapCentre();

        View card = detailCard().requireView();
        assertEquals("Well", ((TextView) card.findViewById(R.id.tv_mk_title)).getText().toString());
        assertEquals("Deep water", ((TextView) card.findViewById(R.id.tv_mk_desc)).getText().toString());
        // 0.01 degrees north is about 1112 m, shown rounded as 1.1 km.
        assertEquals("1.1 km", ((TextView) card.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).get(0).getDateTimes(),
                ((TextView) card.findViewById(R.id.tv_mk_create_time)).getText().toString());

        TextView latLon = card.findViewById(R.id.tv_ll);
        latLon.performClick();
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(latLon.getText().toString(), copied);
        // The copied text holds longitude, then latitude, each to 6 decimals.
        assertTrue(copied.contains(String.format("%.6f,%.6f", lon, lat)));
        assertEquals(main.getString(R.string.copy_lon_lat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedDrawIsDrawnOnceOnTheMapOfANewMainScreen() {
        openMain();
        saveMark(31.2, 121.5, "Well", "");
        // The first main screen is fully torn down, so the second must draw the saved mark from
        // storage, and exactly once.
        mainController.pause().stop().destroy();

        openMain();
        assertEquals(1, markersAt(31.2, 121.5).size());
        // The new screen's camera is moved onto the mark before the tap.
        moveTo(31.2, 121.5);
        tapMapCentre();
        assertEquals("Well", ((TextView) detailCard().requireView().findViewById(R.id.tv_mk_title)).getText().toString());
    }

    // ------------------------------ the rules beneath ------------------------------

    @Test
    public void leavingWithoutChangesDoesNotAskAndAnEditedSavedDrawComesBackFromTheDatabase() {
        openMain();
        saveMark(31.2, 121.5, "Well", "");
        startDraw(R.id.tv_create_mark);
        // A new mark with no points is cancelled without a question, since nothing would be lost.
        main.findViewById(R.id.tv_cancel_draw).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(answerView(main));
        assertEquals(View.GONE, bar().getVisibility());

        moveTo(31.2, 121.5);
        tapMapCentre();
        detailCard().requireView().findViewById(R.id.iv_edit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DrawDetailActivity detail = followDetail();
        type(detail, R.id.et_title, "Changed");
        // Back from the detail screen leaves the changed title unsaved and returns
        // RESULT_CANCELED, with the mark still in edit mode.
        detail.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, returnResult(detail));
        // A point added while editing stays on the map until the edit is discarded.
        addPointAt(31.21, 121.5);
        assertEquals(1, markersAt(31.21, 121.5).size());
        main.findViewById(R.id.tv_cancel_draw).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        answerView(main).findViewById(R.id.dialog_yes).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // After discarding, the saved mark is rebuilt from the database: back at its place, still
        // titled Well and listed once, while the added point is gone.
        assertEquals(1, markersAt(31.2, 121.5).size());
        assertTrue(markersAt(31.21, 121.5).isEmpty());
        assertEquals(1, MapDrawManager.getInstance().getDrawInfoList().size());
        assertEquals("Well", MapDrawManager.getInstance().getDrawInfoList().get(0).getTitle());
        assertEquals("Well", DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).get(0).getTitle());
    }

    @Test
    public void drawsReadAgainOnTheSameMapAreDrawnOnce() {
        openMain();
        saveMark(31.2, 121.5, "Well", "");
        // The data screen is opened on request 1500, and a cancelled result makes the main screen
        // read its draws again.
        main.findViewById(R.id.tv_menu_data).performClick();
        ShadowActivity.IntentForResult data = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1500, data.requestCode);
        shadowOf(main).receiveResult(data.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // Reading again must not draw the mark twice.
        assertEquals(1, markersAt(31.2, 121.5).size());
        assertEquals(1, MapDrawManager.getInstance().getDrawCount());
    }

    @Test
    public void markRefusesSavingWithoutPointAndAbbreviationWithoutTitle() {
        openMain();
        startDraw(R.id.tv_create_mark);
        // A mark needs 1 point, so finishing without one only shows a toast.
        main.findViewById(R.id.tv_finish_draw).performClick();
        assertEquals(main.getString(R.string.mark_min_1_point), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        addPointAt(31.2, 121.5);
        DrawDetailActivity detail = finishDraw();
        CompoundButton abbreviation = detail.findViewById(R.id.sc_show_abbreviation);
        // The abbreviation switch refuses to turn on while the title is empty, shows a toast and
        // turns itself back off.
        abbreviation.setChecked(true);
        assertEquals(detail.getString(R.string.can_not_abbreviation), ShadowToast.getTextOfLatestToast());
        assertFalse(abbreviation.isChecked());

        type(detail, R.id.et_title, "Well");
        abbreviation.setChecked(true);
        assertTrue(abbreviation.isChecked());
        ((ViewGroup) detail.findViewById(R.id.gl_icons)).findViewWithTag(ResDrawIcon.PARK).performClick();
        // With abbreviation on, choosing an icon shows a notice that text is shown instead of an
        // icon.
        assertEquals(detail.getString(R.string.is_txt_not_icon), ShadowToast.getTextOfLatestToast());
        assertEquals(1100, closeDetail(detail, R.id.btn_save));
        // The saved mark keeps the abbreviation setting and is drawn once.
        assertTrue(DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).get(0).getIsAbbreviation());
        assertEquals(1, markersAt(31.2, 121.5).size());
    }
}
