/*
 * Drives the search screen, the coordinate-input panel and the navigation chooser through
 * Robolectric, starting from the main screen, and checks the list rows, map markers, camera,
 * stored search records and saved preferences. openSearch takes the intent that main queued when
 * its search button was tapped and builds the search activity from it. openCoordinateInput then
 * hands that activity's result back to main, because Robolectric does not deliver results on its
 * own. The fields search, searchController and searchIntent are replaced on every openSearch;
 * main, map, app and waitFor come from AppCase. Each test must call openMain before openSearch,
 * and inFutian before openMain when a saved region is wanted.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.landalio.AppCase;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.bean.TbSearchRecords;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.UserType;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreCoordinateConfig;
import com.landalio.ui.dialog.NavigationSelectFragment;
import com.landalio.ui.dialog.SimpleDetailDialogFragment;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Search, coordinate input and navigation, from the main screen's search button. The places come
 * from the AMap stand-in's table (stubs/places.tsv); the map opens on its default camera, Futian
 * in Shenzhen at zoom 14.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppCase {

    /**
     * Place titles the district-scope search for 公园 is expected to list, in this order, nearest to
     * the map centre first. Tests that saved a matching draw insert its title at index 0 before
     * comparing, because draw rows come before place rows.
     */
    private static final List<String> FUTIAN_PARKS_NEAREST_FIRST = Arrays.asList("莲花山公园", "皇岗公园",
            "香蜜公园", "中心公园", "笔架山公园", "荔枝公园", "红树林生态公园");

    /**
     * The controller of the latest search activity; it is kept so the navigation test can recreate
     * that activity in place.
     */
    private ActivityController<SearchPointActivity> searchController;
    /**
     * The current search activity. openSearch replaces it, and so does the navigation test after
     * recreate, so helpers always read the newest instance.
     */
    private SearchPointActivity search;
    /**
     * The intent main started the search screen with. openCoordinateInput passes it to
     * receiveResult so main can match the result to its request.
     */
    private Intent searchIntent;

    /** The user's city and district as an earlier lookup saved them, so no lookup is sent. */
    private void inFutian() {
        // A city code paired with its name and a district code paired with its name, written
        // before openMain so the main screen starts with a known region. The record and preference
        // checks later compare against these same codes.
        SharePreMapConfig.getInstance().setUserCity("0755", "深圳市");
        SharePreMapConfig.getInstance().setUserAd("440304", "福田区");
    }

    /** Taps the main screen's search button and opens the screen it asks for. */
    private void openSearch() {
        // The click makes main queue a start-for-result. getNextStartedActivityForResult removes
        // it from that queue, so every call to openSearch needs a fresh click.
        main.findViewById(R.id.tv_search).performClick();
        searchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the test touches them.
        searchController = Robolectric.buildActivity(SearchPointActivity.class, searchIntent).setup();
        search = searchController.get();
        // Gives posted main-looper work, such as the first result list and the query hint, time to
        // run before assertions read the screen.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The search screen's coordinate button, its result handed back to the main screen. */
    private View openCoordinateInput() {
        openSearch();
        search.findViewById(R.id.iv_coordinate).performClick();
        // The coordinate button is expected to close the search screen with a result rather than
        // open a view of its own.
        assertTrue(search.isFinishing());
        // Robolectric does not route a finished activity's result to its caller, so the result
        // code and intent are passed to main by hand.
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Idling for a second lets main attach the coordinate fragment. If no fragment is in
        // lay_coordinate, the getView call fails with a NullPointerException instead of a clear
        // assertion.
        return main.getSupportFragmentManager().findFragmentById(R.id.lay_coordinate).getView();
    }

    /**
     * Sets the query without submitting it, so only the text-change path runs; the 100 ms idle
     * lets the resulting search and its reply reach the list.
     */
    private void type(String text) {
        ((SearchView) search.findViewById(R.id.sv_keyword)).setQuery(text, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The row at a position of a list, laid out. */
    private View row(int listId, int position) {
        // A RecyclerView binds only the rows it lays out. Scrolling there and idling first means
        // findViewHolderForAdapterPosition finds a holder instead of returning null.
        RecyclerView list = search.findViewById(listId);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Throws a NullPointerException if the row has no view with that id.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Titles of the result rows: world cities, own draws, places; the footer row is left out. */
    private List<String> resultTitles() {
        // Result rows use different layouts, so each row is tried for tv_name, then tv_mk_title,
        // then tv_title. A row that has none of the three ends the loop with a
        // NullPointerException.
        RecyclerView list = search.findViewById(R.id.rv);
        List<String> titles = new ArrayList<>();
        // The last adapter item is always the load-more footer. The bound of itemCount - 1 skips
        // it, so an empty result returns an empty list even though the adapter still holds one
        // item.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = row(R.id.rv, i);
            TextView title = row.findViewById(R.id.tv_name);
            if (title == null) {
                title = row.findViewById(R.id.tv_mk_title);
            }
            if (title == null) {
                title = row.findViewById(R.id.tv_title);
            }
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * Reads the footer's text: no_more_data when paging is done, or f_too_much_search when the
     * scope is too broad.
     */
    private String footer() {
        RecyclerView list = search.findViewById(R.id.rv);
        return text(row(R.id.rv, list.getAdapter().getItemCount() - 1), com.landalio.base_core.R.id.base_tv_load_more);
    }

    /**
     * Counts markers within 1e-6 degrees of the point on both axes. For example, a marker at
     * 22.5469041 matches 22.546904, which lets the tests compare doubles produced by coordinate
     * conversion.
     */
    private int markersAt(double lat, double lon) {
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().getLatitude() - lat) < 1e-6 && Math.abs(marker.getPosition().getLongitude() - lon) < 1e-6) {
                count++;
            }
        }
        return count;
    }

    /**
     * The same 1e-6 degree tolerance as markersAt, applied to the camera target.
     */
    private void assertCameraAt(double lat, double lon) {
        assertEquals(lat, map.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(lon, map.getCameraPosition().target.getLongitude(), 1e-6);
    }

    /** A mark saved earlier by the user. */
    private TbDrawInfo saveMark(String title, OLatLng point, boolean hidden) {
        // The draw gets the current time in milliseconds. Its point row is stored under the draw's
        // id, so the two rows are linked through draw.getId().
        TbDrawInfo draw = new TbDrawInfo(DrawType.MARK, System.currentTimeMillis());
        draw.setTitle(title);
        // A hidden draw is expected to have no marker on the map when main opens.
        draw.setIsHide(hidden);
        DaoAppHelper.getInstance().insertOrReplace(new TbPoint(draw.getId(), point, System.currentTimeMillis()), TbPoint.class);
        DaoAppHelper.getInstance().insertOrReplace(draw, TbDrawInfo.class);
        return draw;
    }

    private List<TbSearchRecords> records() {
        return DaoAppHelper.getInstance().loadAll(TbSearchRecords.class);
    }

    private long latestRecordUpdate() {
        // The newest update time across all records, or 0 when there are none, used to notice a
        // record that is rewritten in place.
        return records().stream().mapToLong(TbSearchRecords::getUpdateTime).max().orElse(0);
    }

    /** Types a keyword and presses search; waits until the record is written. */
    private void submitSearch(String keyword) throws InterruptedException {
        openSearch();
        type(keyword);
        // The count and newest update time are taken before submitting so that waitFor can tell
        // when the write has happened.
        int count = records().size();
        long updated = latestRecordUpdate();
        // Waiting 5 ms makes the new write's update time greater than the saved maximum, so the
        // second condition below also detects a repeat search that replaces a record without
        // adding one.
        Thread.sleep(5);
        ((SearchView) search.findViewById(R.id.sv_keyword)).setQuery(keyword, true);
        assertTrue(search.isFinishing());
        // Records are written off the main thread. Waiting for either a new row or a newer update
        // time covers both an insert and a rewrite of an existing keyword-and-region record.
        waitFor(() -> records().size() > count || latestRecordUpdate() > updated);
    }

    private TbDrawInfo storedDraw(String id) {
        // The cache is refreshed before loadAll so the visibility flag checked afterwards is the
        // one stored after the tap. Returns null when no draw has that id.
        DaoAppHelper.getInstance().refreshAllCache();
        for (TbDrawInfo draw : DaoAppHelper.getInstance().loadAll(TbDrawInfo.class)) {
            if (draw.getId().equals(id)) {
                return draw;
            }
        }
        return null;
    }

    /** A tap on the map's centre, where a typed point's marker stands, then a button of its card. */
    private void tapMarkerCardButton(int buttonId) {
        View mapView = main.getSupportFragmentManager().findFragmentById(com.lib.map.box.R.id.lay_map).getView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one downTime and are 50 ms apart, giving a short tap at the same spot;
        // a long press would not open the card.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Dialog fragments are found by their simple class name used as the tag. The 1 s idle
        // before this lets the card attach; without it, card would be null.
        Fragment card = main.getSupportFragmentManager().findFragmentByTag(SimpleDetailDialogFragment.class.getSimpleName());
        card.getView().findViewById(buttonId).performClick();
    }

    // ------------------------------ jobs ------------------------------

    @Test
    public void searchListsOwnDrawsAndPlacesInScopeMoreOnScrollAndSaysWhenNoneOrTooBroad() {
        // The saved mark's title contains 公园, so it is expected to match the keyword in every
        // scope.
        inFutian();
        saveMark("公园晨跑", new OLatLng(22.55, 114.06, CsysTypeLatLng.GCJ02), false);
        openMain();
        openSearch();

        // District scope: Futian's parks within 10 km of the map centre, after the matching draw.
        type("公园");
        List<String> expected = new ArrayList<>(FUTIAN_PARKS_NEAREST_FIRST);
        // The draw goes first, giving eight titles: the draw and then the seven district parks.
        expected.add(0, "公园晨跑");
        assertEquals(expected, resultTitles());
        assertEquals(main.getString(com.lib.http.R.string.no_more_data), footer());

        // City scope: Shenzhen's 17 parks, 15 a page; scrolling to the end loads the last 2.
        search.findViewById(R.id.tv_city).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // One draw row, fifteen place rows as the first page, and the footer. A sixteenth place
        // would mean the page size changed.
        assertEquals(1 + 15 + 1, ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount());
        RecyclerView list = search.findViewById(R.id.rv);
        // Scrolling to index 16, the last place of page one, makes the list load the next page.
        // Three seconds lets it arrive, giving 1 + 17 titles.
        list.smoothScrollToPosition(16);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        List<String> titles = resultTitles();
        assertEquals(1 + 17, titles.size());
        // Every title is expected to be distinct, so the second page repeats no row from the
        // first.
        assertEquals(1 + 17, titles.stream().distinct().count());
        assertEquals(main.getString(com.lib.http.R.string.no_more_data), footer());

        // Nationwide: parks in four cities are too many; the draw still shows.
        search.findViewById(R.id.tv_nationwide).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // With the nationwide scope, places are replaced by the too-broad footer carrying the city
        // count of 4, while the draw row is still listed.
        assertEquals(Arrays.asList("公园晨跑"), resultTitles());
        assertEquals(String.format(main.getString(R.string.f_too_much_search), "4"), footer());

        type("无此地名");
        // No titles and a no_more_data footer: an unmatched keyword shows only the footer row.
        assertEquals(0, resultTitles().size());
        assertEquals(main.getString(com.lib.http.R.string.no_more_data), footer());
    }

    @Test
    public void tappingPlaceMarksItMovesMapAndSavesRecordThatHistoryReplaysAndDeletes() throws InterruptedException {
        inFutian();
        openMain();
        openSearch();
        type("荔枝");
        assertEquals(Arrays.asList("荔枝公园"), resultTitles());
        // The place row shows the address from the place data along with the title.
        assertEquals("深圳市福田区红岭中路1001号", text(row(R.id.rv, 0), R.id.tv_address));

        row(R.id.rv, 0).performClick();
        // Idling until the main looper is empty lets main handle the returned place before the
        // marker and camera are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(search.isFinishing());
        assertEquals(1, markersAt(22.546904, 114.097130));
        assertCameraAt(22.546904, 114.097130);
        // The record is written off the main thread, so the test waits for it. It keeps the typed
        // keyword and the district code from inFutian, not the place's title.
        waitFor(() -> records().size() == 1);
        TbSearchRecords record = records().get(0);
        assertEquals("荔枝", record.getText());
        assertEquals("440304", record.getAdCode());

        openSearch();
        // The history list fills asynchronously after the screen opens.
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.rv_record)).getAdapter().getItemCount() == 1);
        View history = row(R.id.rv_record, 0);
        assertEquals("荔枝", text(history, R.id.tv_search_title));
        // The range label is the stored city name and district name separated by a space.
        assertEquals("深圳市 福田区", text(history, R.id.tv_range));
        // Tapping a history row puts its keyword back in the query and runs the search again,
        // giving the same single result.
        history.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("荔枝", ((SearchView) search.findViewById(R.id.sv_keyword)).getQuery().toString());
        assertEquals(Arrays.asList("荔枝公园"), resultTitles());

        // The query is cleared first, so the history row is what gets laid out and tapped for
        // deletion.
        type("");
        row(R.id.rv_record, 0).findViewById(R.id.iv_del_item).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_record)).getAdapter().getItemCount());
        // Deleting the row also removes the stored record, not just the list item.
        assertTrue(records().isEmpty());
    }

    @Test
    public void tappingOwnDrawShowsAndCentresItAndRowTogglesItsVisibility() {
        inFutian();
        // The mark is saved hidden, so no marker is expected before the row's icon is tapped.
        TbDrawInfo draw = saveMark("观景台", new OLatLng(22.5600, 114.0700, CsysTypeLatLng.GCJ02), true);
        openMain();
        assertEquals(0, markersAt(22.56, 114.07));
        openSearch();
        type("观景");
        assertEquals(Arrays.asList("观景台"), resultTitles());

        // Each tap of the eye icon flips the stored isHide flag and the marker together: the first
        // tap shows the mark and the second hides it again.
        row(R.id.rv, 0).findViewById(R.id.iv_mk_show_hide).performClick();
        assertFalse(storedDraw(draw.getId()).getIsHide());
        assertEquals(1, markersAt(22.56, 114.07));
        row(R.id.rv, 0).findViewById(R.id.iv_mk_show_hide).performClick();
        assertTrue(storedDraw(draw.getId()).getIsHide());
        assertEquals(0, markersAt(22.56, 114.07));

        // Tapping the info area instead closes the search screen. It also unhides the mark, even
        // though it was hidden just before, and centres the camera on it.
        row(R.id.rv, 0).findViewById(R.id.lay_mk_info).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(search.isFinishing());
        assertFalse(storedDraw(draw.getId()).getIsHide());
        assertEquals(1, markersAt(22.56, 114.07));
        assertCameraAt(22.56, 114.07);
    }

    @Test
    public void worldCitiesAreNotListedWithoutTheAdminUnlock() throws InterruptedException {
        inFutian();
        openMain();
        // Waits until the world-city table has rows, so an empty result below comes from the
        // unlock rule and not from data that has not loaded yet.
        waitFor(() -> DaoAppHelper.getInstance().loadAll(TbWorldCity.class).size() > 0);
        openSearch();
        // Both a prefix and a full name are tried, so neither partial nor exact matching lists a
        // world city.
        type("里约");
        assertEquals(0, resultTitles().size());
        type("里约热内卢");
        assertEquals(0, resultTitles().size());
    }

    @Test
    public void cameraMoveAtDistrictZoomNamesNewRegionInHintAndScope() throws InterruptedException {
        // This test waits on a region lookup for the new camera position, so the backend is
        // started first.
        backend.BackendStandIn.start();
        inFutian();
        openMain();
        openSearch();
        SearchView keyword = search.findViewById(R.id.sv_keyword);
        assertEquals(String.format(main.getString(R.string.f_search_hint), "深圳市福田区"), keyword.getQueryHint().toString());

        // More than 10 km west, at district zoom: Shenzhen Bay Park in Nanshan.
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(22.5105, 113.9512)).zoom(12).build());
        String nanshan = String.format(main.getString(R.string.f_search_hint), "深圳市南山区");
        // The hint changes only after the lookup replies, so the test polls for it.
        waitFor(() -> nanshan.equals(keyword.getQueryHint().toString()));
        assertEquals("南山区", ((TextView) search.findViewById(R.id.tv_district)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_district).getVisibility());
        assertEquals("440305", SharePreMapConfig.getInstance().getUserAdCode());
        // The city code is unchanged because the new district is in the same city. Only the
        // district code is replaced.
        assertEquals("0755", SharePreMapConfig.getInstance().getUserCityCode());
    }

    @Test
    public void coordinateInputPlacesMarkerWithAddressInDecimalOrDmsAndKeepsSystem() throws InterruptedException {
        // The panel's address line needs reverse-geocoding replies, so the backend is started
        // first.
        backend.BackendStandIn.start();
        inFutian();
        openMain();
        View input = openCoordinateInput();
        TextView address = input.findViewById(R.id.tv_address);
        EditText latitude = input.findViewById(R.id.et_latitude);
        EditText longitude = input.findViewById(R.id.et_longitude);
        // It opens on the map centre and its address, the seconds filled too.
        assertEquals("22.546211", latitude.getText().toString());
        // The seconds fields are filled from MapConfig.defaultLatLng's own text methods, so the
        // check follows whatever formatting those methods use.
        assertEquals(Arrays.asList(MapConfig.defaultLatLng.latSecondText(), MapConfig.defaultLatLng.lonSecondText()),
                Arrays.asList(text(input, R.id.et_lat_s), text(input, R.id.et_lon_s)));
        waitFor(() -> address.getText().toString().endsWith("深圳市民中心"));

        // 95 is outside the -90 to 90 latitude range. DONE shows the range toast, and the test
        // then goes on to a valid entry.
        latitude.setText("95");
        latitude.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(main.getString(R.string.error_latitude_range), ShadowToast.getTextOfLatestToast());
        latitude.setText("22.546904");
        longitude.setText("114.09713");
        latitude.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A valid decimal pair places a marker exactly there and moves the camera to it; the full
        // address follows once the reply arrives.
        assertEquals(1, markersAt(22.546904, 114.097130));
        assertCameraAt(22.546904, 114.097130);
        waitFor(() -> "广东省深圳市福田区园岭街道红岭中路1001号荔枝公园".equals(address.getText().toString()));
        // Far from every place the service knows (Sydney), the address is unknown.
        latitude.setText("-33.8568");
        longitude.setText("151.2153");
        latitude.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForServerCalls();
        assertEquals(main.getString(R.string.unknown_places), address.getText().toString());

        // WGS-84 is kept for the next time; a WGS-84 entry shows on the GCJ-02 map where it is.
        input.findViewById(R.id.tv_wgs84).performClick();
        // Choosing WGS-84 is saved to preferences at once, which keeps that system for the next
        // time the panel opens.
        assertEquals(CsysTypeLatLng.WGS84, SharePreCoordinateConfig.getInstance().getCsysType());
        input.findViewById(R.id.iv_change_type).performClick();
        // The switch moves the panel to degree-minute-second fields and saves that choice as well.
        assertFalse(SharePreCoordinateConfig.getInstance().isLatLngType());
        EditText minute = input.findViewById(R.id.et_lat_m);
        // A minute of 61 is rejected with the error_minute toast when NEXT is pressed.
        minute.setText("61");
        minute.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(main.getString(R.string.error_minute), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_lat_d)).setText("22");
        // Worked values: 22°33'0" is 22 + 33/60 = 22.55, and 114°3'36" is 114 + 3/60 + 36/3600 =
        // 114.06.
        minute.setText("33");
        ((EditText) input.findViewById(R.id.et_lat_s)).setText("0");
        ((EditText) input.findViewById(R.id.et_lon_d)).setText("114");
        ((EditText) input.findViewById(R.id.et_lon_m)).setText("3");
        ((EditText) input.findViewById(R.id.et_lon_s)).setText("36");
        minute.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The entry is WGS-84 but the map uses GCJ-02, so the marker is expected at the converted
        // position, not at 22.55, 114.06.
        OLatLng onMap = new OLatLng(22.55, 114.06, CsysTypeLatLng.WGS84).toGcj02();
        assertEquals(1, markersAt(onMap.getLatitude(), onMap.getLongitude()));
        waitFor(() -> address.getText().toString().endsWith("深圳市民中心"));
    }

    @Test
    public void navigationOffersInstalledAppsAndStartsChosenOneWithDestination() {
        inFutian();
        openMain();
        openSearch();
        type("荔枝");
        row(R.id.rv, 0).findViewById(R.id.iv_navigation).performClick();
        // With no navigation package installed, tapping the icon only shows the
        // uninstall_naviagtion toast.
        assertEquals(main.getString(R.string.uninstall_naviagtion), ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing this package is what makes the chooser offer the tv_navigation_amap option.
        shadowOf(app.getPackageManager()).installPackage(amap);
        row(R.id.rv, 0).findViewById(R.id.iv_navigation).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Turned while the choice is open: the recreated dialog still knows the destination.
        searchController.recreate();
        search = searchController.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment dialog = search.getSupportFragmentManager().findFragmentByTag(NavigationSelectFragment.class.getSimpleName());
        // Only installed apps are offered, so the tv_navigation_baidu option is hidden.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_navigation_baidu).getVisibility());
        dialog.getView().findViewById(R.id.tv_navigation_amap).performClick();

        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The destination carries the URI-encoded place name and its coordinates. The longitude
        // text drops the trailing zero of 114.097130.
        assertEquals("androidamap://navi?sourceApplication=MarkMap&poiname=" + Uri.encode("荔枝公园") + "&lat=22.546904&lon=114.09713&dev=0&style=2",
                navigation.getData().toString());
    }

    // ------------------------------ rules ------------------------------

    @Test
    public void replyToAnEarlierKeystrokeIsDropped() {
        inFutian();
        openMain();
        openSearch();
        SearchView keyword = search.findViewById(R.id.sv_keyword);
        // Both keystrokes are set before any idle, so the reply for 公 may come back after the one
        // for 公园. The list must still show only the 公园 results, meaning the older reply was
        // discarded.
        keyword.setQuery("公", false);
        keyword.setQuery("公园", false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(FUTIAN_PARKS_NEAREST_FIRST, resultTitles());
    }

    @Test
    public void repeatedSearchKeepsOneRecordPerKeywordAndRegion() throws InterruptedException {
        // Records store the region code, which comes from lookups, so the backend is started
        // first.
        backend.BackendStandIn.start();
        inFutian();
        openMain();
        submitSearch("公园");
        // The same keyword in the same district rewrites the existing record, so the count stays
        // at 1.
        submitSearch("公园");
        assertEquals(1, records().size());

        // Out to city zoom the district is dropped: the same search there is a record of its own.
        map.setCameraPosition(new CameraPosition.Builder().zoom(9).build());
        submitSearch("公园");
        submitSearch("公园");
        assertEquals(2, records().size());
        // Back in without moving, the district is looked up again: the first record is used.
        map.setCameraPosition(new CameraPosition.Builder().zoom(12).build());
        // Zooming back to district level triggers a lookup that brings back the Futian code. Once
        // it is stored, the search matches the first record and the count stays at 2.
        waitFor(() -> "440304".equals(SharePreMapConfig.getInstance().getUserAdCode()));
        submitSearch("公园");
        assertEquals(2, records().size());
    }

    @Test
    public void zoomingOutToCityZoomDropsDistrictAndFurtherOutForgetsCity() {
        inFutian();
        openMain();
        map.setCameraPosition(new CameraPosition.Builder().zoom(9).build());
        // At zoom 9 the stored district code becomes an empty string at once, while the city code
        // is kept.
        assertEquals("", SharePreMapConfig.getInstance().getUserAdCode());
        openSearch();
        assertEquals(View.GONE, search.findViewById(R.id.tv_district).getVisibility());
        assertEquals(String.format(main.getString(R.string.f_search_hint), "深圳市"),
                ((SearchView) search.findViewById(R.id.sv_keyword)).getQueryHint().toString());
        type("公园");
        // City scope with no saved draw: a page of fifteen place rows plus the footer.
        assertEquals(15 + 1, ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount());

        map.setCameraPosition(new CameraPosition.Builder().zoom(5).build());
        // At zoom 5 the city code is cleared too, so the next search screen hides the city option
        // and shows the plain hint.
        assertEquals("", SharePreMapConfig.getInstance().getUserCityCode());
        openSearch();
        assertEquals(View.GONE, search.findViewById(R.id.tv_city).getVisibility());
        assertEquals(main.getString(R.string.search_hint),
                ((SearchView) search.findViewById(R.id.sv_keyword)).getQueryHint().toString());
    }

    @Test
    public void typedDegreesSouthAndWestKeepTheirSignBothWays() {
        inFutian();
        openMain();
        View input = openCoordinateInput();
        ((EditText) input.findViewById(R.id.et_latitude)).setText("-33.5");
        ((EditText) input.findViewById(R.id.et_longitude)).setText("-70.25");
        // Worked values: -33.5 becomes -33°30'0" and -70.25 becomes -70°15'0". The sign stays on
        // the degrees, and minutes and seconds are never negative.
        input.findViewById(R.id.iv_change_type).performClick();
        assertEquals(Arrays.asList("-33", "30", "0", "-70", "15", "0"), Arrays.asList(
                text(input, R.id.et_lat_d), text(input, R.id.et_lat_m), text(input, R.id.et_lat_s),
                text(input, R.id.et_lon_d), text(input, R.id.et_lon_m), text(input, R.id.et_lon_s)));

        ((EditText) input.findViewById(R.id.et_lat_d)).setText("-22");
        ((EditText) input.findViewById(R.id.et_lat_m)).setText("54");
        ((EditText) input.findViewById(R.id.et_lon_d)).setText("-43");
        ((EditText) input.findViewById(R.id.et_lon_m)).setText("10");
        ((EditText) input.findViewById(R.id.et_lon_s)).setText("30");
        ((EditText) input.findViewById(R.id.et_lon_s)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Worked values: -22°54' is -(22 + 54/60) = -22.9, and -43°10'30" is -(43 + 10/60 +
        // 30/3600) = -43.175. The minutes are subtracted, not added to a negative degree.
        assertEquals(1, markersAt(-22.9, -43.175));
        input.findViewById(R.id.iv_change_type).performClick();
        // Switching back to decimal writes the same signed values into the decimal fields.
        assertEquals("-22.9", text(input, R.id.et_latitude));
        assertEquals("-43.175", text(input, R.id.et_longitude));
    }

    @Test
    public void typedWgs84PointIsHandedToBaiduMapAsWgs84FromItsMarker() {
        // Only this package is installed, so the chooser offers only the tv_navigation_baidu
        // option.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        inFutian();
        openMain();
        View input = openCoordinateInput();
        input.findViewById(R.id.tv_wgs84).performClick();
        ((EditText) input.findViewById(R.id.et_latitude)).setText("22.55");
        ((EditText) input.findViewById(R.id.et_longitude)).setText("114.06");
        ((EditText) input.findViewById(R.id.et_latitude)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // A tap on the marker, now at the map's centre, opens its card; the card's navigation.
        tapMarkerCardButton(R.id.iv_navigation);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(NavigationSelectFragment.class.getSimpleName());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_navigation_amap).getVisibility());
        dialog.getView().findViewById(R.id.tv_navigation_baidu).performClick();

        // The destination name is not checked. What matters is that the typed WGS-84 values go out
        // unconverted, with coord_type=wgs84.
        String uri = shadowOf(app).getNextStartedActivity().getData().toString();
        assertTrue(uri, uri.startsWith("baidumap://map/direction?destination=name:"));
        assertTrue(uri, uri.endsWith("|latlng:22.55,114.06&coord_type=wgs84&src=com.landalio.mapmark"));
    }

    @Test
    public void typedPointsCardOpensTheRewardScreenInsteadOfANewMarkOnceTheQuotaIsUsed() {
        // Saves as many marks as UserType.M5's value, with latitudes 22.50, 22.51 and so on, so
        // the mark quota is already used up when the card's edit button is tapped.
        for (int i = 0; i < UserType.M5.getValue(); i++) {
            saveMark("Mark " + i, new OLatLng(22.5 + i / 100.0, 114.0), false);
        }
        inFutian();
        openMain();
        View input = openCoordinateInput();
        ((EditText) input.findViewById(R.id.et_latitude)).setText("22.55");
        ((EditText) input.findViewById(R.id.et_longitude)).setText("114.06");
        ((EditText) input.findViewById(R.id.et_latitude)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Clears activity starts queued by earlier steps, so the checks below see only what the
        // edit tap started.
        shadowOf(app).clearNextStartedActivities();

        tapMarkerCardButton(R.id.iv_edit);
        // Exactly one start is expected: the reward screen. The second read must find nothing, so
        // no drawing screen was started as well.
        assertEquals(RewardMkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No current drawing is set up and the add bar stays hidden, so a blocked edit does not
        // begin a new mark in the background.
        assertNull(MapDrawManager.getInstance().getCurrentInfo());
        assertEquals(View.GONE, main.findViewById(R.id.bar_add).getVisibility());
    }
}
