/*
 * Walks the app from the launcher through at most three screen changes under Robolectric, with the
 * Host supplying the services, the server replacement and the passing of time. Each screen reached
 * is laid out at 720 by 1280 pixels and saved as a PNG under target/screens, with its path
 * printed. The walk waits up to ten seconds of looper time for the current screen to start
 * another, then builds that activity from the intent. It ends at MainActivity after clicking its
 * me view, or as soon as no new screen starts.
 */
package com.belmemex.mountaineerin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.belmemex.mountaineerin.activities.LauncherActivity;
import com.belmemex.mountaineerin.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a user would (README: the start command): the server replacement runs, the
 * launcher opens, and each screen it reaches is printed and drawn to target/screens/. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    /**
     * Built with the test object, so the server replacement is already running before start
     * begins; the finally block stops it.
     */
    private final Host host = new Host();

    @Test
    public void start() throws IOException {
        try {
            Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            show(screen);
            // Three hops at most; the loop leaves early at MainActivity or when no screen starts.
            for (int i = 0; i < 3; i++) {
                Intent next = null;
                // Polls in 100 ms steps of looper time, at most 100 polls before giving up.
                for (int waited = 0; waited < 10000 && next == null; waited += 100) {
                    host.run(100);
                    next = shadowOf(screen).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                // The class named in the intent is loaded by name and built with that same intent
                // so its extras reach onCreate.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                host.run(1000);
                show(screen);
                if (screen instanceof MainActivity) {
                    screen.findViewById(R.id.tv_activity_main_me).performClick();
                    host.run(1000);
                    show(screen, "MainActivity-me");
                    break;
                }
                // Screens without this enter view are simply waited on in the next round.
                View enter = screen.findViewById(R.id.tv_activity_user_guide_enter);
                if (enter != null) {
                    enter.performClick();
                }
            }
        } catch (ClassNotFoundException e) {
            // Wraps the checked lookup failure so start keeps only IOException in its signature.
            throw new IllegalStateException(e);
        } finally {
            host.close();
        }
    }

    private void show(Activity screen) throws IOException {
        show(screen, screen.getClass().getSimpleName());
    }

    private void show(Activity screen, String name) throws IOException {
        View decor = screen.getWindow().getDecorView();
        // 720x1280 pixels is the qualifier's 360x640 dp at the 2x density of xhdpi.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first so transparent parts of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        // The result of mkdirs is ignored, so a directory left by an earlier run does no harm.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file.getPath());
    }
}
