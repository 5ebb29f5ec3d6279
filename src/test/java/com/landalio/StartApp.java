/*
 * start() runs a loop that idles the main looper, takes the next started screen and builds it
 * through open(), until a round starts nothing; shoot() then draws the last screen built. The
 * consent taps happen at most once, and only in a round where nothing else was started.
 */
package com.landalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.landalio.mapmark.R;
import com.landalio.ui.ConventionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The app's start, not a test: Robolectric creates AppContext from the manifest and this starts
 * the launcher activity (with the backend stand-in running), then follows every screen the app opens, printing each one's name, and
 * writes a PNG of the last one to target/. On the consent screen it taps Agree and grants the
 * permissions when run with -Dagree=true. README: mvn -q test -Dtest=StartApp [-Dagree=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The qualifiers give a 360×640 dp screen at xhdpi, 2 px per dp, so the picture is at most
     * 720×1280 px; native graphics mode makes draw() write real pixels.
     */
    @Test
    public void start() throws Exception {
        backend.BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // True only when the system property agree equals true, ignoring case.
        boolean agree = Boolean.getBoolean("agree");
        Activity screen = open(intent);
        while (true) {
            // Advances the looper clock by 2 s each round, so work posted with a delay up to that
            // long runs before starts are checked.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && agree && screen instanceof ConventionActivity) {
                // Cleared so the consent taps happen once; continue then idles again so screens
                // started by the answer are picked up.
                agree = false;
                screen.findViewById(R.id.btn_agree).performClick();
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(app).grantPermissions(request.requestedPermissions);
                // One PERMISSION_GRANTED for each requested permission, in the same order, as the
                // result callback expects.
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                continue;
            }
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                continue; // a system screen, such as the permission prompt
            }
            // Each started screen becomes the one the loop follows; earlier screens are not
            // finished.
            screen = open(next);
        }
        shoot(screen);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void shoot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Math.max keeps the size at least 1×1, since createBitmap refuses a zero width or height
        // from a view not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must exist or the
        // stream throws.
        File file = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
