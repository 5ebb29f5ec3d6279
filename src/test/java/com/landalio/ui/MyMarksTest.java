/*
 * Checks the list of saved draws (marks and lines) reached from the main screen: what each row
 * shows, how the list sorts, hiding, deleting and jumping to a draw. Draws are made through the
 * shared MapDrawManager in the same order of calls the drawing tools use, so they reach both the
 * map and the database. Rows are read by forcing a RecyclerView layout, and stored rows are read
 * back from the database. Distances use points placed a set number of metres north of one fixed
 * location, so the expected distances and orders follow from those metres alone. Short sleeps
 * between saves give each draw its own creation time, so the newest-first order is defined.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.dialog.CommonOptionDialog;
import com.landalio.AppCase;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.dao.DaoMaster;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.R;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.FormatMapUtil;
import com.mapbox.mapboxsdk.camera.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyMarksTest extends AppCase {

    /**
     * The fix every test reports through sendFix; the draws are placed north of it along the same
     * longitude.
     */
    private static final double LAT = 22.5431, LON = 114.0579;

    /** The main screen, allowed to locate. */
    @Override
    protected void openMain() {
        // Location permission is granted before every open, so the list can measure distances once
        // a fix arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        super.openMain();
    }

    /** A point on the map (GCJ-02, as the map centre is) this far north of the fix. */
    private OLatLng north(double metres) {
        // Metres are turned into degrees of latitude at 111195 m per degree, then the WGS-84 point
        // is shifted to GCJ-02; for example, 1112 m comes to about 0.01 degrees.
        return new OLatLng(LAT + metres / 111195, LON, CsysTypeLatLng.WGS84).toGcj02();
    }

    /** A mark saved as the drawing tools and the detail screen save it. */
    private TbDrawInfo addMark(String title, double metresNorth) {
        // startNewDraw, updateFirstPoint, setDrawTitle, saveCurrentDraw and resetDrawState are
        // called in this order; getCurrentInfo still returns the saved draw after the reset, which
        // the tests rely on.
        MapDrawManager draws = MapDrawManager.getInstance();
        draws.startNewDraw(DrawType.MARK);
        draws.updateFirstPoint(north(metresNorth));
        draws.setDrawTitle(title);
        draws.saveCurrentDraw();
        draws.resetDrawState();
        return draws.getCurrentInfo();
    }

    private void click(View view) {
        view.performClick();
        // Idling the main looper for up to a second runs the work the click posted, such as list
        // refreshes and dialogs, before the assertions read the views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void openList() {
        click(main.findViewById(R.id.tv_marks));
    }

    private View row(int position) {
        RecyclerView list = main.findViewById(R.id.rv_marks);
        // A RecyclerView only creates view holders during layout, and Robolectric gives no real
        // layout pass, so the list is scrolled, measured and laid out at a fixed 480 by 1600
        // pixels before the row is looked up; without this the lookup returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String label(int id) {
        // Searching from the decor view finds labels that sit outside the list, such as the sort
        // and hide-all buttons.
        return text(main.getWindow().getDecorView(), id);
    }

    private String titles() {
        StringBuilder titles = new StringBuilder();
        // The item count is read from the adapter, so rows that are off screen are included as
        // well, and each one is laid out through row.
        for (int i = 0; i < ((RecyclerView) main.findViewById(R.id.rv_marks)).getAdapter().getItemCount(); i++) {
            titles.append(text(row(i), R.id.tv_mk_title)).append(' ');
        }
        return titles.toString().trim();
    }

    /** The row as stored, read through a session of its own so the app's cache is left alone. */
    private TbDrawInfo stored(String id) {
        return new DaoMaster(DaoAppHelper.getInstance().getNewDaoSession().getDatabase()).newSession().getTbDrawInfoDao().load(id);
    }

    @Test
    public void listShowsEveryDrawWithTitleSizeTimeAndDistance() throws InterruptedException {
        openMain();
        // The mark is built by hand rather than through addMark so that updateRadius can set its
        // size before it is saved.
        MapDrawManager.getInstance().startNewDraw(DrawType.MARK);
        MapDrawManager.getInstance().updateFirstPoint(north(1112));
        main.updateRadius(150);
        MapDrawManager.getInstance().saveCurrentDraw();
        TbDrawInfo well = MapDrawManager.getInstance().getCurrentInfo();
        // The sleep gives the line a later creation time than the mark, so the newest-first order
        // below is not a tie.
        Thread.sleep(5);
        MapDrawManager.getInstance().startNewDraw(DrawType.LINE);
        // The line only takes points once drawing is enabled; its two points 250 m apart give its
        // length.
        MapDrawManager.getInstance().enableDrawing();
        MapDrawManager.getInstance().appendLinePoint(north(2000));
        MapDrawManager.getInstance().appendLinePoint(north(2250));
        MapDrawManager.getInstance().setDrawTitle("Fence");
        MapDrawManager.getInstance().saveCurrentDraw();
        MapDrawManager.getInstance().resetDrawState();

        openList();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_marks).getVisibility());
        // Newest first; a draw without a title shows the placeholder.
        View fence = row(0), mark = row(1);
        assertEquals("Fence", text(fence, R.id.tv_mk_title));
        // The size column shows the line's length or the mark's radius, both in metres with one
        // decimal.
        assertEquals("250.0 m", text(fence, R.id.tv_draw_v));
        // Before any fix, the distance column shows the unlocation text instead of a number.
        assertEquals(main.getString(R.string.unlocation), text(fence, R.id.tv_distance));
        assertEquals(main.getString(com.lib.http.R.string.str__), text(mark, R.id.tv_mk_title));
        assertEquals("150.0 m", text(mark, R.id.tv_draw_v));
        assertEquals(FormatMapUtil.formatTime(well.getCreateTime()), text(mark, R.id.tv_mk_create_time));
        // These rows have not been shared, so delete is offered and cancel share is hidden.
        assertEquals(View.VISIBLE, mark.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.GONE, mark.findViewById(R.id.tv_cancel_share).getVisibility());

        click(main.findViewById(R.id.tv_close_marks));
        assertEquals(View.GONE, main.findViewById(R.id.lay_marks).getVisibility());
        sendFix(LAT, LON);
        openList();
        // Distances are measured from the fix to the draw's first point: 2000 m shows as 2.0 km
        // and 1112 m as 1.1 km.
        assertEquals("2.0 km", text(row(0), R.id.tv_distance));
        assertEquals("1.1 km", text(row(1), R.id.tv_distance));
    }

    @Test
    public void sortChoiceTogglesIsSavedAndUsedOnNextStart() throws Exception {
        openMain();
        // The marks are saved in the order Mid, Near, Far, at 500, 100 and 900 m, so time order
        // and distance order differ.
        addMark("Mid", 500);
        Thread.sleep(5);
        addMark("Near", 100);
        Thread.sleep(5);
        addMark("Far", 900);
        openList();
        // By default the list is newest first, and the time button then carries the marks_time_up
        // label.
        assertEquals("Far Near Mid", titles());
        assertEquals(main.getString(R.string.marks_time_up), label(R.id.tv_sort_time));

        // Tapping the time button reverses the order to oldest first and switches its label.
        click(main.findViewById(R.id.tv_sort_time));
        assertEquals("Mid Near Far", titles());
        assertEquals(main.getString(R.string.marks_time_down), label(R.id.tv_sort_time));
        // Sorting by distance without a fix only shows a toast and leaves the order as it was.
        click(main.findViewById(R.id.tv_sort_distance));
        assertEquals(main.getString(R.string.unlocation), ShadowToast.getTextOfLatestToast());
        assertEquals("Mid Near Far", titles());

        sendFix(LAT, LON);
        click(main.findViewById(R.id.tv_sort_distance));
        // The first distance tap sorts nearest first (100, 500, 900 m), and a second tap reverses
        // it.
        assertEquals("Near Mid Far", titles());
        click(main.findViewById(R.id.tv_sort_distance));
        assertEquals("Far Mid Near", titles());
        assertEquals(main.getString(R.string.marks_distance_down), label(R.id.tv_sort_distance));
        // Once distance sorting is active, the time button shows its plain label with no
        // direction.
        assertEquals(main.getString(R.string.marks_sort_time), label(R.id.tv_sort_time));

        // The next start: a new draw manager reads the saved choice and the draws from the database.
        mainController.pause().stop().destroy();
        // The singleton is cleared through reflection so that the next openMain builds a new
        // MapDrawManager, which has to load the sort choice and the draws again rather than keep
        // them in memory.
        Field instance = MapDrawManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        openMain();
        sendFix(LAT, LON);
        openList();
        // The distance-descending choice survives the restart, so it must have been saved.
        assertEquals("Far Mid Near", titles());
    }

    @Test
    public void sortsManyDrawsOfOneTimeOrOnePlace() {
        openMain();
        // Draws imported together share their time, marks set without moving the map their place:
        // of 40, one is newer and one nearer.
        for (int i = 0; i < 40; i++) {
            MapDrawManager.getInstance().startNewDraw(DrawType.MARK);
            // All 40 draws share one creation time except index 20, which is 1000 ms newer; all
            // lie 900 m away except index 19, at 100 m.
            MapDrawManager.getInstance().getCurrentInfo().setCreateTime(1_700_000_000_000L + (i == 20 ? 1000 : 0));
            MapDrawManager.getInstance().updateFirstPoint(north(i == 19 ? 100 : 900));
            MapDrawManager.getInstance().setDrawTitle(i == 20 ? "Newer" : i == 19 ? "Nearer" : "Same" + i);
            MapDrawManager.getInstance().saveCurrentDraw();
            MapDrawManager.getInstance().resetDrawState();
        }
        openList();
        assertEquals("Newer", text(row(0), R.id.tv_mk_title));
        // Among the 39 tied draws, index 19 is the 20th saved, so it follows Newer at row 20; this
        // shows ties keep the order in which they were saved.
        assertEquals("Nearer", text(row(20), R.id.tv_mk_title));

        sendFix(LAT, LON);
        click(main.findViewById(R.id.tv_sort_distance));
        assertEquals("Nearer", text(row(0), R.id.tv_mk_title));
        // Newer stays ahead of the other 900 m draws because the distance sort starts from the
        // time-ordered list and keeps ties in place.
        assertEquals("Newer", text(row(1), R.id.tv_mk_title));
        // Equal draws keep their order.
        assertEquals("Same0", text(row(2), R.id.tv_mk_title));
        // Same39 ends the list at position 39, the last of 40 rows.
        assertEquals("Same39", text(row(39), R.id.tv_mk_title));
    }

    @Test
    public void hideAndShowOneOrAllReachMapDatabaseAndMainButton() {
        openMain();
        int before = map.getMarkers().size();
        TbDrawInfo first = addMark("First", 100);
        TbDrawInfo second = addMark("Second", 200);
        assertEquals(before + 2, map.getMarkers().size());
        openList();
        TextView marksButton = main.findViewById(R.id.tv_marks);

        // Newest first puts First at row 1; hiding it removes one marker and writes the flag to
        // the database.
        click(row(1).findViewById(R.id.iv_mk_show_hide));
        assertEquals(before + 1, map.getMarkers().size());
        assertTrue(stored(first.getId()).getIsHide());
        // The main marks button only changes its label once every draw is hidden, not just one.
        assertEquals(main.getString(R.string.main_marks), marksButton.getText().toString());

        click(main.findViewById(R.id.tv_hide_all));
        assertEquals(before, map.getMarkers().size());
        assertTrue(stored(first.getId()).getIsHide() && stored(second.getId()).getIsHide());
        assertEquals(main.getString(R.string.main_marks_hidden), marksButton.getText().toString());
        assertEquals(main.getString(R.string.marks_show_all), label(R.id.tv_hide_all));

        // Showing a single draw again leaves the set partly hidden, so both the main button and
        // the hide-all label go back to their hide forms.
        click(row(1).findViewById(R.id.iv_mk_show_hide));
        assertEquals(before + 1, map.getMarkers().size());
        assertFalse(stored(first.getId()).getIsHide());
        assertEquals(main.getString(R.string.main_marks), marksButton.getText().toString());
        assertEquals(main.getString(R.string.marks_hide_all), label(R.id.tv_hide_all));

        click(main.findViewById(R.id.tv_hide_all));
        // Two taps hide everything and then show everything again, so both marks are back on the
        // map.
        click(main.findViewById(R.id.tv_hide_all));
        assertEquals(before + 2, map.getMarkers().size());
        assertEquals(main.getString(R.string.main_marks), marksButton.getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesDrawFromMapAndDatabase() {
        openMain();
        int before = map.getMarkers().size();
        addMark("Keep", 100);
        TbDrawInfo gone = addMark("Gone", 200);
        openList();

        // Row 0 is Gone, the newest mark.
        click(row(0).findViewById(R.id.tv_delete));
        // The confirmation dialog is found by its class's simple name, which is used as its
        // fragment tag.
        CommonOptionDialog ask = (CommonOptionDialog) main.getSupportFragmentManager().findFragmentByTag(CommonOptionDialog.class.getSimpleName());
        assertEquals(main.getString(R.string.msg_delete_ask), ask.getText());
        click(ask.getDialog().findViewById(R.id.dialog_no));
        // Answering no must leave both rows in the database.
        assertEquals(2, DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).size());

        click(row(0).findViewById(R.id.tv_delete));
        ask = (CommonOptionDialog) main.getSupportFragmentManager().findFragmentByTag(CommonOptionDialog.class.getSimpleName());
        click(ask.getDialog().findViewById(R.id.dialog_yes));
        List<TbDrawInfo> left = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class);
        assertEquals(1, left.size());
        assertEquals("Keep", left.get(0).getTitle());
        // The row is checked through a separate session as well, so a cached copy in the app's
        // session cannot hide a failed delete.
        assertNull(stored(gone.getId()));
        assertEquals(before + 1, map.getMarkers().size());
        // The list has to refresh after the delete and leave only the row that was kept.
        assertEquals("Keep", titles());
    }

    @Test
    public void tapOnDrawShowsItOnMapAndClosesList() {
        openMain();
        TbDrawInfo far = addMark("Far", 30_000);
        int shown = map.getMarkers().size();
        openList();
        // The mark is hidden first, so the tap below has to show it again.
        click(row(0).findViewById(R.id.iv_mk_show_hide));
        assertEquals(shown - 1, map.getMarkers().size());

        click(row(0).findViewById(R.id.lay_mk_info));
        // The stored first point is already in map coordinates, so the camera target has to equal
        // it to 1e-6.
        OLatLng onMap = far.getPositionPointList().get(0);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(onMap.getLatitude(), camera.target.getLatitude(), 1e-6);
        assertEquals(onMap.getLongitude(), camera.target.getLongitude(), 1e-6);
        assertEquals(View.GONE, main.findViewById(R.id.lay_marks).getVisibility());
        assertEquals(shown, map.getMarkers().size());
        // Tapping a hidden draw both puts it back on the map and clears its hidden flag in the
        // database.
        assertFalse(stored(far.getId()).getIsHide());
    }
}
