/*
 * Launches whichever activity the manifest marks as the launcher, found through the package
 * manager's launch intent, against the local feed server. It waits until both feeds are in and
 * gives image loads extra time. It then draws the whole window into a bitmap and writes it to
 * target/home.png.
 */
package com.dalnono.racingcarphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalnono.racingcarphoto.FramesModel.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import feedserver.FeedServer;

/**
 * The start (mvn -B test -Dtest=Start): launches the manifest's launcher activity under Robolectric
 * against the feed stand-in, waits for both feeds and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        FeedServer server = Harness.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the class named by the launch intent, so the run follows the manifest rather than
        // a fixed activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Harness.idleUntil(() -> Utility.IsLoaded && !HomeActivity.APPS_LIST.isEmpty());
        // The strip's icons load after the feed.
        for (int i = 0; i < 10; i++) {
            // With an always-true condition, idleUntil runs the looper once and returns. Ten
            // rounds with 100 ms sleeps give the icon loads about a second.
            Harness.idleUntil(() -> true);
            Thread.sleep(100);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory; try-with-resources closes the stream even
        // if compress throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
