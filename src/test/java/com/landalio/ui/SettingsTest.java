/*
 * Exercises the main menu's data manager, map settings, unit choice and about screen under
 * Robolectric. openMain starts BackendStandIn and waits for the 16-character AES key, which
 * exports and imports need. Draws are seeded straight into the DAO, exported through
 * DataManagerActivity, and compared as sorted text lines before and after re-import. Map settings
 * tests flip switches, reload MapConfig and restart main after MapFactory.initMap so the next
 * start reads them. restoreMapConfig puts the static defaults back afterwards. Dialogs are found
 * by tags that are the formatted message strings.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.base.helper.PathConfig;
import com.base.prompt.PromptView;
import com.base.units.AESHelper;
import com.base.units.FileUtil;
import com.google.gson.Gson;
import com.landalio.AppCase;
import com.landalio.bean.DataExportImportBean;
import com.landalio.bean.UserInfoResp;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbDrawLabel;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapFactory;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.enums.MapImpleType;
import com.lib.map.enums.UnitType;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.sp.SharePreShowConfig;
import com.lib.map.utils.FormatMapUtil;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main menu's data manager, map settings, units and about screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppCase {

    /**
     * MapConfig's fields are static and serve as the settings' defaults, so the declared values
     * are put back for the tests after these.
     */
    @After
    public void restoreMapConfig() {
        MapConfig.useGcj02Coords = true;
        MapConfig.mapRotate = true;
        MapConfig.showSideDistance = false;
        MapConfig.markVibration = false;
        MapConfig.showNavigation = true;
        MapConfig.unitType = UnitType.METRIC;
    }

    /** The main screen with the backend, once the user info reply (the AES key) has come. */
    @Override
    protected void openMain() {
        // The backend is started only by tests that open main. The about tests that do not open
        // main reach no server.
        backend.BackendStandIn.start();
        super.openMain();
        waitFor(() -> SharePreUserConfig.getInstance().getAesKey().length() == 16);
    }

    private static DialogFragment dialog(FragmentActivity screen, String tag) {
        // Idles up to a second so the dialog's transaction is committed. Returns null if no
        // fragment has the tag, and throws ClassCastException if the tagged fragment is not a
        // DialogFragment.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A mark with a label and an area of three points, as the drawing screens save them. */
    private static void seedDraws() {
        TbDrawInfo mark = new TbDrawInfo(DrawType.MARK, 1000L);
        mark.setTitle("Gate");
        DaoAppHelper.getInstance().insertOrReplace(mark, TbDrawInfo.class);
        // The point and the label are linked to the mark only by its id.
        DaoAppHelper.getInstance().insertOrReplace(new TbPoint(mark.getId(), new OLatLng(22.5431, 114.0579), 1000L), TbPoint.class);
        DaoAppHelper.getInstance().insertOrReplace(new TbDrawLabel("label-1", mark.getId(), "work", 1000L, 1000L), TbDrawLabel.class);
        TbDrawInfo area = new TbDrawInfo(DrawType.AREA, 2000L);
        area.setTitle("Field");
        DaoAppHelper.getInstance().insertOrReplace(area, TbDrawInfo.class);
        // Three corners form the one polygon the import test expects to see redrawn.
        double[][] corners = {{22.50, 114.00}, {22.50, 114.01}, {22.51, 114.01}};
        for (double[] corner : corners) {
            DaoAppHelper.getInstance().insertOrReplace(new TbPoint(area.getId(), new OLatLng(corner[0], corner[1]), 2000L), TbPoint.class);
        }
    }

    /** Every stored draw as text: id, title, type, points and labels. */
    private static List<String> storedDraws() {
        List<String> draws = new ArrayList<>();
        for (TbDrawInfo draw : DaoAppHelper.getInstance().loadAll(TbDrawInfo.class)) {
            StringBuilder text = new StringBuilder(draw.getId() + " " + draw.getTitle() + " " + draw.getType());
            for (TbPoint point : draw.getPointList()) {
                // Integer coordinates are used so that float rounding cannot make two equal draws
                // differ.
                text.append(" ").append(point.getLatitudeInt()).append(",").append(point.getLongitudeInt());
            }
            for (TbDrawLabel label : draw.getDrawLabelList()) {
                text.append(" #").append(label.getLabelName());
            }
            draws.add(text.toString());
        }
        // Natural string order makes the comparison independent of DAO load order.
        draws.sort(null);
        return draws;
    }

    /** Data manager: export, confirm, and wait for the result dialog. */
    private DataManagerActivity exportAll() {
        // Earlier exports are removed so the listing holds only this one. listFiles returning null
        // would throw here.
        for (File old : new File(PathConfig.dataManagerPath).listFiles()) {
            old.delete();
        }
        menu(R.id.tv_menu_data);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Main opens the data manager for a result, and that result later makes main redraw.
        assertEquals(1500, request.requestCode);
        DataManagerActivity data = Robolectric.buildActivity(DataManagerActivity.class, request.intent).setup().get();
        data.findViewById(R.id.btn_mk_export).performClick();
        // The confirmation's tag is export notes formatted with 2, the two seeded draws.
        DialogFragment ask = dialog(data, data.getString(R.string.f_export_notes, 2));
        ask.requireView().findViewById(R.id.dialog_yes).performClick();
        ViewGroup content = data.findViewById(android.R.id.content);
        // A PromptView sits on top of the content while the export runs, and it must be gone once
        // the success dialog shows.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof PromptView);
        waitFor(() -> data.getSupportFragmentManager().findFragmentByTag(data.getString(R.string.export_success)) != null);
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof PromptView);
        return data;
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void exportWritesEveryDrawEncryptedAndListsTheFile() throws Exception {
        seedDraws();
        openMain();
        DataManagerActivity data = exportAll();

        File[] files = new File(PathConfig.dataManagerPath).listFiles();
        assertEquals(1, files.length);
        // Name pattern: data_, DAO version 14, eight-digit date, six-digit time, draw count 2,
        // extension .exp.
        assertTrue(files[0].getName(), files[0].getName().matches("data_14_\\d{8}_\\d{6}_2\\.exp"));
        String content = FileUtil.readFile(files[0].getPath());
        // A title missing from the file's text shows that the content is encrypted.
        assertFalse(content.contains("Gate"));
        DataExportImportBean exported = new Gson().fromJson(
                AESHelper.getInstance().decrypt(content, SharePreUserConfig.getInstance().getAesKey()), DataExportImportBean.class);
        assertEquals(14, exported.getDaoVersion());
        assertEquals(2, exported.getDataList().size());

        RecyclerView list = data.findViewById(R.id.rv);
        // Measuring and laying out at 1000 × 1000 creates the child rows that getChildAt reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(files[0].getName(), ((TextView) list.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString());
    }

    @Test
    public void importOfAnExportRestoresTheSameDrawsOnTheMap() throws Exception {
        seedDraws();
        openMain();
        List<String> before = storedDraws();
        DataManagerActivity data = exportAll();
        // The file is read before the draws are deleted and re-imported.
        byte[] exported = FileUtil.readFile(new File(PathConfig.dataManagerPath).listFiles()[0].getPath()).getBytes(StandardCharsets.UTF_8);
        // Iterates over a copy because deleteDraw changes the manager's list.
        for (TbDrawInfo draw : new ArrayList<>(MapDrawManager.getInstance().getDrawInfoList())) {
            MapDrawManager.getInstance().deleteDraw(draw.getId());
        }
        assertTrue(DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).isEmpty());
        assertTrue(map.getPolygons().isEmpty());

        data.findViewById(R.id.btn_mk_import).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1401, pick.requestCode);
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // Registering the content Uri makes the shadow resolver return the exported bytes when the
        // app opens the picked file.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(exported));
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The confirmation names 2 draws, read from the file.
        DialogFragment ask = dialog(data, data.getString(R.string.import_notes, 2));
        ask.requireView().findViewById(R.id.dialog_yes).performClick();
        waitFor(() -> data.getSupportFragmentManager().findFragmentByTag(data.getString(R.string.f_import_data_success, 2)) != null);
        // Ids, titles, types, points and labels all match the state before export.
        assertEquals(before, storedDraws());

        // Even a cancelled result from the data manager makes main redraw the map, as the polygon
        // and marker checks show.
        shadowOf(main).receiveResult(new Intent(main, DataManagerActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(1, map.getPolygons().size());
        boolean markShown = false;
        for (Marker marker : map.getMarkers()) {
            // A tolerance of 0.01 degrees allows for the map showing a converted position.
            markShown |= Math.abs(marker.getPosition().getLatitude() - 22.5431) < 0.01 && Math.abs(marker.getPosition().getLongitude() - 114.0579) < 0.01;
        }
        assertTrue(markShown);
    }

    @Test
    public void importRefusesFilesThatAreNotExportsOrAreNewerAndEndsOnOneWithoutDraws() throws Exception {
        openMain();
        menu(R.id.tv_menu_data);
        DataManagerActivity data = Robolectric.buildActivity(DataManagerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        File notes = new File(app.getCacheDir(), "notes.txt");
        FileUtil.writeFile(notes.getParent(), notes.getName(), "shopping: bread, milk");
        data.findViewById(R.id.btn_mk_import).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // Plain text that is not an export is refused with file_unable_import.
        assertNotNull(dialog(data, data.getString(R.string.file_unable_import)));

        // DAO version 15 is one above the 14 that exports write.
        DataExportImportBean newer = new DataExportImportBean(15, new ArrayList<>());
        FileUtil.writeFile(notes.getParent(), "newer.exp",
                AESHelper.getInstance().encrypt(new Gson().toJson(newer), SharePreUserConfig.getInstance().getAesKey()));
        data.findViewById(R.id.btn_mk_import).performClick();
        pick = shadowOf(data).getNextStartedActivityForResult();
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(notes.getParent(), "newer.exp"))));
        assertNotNull(dialog(data, data.getString(R.string.import_error_higher_to_lower)));
        // A refused file never reaches the confirmation.
        assertNull(data.getSupportFragmentManager().findFragmentByTag(data.getString(R.string.import_notes, 0)));

        // A JSON file that holds no draws: asked, then the import ends with its result.
        FileUtil.writeFile(notes.getParent(), "settings.json", "{\"theme\":\"dark\"}");
        data.findViewById(R.id.btn_mk_import).performClick();
        pick = shadowOf(data).getNextStartedActivityForResult();
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(notes.getParent(), "settings.json"))));
        // A JSON file with no draws still asks for confirmation, with a count of 0.
        dialog(data, data.getString(R.string.import_notes, 0)).requireView().findViewById(R.id.dialog_yes).performClick();
        waitFor(() -> data.getSupportFragmentManager().findFragmentByTag(data.getString(R.string.f_import_data_success, 0)) != null);
        ViewGroup content = data.findViewById(android.R.id.content);
        // The progress prompt is removed after the empty import as well.
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof PromptView);
    }

    @Test
    public void mapSettingsAreSavedAppliedAndReadBackOnTheNextStart() {
        // Navigation is stored as off, so the switch click below turns it on.
        SharePreShowConfig.getInstance().setShowNavigation(false);
        openMain();
        // A bearing of 40 lets the rotation switch be seen resetting it.
        map.setCameraPosition(new CameraPosition.Builder().bearing(40).build());
        menu(R.id.tv_menu_map_set);
        MapSetActivity settings = open(MapSetActivity.class);

        settings.findViewById(R.id.lay_type_amap).performClick();
        assertEquals(settings.getString(R.string.map_type_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MapImpleType.IMPLE_TYPE_AMAP, SharePreMapConfig.getInstance().getMapImpleType());
        ShadowToast.reset();
        // Selecting the map type that is already chosen shows no toast.
        settings.findViewById(R.id.lay_type_amap).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.sc_trans).performClick();
        // Turning conversion off only takes effect after a restart, as the toast says.
        assertEquals(settings.getString(R.string.restart_app_work), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.sc_map_rotate).performClick();
        // Turning rotation off resets the bearing to 0.
        assertEquals(0, map.getCameraPosition().bearing, 1e-9);
        settings.findViewById(R.id.sc_side_distance).performClick();
        settings.findViewById(R.id.sc_mark_vibration).performClick();
        // Turning vibration on vibrates once for 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        settings.findViewById(R.id.sc_show_navigation).performClick();

        // loadConfig rereads the stored settings into MapConfig's static fields.
        MapConfig.loadConfig();
        assertFalse(MapConfig.useGcj02Coords);
        assertFalse(MapConfig.mapRotate);
        assertTrue(MapConfig.showSideDistance);
        assertTrue(MapConfig.markVibration);
        assertTrue(MapConfig.showNavigation);
        // A new settings screen shows the stored choices.
        MapSetActivity again = Robolectric.buildActivity(MapSetActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_select_amap).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_select_default).getVisibility());
        assertFalse(((SwitchCompat) again.findViewById(R.id.sc_trans)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.sc_map_rotate)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.sc_side_distance)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.sc_mark_vibration)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.lay_show_nav).getVisibility());
    }

    /** A camera target (or marker) at exactly this point. */
    private static void assertAt(double lat, double lon, LatLng position) {
        // Positions must match within 1e-7 degrees, so any coordinate conversion would fail the
        // check.
        assertEquals(lat, position.getLatitude(), 1e-7);
        assertEquals(lon, position.getLongitude(), 1e-7);
    }

    @Test
    public void withConversionOffAPointLandsAtTheCrosshairAndCameraAndDrawsStayPut() {
        openMain();
        menu(R.id.tv_menu_map_set);
        // Conversion is on by default, so this click turns it off.
        open(MapSetActivity.class).findViewById(R.id.sc_trans).performClick();
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(30.277, 120.157)).build());
        // The next start reads the setting as AppContext does.
        mainController.pause().stop().destroy();
        // initMap rereads the setting, as on a fresh start of the app.
        MapFactory.initMap(app);
        openMain();
        // With conversion off, the camera comes back at the same point, unshifted.
        assertAt(30.277, 120.157, map.getCameraPosition().target);

        MapDrawManager draws = MapDrawManager.getInstance();
        draws.startNewDraw(DrawType.MARK);
        // The point is added at the crosshair, which is the camera's target.
        main.findViewById(R.id.tv_add_point).performClick();
        assertAt(30.277, 120.157, map.getMarkers().get(map.getMarkers().size() - 1).getPosition());
        draws.saveCurrentDraw();
        draws.resetDrawState();
        mainController.pause().stop().destroy();
        openMain();
        assertAt(30.277, 120.157, map.getCameraPosition().target);
        // After a restart, both the camera and the saved mark are still at the same unconverted
        // point.
        assertAt(30.277, 120.157, map.getMarkers().get(map.getMarkers().size() - 1).getPosition());

        // Conversion on again: the point, kept as WGS-84, is converted for the GCJ-02 map.
        menu(R.id.tv_menu_map_set);
        open(MapSetActivity.class).findViewById(R.id.sc_trans).performClick();
        mainController.pause().stop().destroy();
        MapFactory.initMap(app);
        openMain();
        // The expected position is computed by OLatLng's own conversion instead of using a fixed
        // offset.
        OLatLng onMap = new OLatLng(30.277, 120.157, CsysTypeLatLng.WGS84).toGcj02();
        assertAt(onMap.getLatitude(), onMap.getLongitude(), map.getMarkers().get(map.getMarkers().size() - 1).getPosition());
    }

    @Test
    public void unitChoiceChangesHowAreasAreShown() {
        openMain();
        menu(R.id.tv_menu_unit);
        UnitSelectActivity units = open(UnitSelectActivity.class);
        assertEquals(View.VISIBLE, units.findViewById(R.id.iv_select_metric).getVisibility());
        // 25,000 m² / 10,000 m² per hm² = 2.5 hm².
        assertEquals("2.5 hm²", FormatMapUtil.formatArea(25000));

        units.findViewById(R.id.lay_select_china).performClick();
        assertEquals(View.VISIBLE, units.findViewById(R.id.iv_select_china).getVisibility());
        // 25,000 m² shown as 37.5 mu means about 666.67 m² per mu. The choice is saved as
        // UnitType.CHINA.
        assertEquals("37.5 mu", FormatMapUtil.formatArea(25000));
        assertEquals(UnitType.CHINA, SharePreShowConfig.getInstance().getUnitType());

        units.findViewById(R.id.lay_select_metric).performClick();
        assertEquals("2.5 hm²", FormatMapUtil.formatArea(25000));
        assertEquals(UnitType.METRIC, SharePreShowConfig.getInstance().getUnitType());
    }

    @Test
    public void aboutCopiesIdsAndAccountsAndOpensMarketPagesAndReward() {
        // The account buttons copy their text and then launch this package, so it must be
        // installed.
        install("com.tencent.mm");
        openMain();
        menu(R.id.tv_menu_about);
        AboutUsActivity about = open(AboutUsActivity.class);
        String ids = SharePreAppConfig.getInstance().getRandomIds();
        TextView version = about.findViewById(R.id.tv_app_version);
        // The version text ends with the random ids stored in SharePreAppConfig.
        assertTrue(version.getText().toString(), version.getText().toString().matches("v1\\.3\\.0-.*-" + ids));

        // A click copies only the ids.
        version.performClick();
        assertEquals(ids, clipboard());
        // A long click changes the middle part of the text to the value asserted.
        version.performLongClick();
        assertEquals("v1.3.0-aGooglePlay-" + ids, version.getText().toString());

        about.findViewById(R.id.lay_official_accounts).performClick();
        // The account name comes from the stored user info and is followed by a toast.
        assertEquals(SharePreUserConfig.getInstance().getOa(), clipboard());
        assertEquals(about.getString(R.string.wx_oa_copy_success), ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        about.findViewById(R.id.lay_wx).performClick();
        assertEquals(((TextView) about.findViewById(R.id.tv_wx)).getText().toString(), clipboard());
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        about.findViewById(R.id.lay_support).performClick();
        // The support entry opens the market page of the app's own package.
        assertEquals(Uri.parse("market://details?id=com.landalio.mapmark"), shadowOf(app).getNextStartedActivity().getData());
        about.findViewById(R.id.lay_record).performClick();
        assertEquals(about.getString(R.string.app_record), shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_TITLE"));
        about.findViewById(R.id.tv_pp).performClick();
        // The privacy link hands WebCommonActivity the server's page address in EXTRA_WEB_URL.
        assertEquals("http://app.example:9091/mkpp", shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_WEB_URL"));

        assertEquals(View.VISIBLE, about.findViewById(R.id.lay_reward).getVisibility());
        about.findViewById(R.id.lay_reward).performClick();
        assertEquals(RewardUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A user info with openReward false hides the reward entry on the next about screen built.
        SharePreUserConfig.getInstance().saveUserInfo(new Gson().fromJson("{\"type\":5,\"openReward\":false}", UserInfoResp.class));
        AboutUsActivity closed = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(View.GONE, closed.findViewById(R.id.lay_reward).getVisibility());
    }
}
