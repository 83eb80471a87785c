/*
 * Runs the app's entry screen inside Robolectric as a one-off program rather than a suite test. It
 * starts the stub backend, resolves and launches the launcher activity, grants any permissions it
 * asked for, and lets delayed messages run over a wall-clock span. It then dumps the visible texts
 * and, if asked, saves a PNG. main() runs it through JUnitCore and turns the result into an exit
 * code of 0 or 1 for scripts.
 */
package com.cydavel.nature.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner (not a test: its name lacks "Test"). Starts the backend stand-in, launches the manifest's
 * launcher activity, prints the visible texts and, with -Dstart.screenshot=FILE, saves a PNG screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The backend starts before any activity, so the first requests the screen makes can reach
        // it.
        System.out.println("backend stand-in: " + StubServer.start());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // No LAUNCHER activity in the manifest gives a null intent. The method then returns
        // normally, so the run still counts as successful and main prints START OK.
        if (intent == null) {
            System.out.println("The launcher activity is not built yet: the manifest declares no LAUNCHER activity.");
            return;
        }
        // asSubclass throws ClassCastException when the launcher class is not an Activity, and
        // that fails the run.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() goes through create, start, post-create, resume and visible, so the screen is
        // fully up before the permission step.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // the user allows the runtime permissions the screen asks for
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission reads as granted.
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            System.out.println("permissions granted: " + String.join(", ", asked.requestedPermissions));
        }
        // the looper clock follows the wall clock, so delayed messages (a splash) come due
        long last = System.currentTimeMillis();
        // start.wait defaults to 4000, which runs the loop for about four seconds of real time.
        long deadline = last + Long.getLong("start.wait", 4000);
        while (System.currentTimeMillis() < deadline) {
            long now = System.currentTimeMillis();
            // The paused looper advances by the real time since the last pass, about 20 ms plus
            // work. Its clock therefore keeps pace with wall time, and a message posted with a
            // 3000 ms delay runs after about three real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + cls.getName());
        print(decor);
        String file = System.getProperty("start.screenshot");
        // A width of 0 means the window was never laid out, and createBitmap throws on a zero
        // size, so the screenshot is skipped.
        if (file != null && decor.getWidth() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // NATIVE graphics mode makes draw produce real pixels. PNG is lossless, so the
                // quality of 100 is ignored.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    private static void print(View v) {
        // An invisible or gone view is skipped together with its whole subtree, even children that
        // are marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A view without an id prints only its class name. One with an id prints its entry
            // name after the class, for example TextView#title for R.id.title.
            String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
            System.out.println("  " + v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        // Preinstrumented jars are switched off only when the caller set nothing, so
        // -Drobolectric.usePreinstrumentedJars=true still takes effect.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(StartScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.out.println(result.wasSuccessful() ? "START OK" : "START FAILED");
        // Exits with 0 only when the run succeeded. Each failure's trace has already been printed
        // above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
