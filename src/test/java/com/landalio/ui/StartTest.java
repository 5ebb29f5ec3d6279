/*
 * Robolectric tests of the app's start flow. WelcomeActivity routes to ConventionActivity until
 * the agreement flag in SharePreAppConfig is set, and to MainActivity after. ConventionActivity's
 * start writes a statistics row and seeds world cities. Agreeing asks for permissions and then
 * opens MainActivity, declining only finishes, and the second text link opens WebCommonActivity on
 * the terms page. Each test reads started activities through nextStarted, which must be called
 * after the action that starts one.
 */
package com.landalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.landalio.AppCase;
import com.landalio.db.bean.TbDataStatistics;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppCase {

    /**
     * Advances the main looper by up to one second so that posted or delayed starts run, then pops
     * the next intent recorded for app (from AppCase). It gives null when nothing was started, so
     * the callers' getComponent() would then throw.
     */
    private Intent nextStarted() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensConventionLaterRunsOpenMain() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(ConventionActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Only this flag changes between the two launches, so the first assertion relies on it
        // being unset when the test begins.
        SharePreAppConfig.getInstance().setAgreeConvention(true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startOpensDatabaseSeedsWorldCitiesAndKeepsStatistics() throws InterruptedException {
        // Drives the activity through create, start, resume, pause and stop before the database is
        // read. The first statistics row must carry the random id kept in preferences.
        Robolectric.buildActivity(ConventionActivity.class).setup().pause().stop();
        List<TbDataStatistics> statistics = DaoAppHelper.getInstance().query(TbDataStatistics.class, 0, 1);
        assertEquals(SharePreAppConfig.getInstance().getRandomIds(), statistics.get(0).getUserId());
        List<TbWorldCity> cities = null;
        // The city seed is waited for by polling up to 50 times at 100 ms (about five seconds),
        // stopping as soon as rows appear. If none ever appear, the size check below fails, or
        // throws if cities is still null.
        for (int i = 0; i < 50 && (cities == null || cities.isEmpty()); i++) {
            Thread.sleep(100);
            cities = DaoAppHelper.getInstance().loadAll(TbWorldCity.class);
        }
        assertTrue(cities.size() >= 12);
    }

    @Test
    public void agreeingAsksPermissionsThenOpensMain() {
        ConventionActivity convention = Robolectric.buildActivity(ConventionActivity.class).setup().get();
        convention.findViewById(R.id.btn_agree).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(convention).getLastRequestedPermission();
        // 1234 is the request code ConventionActivity is expected to use for its permission
        // request.
        assertEquals(1234, request.requestCode);

        // Replies with a single grant result. The test expects that to be enough for the agreement
        // to be saved, MainActivity to start and the convention screen to finish.
        convention.onRequestPermissionsResult(1234, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(SharePreAppConfig.getInstance().isAgreeConvention());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(convention.isFinishing());
    }

    @Test
    public void decliningClosesWithoutAgreement() {
        ConventionActivity convention = Robolectric.buildActivity(ConventionActivity.class).setup().get();
        // The decline control must finish the activity and leave the agreement flag false.
        convention.findViewById(R.id.tv_no_agree).performClick();
        assertTrue(convention.isFinishing());
        assertEquals(false, SharePreAppConfig.getInstance().isAgreeConvention());
    }

    @Test
    public void termsLinkOpensWebPageWithTitleAndUrl() {
        ConventionActivity convention = Robolectric.buildActivity(ConventionActivity.class).setup().get();
        TextView desc = convention.findViewById(R.id.tv_permission_desc);
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The description must hold exactly two clickable spans. Index 1 is taken as the terms
        // link, so reordering the links in the text breaks this test.
        assertEquals(2, links.length);
        links[1].onClick(desc);
        Intent web = nextStarted();

        // The captured intent is replayed into WebCommonActivity, which must take both the URL and
        // the toolbar title from it.
        ActivityController<WebCommonActivity> controller = Robolectric.buildActivity(WebCommonActivity.class, web).setup();
        WebView webView = controller.get().findViewById(R.id.wv);
        // The shadow only records the URL the WebView was asked to load; no page is fetched here.
        assertEquals("http://app.example:9091/mktos", shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = controller.get().findViewById(R.id.tool_bar);
        assertEquals(convention.getString(R.string.terms_of_service), toolbar.getTitle().toString());
    }
}
