/*
 * Checks the reward and sharing flows: daily check-in streaks, share rewards given once per
 * platform per day, sharing the map picture and the reward picture, the prompts shown at start,
 * and the debug screens. Most tests start the backend through the overridden openMain and wait for
 * the user info reply before doing anything. Sharing is observed through OnekeyShare's static
 * hooks: getLastShare records what was handed over, completeNextShare makes the next share report
 * success, and reset clears both after every test. Check-in timing is driven by writing the last
 * check-in time straight into preferences, and the quota is read back both from the screen and
 * from the backend.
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
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.base.helper.PathConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landalio.AppCase;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.enums.DrawType;
import com.landalio.manager.CheckInManager;
import com.landalio.manager.MapCommonManager;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.landalio.ui.dialog.CreateNewTypeDialogFragment;
import com.landalio.ui.dialog.RecommendedDialogFragment;
import com.landalio.ui.dialog.ShareDialogFragment;
import com.landalio.ui.test.SensorTestActivity;
import com.landalio.ui.test.TestActivity;
import com.lib.map.model.OLatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Check-in and share rewards, sharing the app and the map picture, reward us, the start prompts
 * and the debug screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardShareTest extends AppCase {

    @After
    public void forgetShares() {
        // OnekeyShare keeps its last share and its completion flag statically, so without this
        // reset one test's share would be seen by the next.
        OnekeyShare.reset();
    }

    /** The main screen with the backend, once the user info reply (the AES key) has come. */
    @Override
    protected void openMain() {
        // The backend has to be running before the screen opens, and the wait holds until the
        // 16-character AES key has been saved, which marks that the user info reply was handled.
        backend.BackendStandIn.start();
        super.openMain();
        waitFor(() -> SharePreUserConfig.getInstance().getAesKey().length() == 16);
    }

    private static DialogFragment dialog(FragmentActivity screen, Class<?> type) {
        // The looper is idled first because fragment transactions are posted and the dialog is not
        // attached until they run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private static void tap(DialogFragment dialog, int viewId) {
        // requireView fails if the dialog has no view yet, so tap is only used once the dialog has
        // been shown.
        dialog.requireView().findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /** The backend's draw quota for this user. */
    private static int serverQuota() {
        try (InputStream in = new URL("http://127.0.0.1:9091/user/info?app_session_id="
                + SharePreAppConfig.getInstance().getRandomIds()).openStream()) {
            // The quota is the type field inside the data object of the user info reply.
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.getAsJsonObject("data").get("type").getAsInt();
        } catch (java.io.IOException e) {
            // A failed read is turned into an AssertionError, so it fails the test instead of
            // being declared by every caller.
            throw new AssertionError(e);
        }
    }

    private void checkedInDaysAgo(int days) {
        app.getSharedPreferences("SharePreAppConfig", Context.MODE_PRIVATE).edit()
                .putLong("KEY_CHECK_IN_TIME", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void checkInWithFullQuotaRaisesItOnceADayAndPostsIt() {
        // Five marks, each with a point, use up the starting quota of five, so adding a draw
        // cannot open the create dialog until the quota is raised.
        for (int i = 0; i < 5; i++) {
            TbDrawInfo mark = new TbDrawInfo(DrawType.MARK, 1000L + i);
            DaoAppHelper.getInstance().insertOrReplace(mark, TbDrawInfo.class);
            DaoAppHelper.getInstance().insertOrReplace(new TbPoint(mark.getId(), new OLatLng(22.5 + i / 100.0, 114.05), 1000L), TbPoint.class);
        }
        openMain();
        main.findViewById(R.id.tv_add).performClick();
        RewardMkActivity reward = open(RewardMkActivity.class);
        assertEquals(reward.getString(R.string.f_total_use_mk, 5, 5), text(reward, R.id.tv_mk_value));
        // The check-in bar shows the reward the next check-in will give.
        assertEquals("+10", text(reward, R.id.tv_check_in_count));

        reward.findViewById(R.id.lay_bar_check_in).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first check-in adds 10 (quota 5 to 15), and the next reward shown is 20, the second
        // day of the streak.
        assertEquals(reward.getString(R.string.f_total_use_mk, 5, 15), text(reward, R.id.tv_mk_value));
        assertEquals("+20", text(reward, R.id.tv_check_in_count));
        // The raise also has to reach the backend; waitFor polls until the server reports 15.
        waitFor(() -> serverQuota() == 15);
        reward.findViewById(R.id.lay_bar_check_in).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second check-in on the same day only shows a toast and keeps the quota at 15.
        assertEquals(reward.getString(R.string.today_is_check_in), ShadowToast.getTextOfLatestToast());
        assertEquals(15, SharePreUserConfig.getInstance().getUserType());

        main.findViewById(R.id.tv_add).performClick();
        // With 5 of 15 used, adding a draw now opens the create dialog.
        assertNotNull(dialog(main, CreateNewTypeDialogFragment.class));

        checkedInDaysAgo(1);
        reward = Robolectric.buildActivity(RewardMkActivity.class).setup().get();
        // A screen built after the clock has been moved back one day offers 20; checking in raises
        // the quota from 15 to 35.
        assertEquals("+20", text(reward, R.id.tv_check_in_count));
        reward.findViewById(R.id.lay_bar_check_in).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(reward.getString(R.string.f_total_use_mk, 5, 35), text(reward, R.id.tv_mk_value));
    }

    @Test
    public void checkInStreakGives10Then20Then30AndRestartsAfterAMissedDay() {
        CheckInManager checkIn = CheckInManager.getInstance();
        // actionCheck returns what was granted: 10 the first time, 0 on the same day, then 20 and
        // 30 on following days, after which 30 is kept.
        assertEquals(10, checkIn.actionCheck());
        assertEquals(0, checkIn.actionCheck());
        checkedInDaysAgo(1);
        assertEquals(20, checkIn.actionCheck());
        checkedInDaysAgo(1);
        assertEquals(30, checkIn.actionCheck());
        checkedInDaysAgo(1);
        assertEquals(30, checkIn.actionCheck());
        assertEquals(30, checkIn.getCheckInType().getValue());

        // A gap of two days breaks the streak, so the offered reward drops back to 10, even before
        // checking in.
        checkedInDaysAgo(2);
        assertEquals(10, checkIn.getCheckInType().getValue());
        assertEquals(10, checkIn.actionCheck());
        assertTrue(checkIn.isCheckedInToday());
    }

    @Test
    public void shareMapSavesTheMarkedPictureAndHandsItOver() {
        // The installed package makes the WeChat targets count as available.
        install("com.tencent.mm");
        openMain();
        File picture = new File(PathConfig.mapShotPath, "ImgMainShareMap.png");
        // The picture is deleted first, so a non-empty file afterwards proves the share menu wrote
        // it again.
        picture.delete();
        menu(R.id.tv_menu_share_map);
        assertTrue(picture.length() > 0);
        DialogFragment share = dialog(main, ShareDialogFragment.class);
        // The recommend count is hidden when sharing the map and shown only when sharing from the
        // reward screen.
        assertEquals(View.GONE, share.requireView().findViewById(R.id.tv_recommend_count).getVisibility());

        tap(share, R.id.v_share_wechat_moments);
        OnekeyShare handed = OnekeyShare.getLastShare();
        assertEquals(WechatMoments.NAME, handed.getPlatform());
        assertEquals(picture.getPath(), handed.getImagePath());
        assertEquals(main.getString(R.string.app_share_title), handed.getTitle());
    }

    @Test
    public void completedShareRewardsEachPlatformOnceADay() {
        install("com.tencent.mm");
        openMain();
        menu(R.id.tv_menu_reward);
        RewardMkActivity reward = open(RewardMkActivity.class);
        reward.findViewById(R.id.lay_bar_share).performClick();
        DialogFragment share = dialog(reward, ShareDialogFragment.class);
        assertEquals(View.VISIBLE, share.requireView().findViewById(R.id.tv_recommend_count).getVisibility());
        tap(share, R.id.tv_share_qq);
        // A missing app is reported with a toast, and nothing is handed to OnekeyShare.
        assertEquals(reward.getString(R.string.uninstall_qq), ShadowToast.getTextOfLatestToast());
        assertNull(OnekeyShare.getLastShare());

        tap(share, R.id.tv_share_sina);
        assertEquals(SinaWeibo.NAME, OnekeyShare.getLastShare().getPlatform());
        assertEquals(SharePreUserConfig.getInstance().getShareAppUrl(), OnekeyShare.getLastShare().getUrl());
        // A share that has not completed earns nothing: the used and total stay at 0 of 5.
        assertEquals(reward.getString(R.string.f_total_use_mk, 0, 5), text(reward, R.id.tv_mk_value));

        OnekeyShare.completeNextShare();
        tap(share, R.id.v_share_wechat_moments);
        // A completed moments share adds 20 (5 to 25) and closes the share dialog.
        assertEquals(reward.getString(R.string.f_total_use_mk, 0, 25), text(reward, R.id.tv_mk_value));
        assertFalse(share.isAdded());

        reward.findViewById(R.id.lay_bar_share).performClick();
        share = dialog(reward, ShareDialogFragment.class);
        OnekeyShare.completeNextShare();
        tap(share, R.id.v_share_wechat_moments);
        // The same platform on the same day earns no second reward and shows a toast.
        assertEquals(reward.getString(R.string.today_is_reward_platform), ShadowToast.getTextOfLatestToast());
        assertEquals(reward.getString(R.string.f_total_use_mk, 0, 25), text(reward, R.id.tv_mk_value));

        reward.findViewById(R.id.lay_bar_share).performClick();
        share = dialog(reward, ShareDialogFragment.class);
        OnekeyShare.completeNextShare();
        tap(share, R.id.tv_share_wechat);
        // A different platform still earns its own reward on that day: WeChat friends adds 10,
        // from 25 to 35.
        assertEquals(reward.getString(R.string.f_total_use_mk, 0, 35), text(reward, R.id.tv_mk_value));
    }

    @Test
    public void rewardUsSharesTheRewardPictureOnlyWithWechat() {
        openMain();
        menu(R.id.tv_menu_about);
        AboutUsActivity about = open(AboutUsActivity.class);
        about.findViewById(R.id.lay_reward).performClick();
        RewardUsActivity rewardUs = open(RewardUsActivity.class);

        rewardUs.findViewById(R.id.tv_click_share).performClick();
        // Without WeChat installed, the reward picture is not shared at all; the only target
        // offered here is WeChat.
        assertEquals(rewardUs.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        assertNull(OnekeyShare.getLastShare());

        install("com.tencent.mm");
        rewardUs.findViewById(R.id.iv_click_share).performClick();
        OnekeyShare handed = OnekeyShare.getLastShare();
        assertEquals(Wechat.NAME, handed.getPlatform());
        // The reward picture is handed over as image data rather than as a file path.
        assertNotNull(handed.getImageData());
    }

    @Test
    public void startPromptsFollowThenRatingUntilAnswered() {
        openMain();
        // At the default tip count no prompt is shown on start.
        assertNull(dialog(main, RecommendedDialogFragment.class));

        SharePreAppConfig.getInstance().setTipsCount(3);
        // Each new MainActivity is a fresh start, reading the tip count set just before it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment prompt = dialog(main, RecommendedDialogFragment.class);
        assertEquals(main.getString(R.string.recommend_oa_title), ((TextView) prompt.requireView().findViewById(R.id.tv_title)).getText().toString());
        // Confirming the follow prompt copies the Oa value to the clipboard and stores that it
        // should not be asked again.
        tap(prompt, R.id.tv_sure);
        assertEquals(SharePreUserConfig.getInstance().getOa(),
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(SharePreAppConfig.getInstance().isNotTipsOa());
        assertFalse(prompt.isAdded());

        SharePreAppConfig.getInstance().setTipsCount(4);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At tip count 4 no prompt is shown.
        assertNull(dialog(main, RecommendedDialogFragment.class));

        SharePreAppConfig.getInstance().setTipsCount(5);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prompt = dialog(main, RecommendedDialogFragment.class);
        assertEquals(main.getString(R.string.recommend_comment_title), ((TextView) prompt.requireView().findViewById(R.id.tv_title)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        // Cancelling the rating prompt starts no activity but still stores that it should not be
        // asked again.
        tap(prompt, R.id.tv_cancel);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(SharePreAppConfig.getInstance().isNotTipsComment());

        SharePreAppConfig.getInstance().setTipsCount(9);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At count 9, with both prompts answered, nothing is shown.
        assertNull(dialog(main, RecommendedDialogFragment.class));
    }

    @Test
    public void ratingPromptConfirmOpensTheMarketAndCancelledFollowIsNotAskedAgain() {
        // Count 5 with the follow prompt still unanswered shows the follow prompt first, before
        // the rating one.
        SharePreAppConfig.getInstance().setTipsCount(5);
        openMain();
        // Turned while it asks: the screen is made anew and asks once again.
        mainController.recreate();
        main = mainController.get();
        // This call only idles the looper so the recreated screen attaches its dialogs before they
        // are counted.
        dialog(main, RecommendedDialogFragment.class);
        // After recreation only one prompt may be attached, so the restored fragment and a new one
        // must not both appear.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RecommendedDialogFragment).count());
        DialogFragment prompt = dialog(main, RecommendedDialogFragment.class);
        tap(prompt, R.id.tv_cancel);
        // Cancelling the follow prompt also stops it being asked again, which lets the next start
        // reach the rating prompt.
        assertTrue(SharePreAppConfig.getInstance().isNotTipsOa());

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prompt = dialog(main, RecommendedDialogFragment.class);
        shadowOf(app).clearNextStartedActivities();
        tap(prompt, R.id.tv_sure);
        // Confirming the rating prompt opens the market page of this app.
        assertEquals(Uri.parse("market://details?id=com.landalio.mapmark"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(SharePreAppConfig.getInstance().isNotTipsComment());
    }

    @Test
    public void debugScreensShowTheMapCentreAndSensorReadings() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // The sensors are named so that the sensor screen's list can be compared exactly, one name
        // per line.
        shadowOf(accel).setName("accel-1");
        shadowOf(light).setName("light-1");
        shadowSensors.addSensor(accel);
        shadowSensors.addSensor(light);
        openMain();

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.tv_info).performClick();
        OLatLng centre = MapCommonManager.getInstance().getMapCenter();
        String[] lines = text(test, R.id.tv_info).split("\n");
        // The debug info shows the map centre on its first line and a WGS-84 form on the second;
        // the message of the second check is the line itself, so a failure shows what was printed.
        assertEquals(centre.toShortString(), lines[0]);
        assertTrue(lines[1], lines[1].startsWith("WGS84 "));

        SensorTestActivity sensorTest = Robolectric.buildActivity(SensorTestActivity.class).setup().get();
        assertEquals("accel-1\nlight-1\n", text(sensorTest, R.id.tv_sensors));
        // Readings are delivered after the sensor screen has been set up, so its listeners are
        // already registered and write the values into their text views.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 9.8f}).build());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{320f}).build());
        assertTrue(text(sensorTest, R.id.tv_accelerometer), text(sensorTest, R.id.tv_accelerometer).contains("9.8"));
        assertTrue(text(sensorTest, R.id.tv_light), text(sensorTest, R.id.tv_light).contains("320.0"));
    }
}
