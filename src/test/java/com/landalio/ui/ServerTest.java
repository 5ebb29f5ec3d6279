/*
 * Drives the app's main screen under Robolectric against BackendStandIn, which is started before
 * every test. After each test the latest version, the user type and any downloaded .apk files are
 * put back. Helpers add a mark at the map's centre, trigger a share and read the copy dialog's
 * text, reread stored draws after refreshing the DAO cache, and tap the map with synthetic touch
 * events. The job tests follow the share text through the clipboard, import on resume and
 * cancelling, then the update download, the quota from the user info and the web pages. The rule
 * tests check BaseResponse and the AES share envelope directly. Replies arrive on other threads,
 * so results are awaited with waitFor, and the main looper is idled before fragments are looked
 * up.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.base.dialog.CommonOptionDialog;
import com.base.helper.PathConfig;
import com.base.units.AESHelper;
import com.base.units.StringUtil;
import com.google.gson.Gson;
import com.landalio.AppCase;
import com.landalio.arch.CommonHttpViewModel;
import com.landalio.bean.BaseResponse;
import com.landalio.bean.ShareDrawBaseBean;
import com.landalio.bean.ShareDrawMarkBean;
import com.landalio.bean.UserInfoResp;
import com.landalio.bean.VersionInfoResp;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.UserType;
import com.landalio.manager.DrawShareManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreUserConfig;
import com.landalio.ui.dialog.CreateNewTypeDialogFragment;
import com.landalio.ui.dialog.SimpleDetailDialogFragment;
import com.landalio.ui.dialog.UpdateDialogFragment;
import com.lib.http.HttpHelper;
import com.lib.map.model.OLatLng;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Response;

/**
 * The app's server calls against the backend stand-in: sharing, importing and cancelling a share,
 * the update check, the user info and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest extends AppCase {

    /**
     * Root view of the map fragment. openMain sets it, and tap sends its touch events here.
     */
    private View mapView;

    @Before
    public void startBackend() {
        BackendStandIn.start();
        // Robolectric gives each test a new external storage folder, but PathConfig keeps the first
        // test's (static finals): the FileProvider must see the folder downloads are saved in.
        File packageDir = new File(PathConfig.appFilesPath);
        // Climbs three levels up from PathConfig.appFilesPath. If that path were less than three
        // folders deep, a getParentFile call would return null and the chain would throw.
        ShadowEnvironment.setExternalStoragePublicDirectory(packageDir.getParentFile().getParentFile().getParentFile().toPath());
    }

    @After
    public void resetServerState() {
        // Without this, a version set by one test would make the next test's openMain show an
        // update dialog.
        BackendStandIn.clearLatestVersion();
        // userInfoGivesTheKeyAndTheQuotaRewardsRaise leaves the type three above M5's value, so
        // the default is restored here.
        AppConfig.setUserType(UserType.M5.getValue());
        // listFiles returns null when the folder is missing or cannot be listed, hence the
        // empty-array fallback in the loop.
        File[] files = new File(PathConfig.appFilesPath).listFiles((dir, name) -> name.endsWith(".apk"));
        for (File apk : files == null ? new File[0] : files) {
            // A file left by an earlier download would make the existence check in
            // cancellingTheUpdateStopsTheDownload fail.
            apk.delete();
        }
    }

    /** The main screen, once the user info reply (the AES key) has come. */
    @Override
    protected void openMain() {
        super.openMain();
        // The map fragment is found by the map library's own layout id, not the app's.
        mapView = main.getSupportFragmentManager().findFragmentById(com.lib.map.box.R.id.lay_map).getView();
        // The key stays empty until the user info reply is saved. Shares and imports need it, so
        // the tests go on only after it is present.
        waitFor(() -> !SharePreUserConfig.getInstance().getAesKey().isEmpty());
    }

    private Fragment shown(Class<?> type) {
        // Idling first commits pending fragment transactions, otherwise a dialog that was just
        // shown is not yet findable. The result is null when no fragment carries the class's
        // simple name as its tag.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** A mark at the map's centre, saved as DrawDetailActivity's save button and the result do. */
    private TbDrawInfo addMark(String title, String desc) {
        MapDrawManager draws = MapDrawManager.getInstance();
        // A mark has one point, so setting the first point to the map centre places it where a tap
        // at the view's middle hits it.
        draws.startNewDraw(DrawType.MARK);
        draws.updateFirstPoint(draws.getMapCenter());
        draws.setDrawTitle(title);
        draws.setDescription(desc);
        draws.saveCurrentDraw();
        // The info is read before resetDrawState, so the saved draw is returned and not what the
        // reset leaves behind.
        TbDrawInfo draw = draws.getCurrentInfo();
        draws.resetDrawState();
        return draw;
    }

    /** Shares a draw as the detail card's iv_share does and returns the text the copy dialog offers. */
    private String share(TbDrawInfo draw) throws InterruptedException {
        // Same entry point the card's and list's share icons use. The share id comes back from the
        // server asynchronously, hence the wait for the dialog.
        main.onDrawShared(draw);
        waitFor(() -> shown(CommonOptionDialog.class) != null);
        return dialogText(shown(CommonOptionDialog.class), R.id.dialog_text);
    }

    private static String dialogText(Fragment dialog, int id) {
        // Throws NullPointerException if the dialog's view has not been created yet.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private TbDrawInfo storedDraw(String id) {
        // Without the refresh, a cached entity could hide a share id the app has just written.
        DaoAppHelper.getInstance().refreshTbDrawDaoCache();
        return DaoAppHelper.getInstance().queryByDrawId(id);
    }

    private ClipboardManager clipboard() {
        return app.getSystemService(ClipboardManager.class);
    }

    private String clipboardText() {
        // String.valueOf turns a null item text into "null" instead of throwing.
        return String.valueOf(clipboard().getPrimaryClip().getItemAt(0).getText());
    }

    private void tap(View view, PointF at) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap for the map's click
        // handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // Idling for up to a second lets the posted click handling run and the card be shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // ------------------------------ jobs ------------------------------

    @Test
    public void sharingADrawFromItsCardOffersTheTextAndKeepsTheShareId() throws Exception {
        openMain();
        TbDrawInfo draw = addMark("Camp", "By the lake");
        // The mark stands at the map's centre.
        tap(mapView, new PointF(mapView.getWidth() / 2f, mapView.getHeight() / 2f));
        // The detail card opens because the tap hits the mark saved at the centre.
        Fragment card = shown(SimpleDetailDialogFragment.class);
        card.getView().findViewById(R.id.iv_share).performClick();

        waitFor(() -> shown(CommonOptionDialog.class) != null);
        Fragment copy = shown(CommonOptionDialog.class);
        String shareText = dialogText(copy, R.id.dialog_text);
        // (?s) lets the dot match line breaks, so the text may span lines but must hold a run of
        // word characters inside the 【】 brackets.
        assertTrue(shareText, shareText.matches("(?s).*【\\w+】.*"));
        // Pressing yes copies the shown text to the clipboard.
        copy.getView().findViewById(R.id.dialog_yes).performClick();
        assertEquals(shareText, clipboardText());
        // The share id is saved on the stored draw, which is what later stops the draw's own share
        // from being imported.
        assertTrue(StringUtil.isNotEmpty(storedDraw(draw.getId()).getShareId()));
    }

    @Test
    public void copiedShareTextIsImportedOnResumeUnlessTheShareIsOwnAndTheClipboardCleared() throws Exception {
        openMain();
        TbDrawInfo draw = addMark("Orchard", "Pears and plums");
        String shareText = share(draw);
        // The count is kept so the end of the test can show the import replaced the deleted draw's
        // marker instead of adding an extra one.
        int markers = map.getMarkers().size();

        // The user's own share, pasted in a chat: it is not imported a second time.
        clipboard().setPrimaryClip(ClipData.newPlainText("chat", shareText));
        // Pausing and resuming triggers the clipboard check. Clearing the clipboard marks that the
        // check ran, whether or not anything was imported.
        mainController.pause().resume();
        waitFor(() -> clipboardText().isEmpty());
        DaoAppHelper.getInstance().refreshTbDrawDaoCache();
        // Still only the original draw, because a local draw already holds this share id.
        assertEquals(1, DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).size());
        assertEquals(markers, map.getMarkers().size());

        // Once no local draw holds the share id (as on another device), it is imported.
        MapDrawManager.getInstance().deleteDraw(draw.getId());
        clipboard().setPrimaryClip(ClipData.newPlainText("chat", shareText));
        mainController.pause().resume();
        waitFor(() -> clipboardText().isEmpty());
        DaoAppHelper.getInstance().refreshTbDrawDaoCache();
        List<TbDrawInfo> draws = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class);
        assertEquals(1, draws.size());
        TbDrawInfo imported = draws.get(0);
        // The import gets a new id of its own. Title, description and first point carry over, with
        // latitude compared within 1e-6 degrees.
        assertNotEquals(draw.getId(), imported.getId());
        assertEquals("Orchard", imported.getTitle());
        assertEquals("Pears and plums", imported.getDesc());
        assertEquals(draw.getPositionPointList().get(0).getLatitude(), imported.getPositionPointList().get(0).getLatitude(), 1e-6);
        // One marker was removed with the deleted draw and one was added by the import, so the
        // count matches the earlier one.
        assertEquals(markers, map.getMarkers().size());
    }

    @Test
    public void shareCopiedBeforeTheFirstStartWaitsForTheKeyOfTheUserInfoReply() throws Exception {
        openMain();
        TbDrawInfo draw = addMark("Aare Loop", "Three bridges walk");
        String shareText = share(draw);
        MapDrawManager.getInstance().deleteDraw(draw.getId());
        // Main is destroyed and the test waits for its server calls, so none still in flight
        // disturbs the count of one further down.
        mainController.pause().stop().destroy();
        waitForServerCalls();

        // As on another phone's first start: no user info stored, the share copied, and the
        // user-info reply held back until every other call has answered.
        app.getSharedPreferences("SharePreUserConfig", Context.MODE_PRIVATE).edit().clear().commit();
        clipboard().setPrimaryClip(ClipData.newPlainText("chat", shareText));
        CompletableFuture<Void> userInfoReleased = new CompletableFuture<>();
        // The interceptor runs on an OkHttp thread and blocks only the /user/info request until it
        // is released. completeOnTimeout frees it after 5 s even if the test never does.
        OkGo.getInstance().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/user/info")) {
                userInfoReleased.completeOnTimeout(null, 5, TimeUnit.SECONDS).join();
            }
            return chain.proceed(chain.request());
        });
        // super.openMain is called because this class's override would wait for the key that is
        // being held back.
        super.openMain();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until the held user info request is the only call left running or queued.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 1);
        // Resume's clipboard handling runs now, while there is still no key.
        ShadowLooper.idleMainLooper();
        // Once the key arrives, the copied share must still be imported.
        userInfoReleased.complete(null);

        waitFor(() -> clipboardText().isEmpty());
        DaoAppHelper.getInstance().refreshTbDrawDaoCache();
        List<TbDrawInfo> draws = DaoAppHelper.getInstance().loadAll(TbDrawInfo.class);
        // The original draw was deleted, so the single draw can only be the import.
        assertEquals(1, draws.size());
        assertEquals("Aare Loop", draws.get(0).getTitle());
        assertEquals("Three bridges walk", draws.get(0).getDesc());
    }

    /** The marks list's row of the draw with this title. */
    private View markRow(String title) {
        // Idling for up to a second lets the list bind and lay out its rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = main.findViewById(R.id.rv_marks);
        // Only laid-out children are searched. A row that is not laid out is not found, and
        // AssertionError is thrown with the title.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_mk_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void listShareShowsStopSharingAfterADiscardedEditAndACancelledShareNoLongerImports() throws Exception {
        openMain();
        TbDrawInfo draw = addMark("Well", "");
        // Moving the camera puts Barn at the new centre and Well away from it, so the tap below
        // opens only Barn's card.
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(22.56, 114.07)).build());
        addMark("Barn", "");
        // Barn, at the map's centre, is edited from its card, then the edit is discarded.
        tap(mapView, new PointF(mapView.getWidth() / 2f, mapView.getHeight() / 2f));
        shown(SimpleDetailDialogFragment.class).getView().findViewById(R.id.iv_edit).performClick();
        // Renaming the draft and then cancelling with confirmation discards the edit. After that,
        // the share of another draw must still offer to stop sharing.
        MapDrawManager.getInstance().setDrawTitle("Byre");
        main.findViewById(R.id.tv_cancel_draw).performClick();
        shown(CommonOptionDialog.class).getView().findViewById(R.id.dialog_yes).performClick();

        main.findViewById(R.id.tv_marks).performClick();
        markRow("Well").findViewById(R.id.iv_share).performClick();
        waitFor(() -> shown(CommonOptionDialog.class) != null);
        String shareText = dialogText(shown(CommonOptionDialog.class), R.id.dialog_text);
        // The row is looked up again because the list may rebind after the share.
        View cancel = markRow("Well").findViewById(R.id.tv_cancel_share);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        waitFor(() -> markRow("Well").findViewById(R.id.tv_cancel_share).getVisibility() == View.GONE);
        // Stopping the share clears the stored share id and hides the stop button.
        assertTrue(StringUtil.isEmpty2(storedDraw(draw.getId()).getShareId()));

        clipboard().setPrimaryClip(ClipData.newPlainText("chat", shareText));
        mainController.pause().resume();
        waitFor(() -> clipboardText().isEmpty());
        // The cancelled share text is not imported: only Well and Barn remain.
        assertEquals(2, DaoAppHelper.getInstance().loadAll(TbDrawInfo.class).size());
    }

    @Test
    public void newerVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        // Version code 131 is above the 130 that noNewerVersionShowsNothing treats as the app's
        // own, so the server offers an update.
        BackendStandIn.setLatestVersion(131, "1.3.1", "Offline maps", false, null);
        // Lets the shadow package manager report that package installs may be requested.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        openMain();
        waitFor(() -> shown(UpdateDialogFragment.class) != null);
        Fragment update = shown(UpdateDialogFragment.class);
        assertEquals(main.getString(R.string.update_title, "1.3.1"), dialogText(update, R.id.tv_title));
        // The served file is 3 × 512 × 1024 = 1,572,864 bytes, which is 1,572,864 / 1,048,576 =
        // 1.5 MB.
        assertEquals(main.getString(R.string.update_size, "1.5"), dialogText(update, R.id.tv_size));
        assertEquals("Offline maps", dialogText(update, R.id.tv_desc));
        View dialog = update.getView();

        dialog.findViewById(R.id.tv_sure).performClick();
        ProgressBar progress = dialog.findViewById(R.id.progress);
        // A progress above zero shows that the download has started.
        waitFor(() -> progress.getProgress() > 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        Intent[] install = new Intent[1];
        // Started activities are drained until a VIEW intent turns up. Other intents are skipped.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install Uri's authority is the app's package name.
        assertEquals("com.landalio.mapmark", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("-1.3.1.apk"));
        // The saved file must be complete: 1,572,864 bytes, the same size the dialog showed as
        // 1.5.
        assertEquals(3 * 512 * 1024, new File(PathConfig.appFilesPath, "com.landalio.mapmark-1.3.1.apk").length());
        assertNull(shown(UpdateDialogFragment.class));
    }

    @Test
    public void cancellingTheUpdateStopsTheDownload() throws Exception {
        BackendStandIn.setLatestVersion(131, "1.3.1", "Offline maps", false, null);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        openMain();
        waitFor(() -> shown(UpdateDialogFragment.class) != null);
        View dialog = shown(UpdateDialogFragment.class).getView();
        dialog.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> ((ProgressBar) dialog.findViewById(R.id.progress)).getProgress() > 0);

        dialog.findViewById(R.id.tv_cancel).performClick();
        // The wait gives download threads time to see the cancel before checking that no install
        // started and no file was kept.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shown(UpdateDialogFragment.class));
        // Every started activity is drained, and none may be the install VIEW intent.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, next.getAction());
        }
        assertFalse(new File(PathConfig.appFilesPath, "com.landalio.mapmark-1.3.1.apk").exists());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        BackendStandIn.setLatestVersion(130, "1.3.0", "This very version", false, null);
        openMain();
        // The version reply is read from the activity's CommonHttpViewModel.
        LiveData<BaseResponse<VersionInfoResp>> version = new ViewModelProvider(main).get(CommonHttpViewModel.class).getVersionInfoLiveData();
        waitFor(() -> version.getValue() != null);
        // The server answers the same version with a reply that is not a success, and no update
        // dialog is shown.
        assertFalse(version.getValue().isSuccess());
        assertNull(shown(UpdateDialogFragment.class));
    }

    @Test
    public void userInfoGivesTheKeyAndTheQuotaRewardsRaise() throws Exception {
        openMain();
        // The key from the user info reply has 16 characters.
        assertEquals(16, SharePreUserConfig.getInstance().getAesKey().length());
        assertEquals(UserType.M5.getValue(), AppConfig.getUserType());
        // Adds exactly as many marks as M5's value, which fills the quota.
        for (int i = 0; i < UserType.M5.getValue(); i++) {
            addMark("Mark " + i, "");
        }
        // With the quota full, the add button opens RewardMkActivity instead of creating a draw.
        main.findViewById(R.id.tv_add).performClick();
        assertEquals(RewardMkActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A reward posted as RewardMkActivity.uploadAddNum does counts from the next user info.
        boolean[] posted = new boolean[1];
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read.
        HttpHelper.getInstance().post("http://app.example:9091/user/up/add", Collections.singletonMap("add_num", "3"), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                posted[0] = true;
            }
        });
        waitFor(() -> posted[0]);
        // Restarting main fetches the user info again, which now includes the reward.
        mainController.pause().stop().destroy();
        openMain();
        // The user type rises by the three posted, to M5's value + 3.
        waitFor(() -> AppConfig.getUserType() == UserType.M5.getValue() + 3);
        main.findViewById(R.id.tv_add).performClick();
        // With the quota now above the mark count, the add button opens the create dialog.
        assertNotNull(shown(CreateNewTypeDialogFragment.class));
    }

    @Test
    public void privacyAndTermsPagesLoadFromTheServer() throws Exception {
        // The about screen is built on its own, without the main screen.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int link : new int[]{R.id.tv_pp, R.id.tv_tos}) {
            about.findViewById(link).performClick();
            // The intent the link started is replayed into WebCommonActivity.
            WebCommonActivity page = Robolectric.buildActivity(WebCommonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // Robolectric's WebView only records the URL, so the page is fetched separately to
            // check its content.
            String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
            String title = ((Toolbar) page.findViewById(R.id.tool_bar)).getTitle().toString();

            String[] html = new String[1];
            HttpHelper.getInstance().get(url, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    html[0] = s;
                }
            });
            waitFor(() -> html[0] != null);
            // The served page's <title> must equal the toolbar title the app shows.
            assertTrue(html[0], html[0].contains("<title>" + title + "</title>"));
        }
    }

    // ------------------------------ rules ------------------------------

    @Test
    public void onlyCode200IsSuccess() {
        Gson gson = new Gson();
        assertTrue(gson.fromJson("{\"code\":200,\"msg\":\"ok\",\"data\":{}}", BaseResponse.class).isSuccess());
        // 304, 500 and a reply without a code all count as failure.
        for (String reply : new String[]{"{\"code\":304,\"msg\":\"latest\"}", "{\"code\":500,\"msg\":\"down\"}", "{\"msg\":\"no code\"}"}) {
            assertFalse(reply, gson.fromJson(reply, BaseResponse.class).isSuccess());
        }
    }

    @Test
    public void shareEnvelopeOpensWithTheKeyOnly() {
        String key = "0123456789abcdef";
        // p1 in the user info is where the saved AES key comes from.
        SharePreUserConfig.getInstance().saveUserInfo(new Gson().fromJson("{\"p1\":\"" + key + "\"}", UserInfoResp.class));
        TbDrawInfo draw = new TbDrawInfo(DrawType.MARK, 1000L);
        draw.setTitle("Camp");
        draw.setDesc("By the lake");
        draw.getDaoPointList().add(new TbPoint(draw.getId(), new OLatLng(22.5431, 114.0579), 1000L));
        String envelope = DrawShareManager.getInstance().toShareString(draw);

        Gson gson = new Gson();
        // The whole envelope decrypts to the JSON of a ShareDrawBaseBean.
        ShareDrawBaseBean<?> opened = gson.fromJson(AESHelper.getInstance().decrypt(envelope, key), ShareDrawBaseBean.class);
        assertEquals(draw.getId(), opened.getId());
        assertEquals(draw.getCId(), opened.getCid());
        assertEquals(DrawType.MARK.getValue(), opened.getType());
        // Title and description are encrypted a second time inside the envelope.
        assertEquals("Camp", AESHelper.getInstance().decrypt(opened.getTitle(), key));
        assertEquals("By the lake", AESHelper.getInstance().decrypt(opened.getDesc(), key));
        // Gson reads getD as a generic structure, so it is written back to JSON and parsed as a
        // ShareDrawMarkBean.
        ShareDrawMarkBean mark = gson.fromJson(gson.toJson(opened.getD()), ShareDrawMarkBean.class);
        // The point travels as an integer latitude in E7 form.
        assertEquals(new OLatLng(22.5431, 114.0579).getLatitudeE7(), mark.getP().getLatI());
        // Another key does not open it: the text comes back as it was.
        assertEquals(envelope, AESHelper.getInstance().decrypt(envelope, "fedcba9876543210"));
    }

    @Test
    public void shareTheServerCannotReadShowsItsMessageAndKeepsNoShareId() throws Exception {
        // The share manager keeps the key it first read: here one the server never gave.
        SharePreUserConfig.getInstance().saveUserInfo(new Gson().fromJson("{\"p1\":\"0123456789abcdef\"}", UserInfoResp.class));
        // The manager is created now, so it reads the key saved above before openMain stores the
        // server's key.
        DrawShareManager.getInstance();
        openMain();
        // Waits until the server's key replaces the saved one. The share manager keeps the old
        // key.
        waitFor(() -> !"0123456789abcdef".equals(SharePreUserConfig.getInstance().getAesKey()));
        TbDrawInfo draw = addMark("Camp", "");
        main.onDrawShared(draw);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server rejects the share. Its message is shown as a toast, and neither the share id
        // nor the copy dialog appears.
        assertEquals("The share could not be read, please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(StringUtil.isEmpty2(storedDraw(draw.getId()).getShareId()));
        assertNull(shown(CommonOptionDialog.class));
    }
}
