/*
 * A Robolectric test used as a launcher. It points the hosts handler at a local server, builds
 * MainActivity through its full startup, advances the main looper and draws the window into a PNG.
 * It asserts nothing; it passes as long as startup and drawing throw nothing.
 */
package com.dalvetix.internet.checker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalvetix.internet.checker.ui.activities.MainActivity;
import com.dalvetix.internet.checker.utils.GetSpeedTestHostsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import speedtest.SpeedTestServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The README's start: runs the speed-test server stand-in, starts the app as the launcher would
 * (SpeedTestApp, then MainActivity), waits out the splash and saves the screen to
 * target/screen.png. Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        SpeedTestServer server = new SpeedTestServer(0);
        // Set before the activity is built, because the handler reads the property only when its
        // run starts.
        System.setProperty(GetSpeedTestHostsHandler.URL_PROPERTY, server.baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's main looper is paused, so posted and delayed work, such as the splash,
        // runs only when this call advances its clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
