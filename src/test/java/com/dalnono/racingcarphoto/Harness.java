package com.dalnono.racingcarphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalnono.racingcarphoto.FramesModel.Utility;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import feedserver.FeedServer;

/** Test helper: the feed stand-in on a free port, idling until the app's work has arrived, a photo. */
final class Harness {
    private Harness() {
    }

    /** Clears what the app keeps in static fields, starts the feed stand-in and points both feed hosts at it. */
    static FeedServer start() throws IOException {
        Utility.IsLoaded = false;
        Utility.AryListPatternData = new ArrayList<>();
        HomeActivity.APPS_LIST = new ArrayList<>();
        FeedServer server = FeedServer.start(0, new File("stubs/feed"));
        Utility.ThemesWebHost = Utility.DemoWebHost = "http://localhost:" + server.getPort() + "/";
        return server;
    }

    /** Runs the main looper until done holds, or fails after ten seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper for a second, for work that is expected to change nothing. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Writes a 200 x 100 blue PNG, as a camera or a gallery would. */
    static void writePhoto(OutputStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** A photo file in the app's cache, as a file Uri. */
    static Uri photo() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "photo.png"));
        writePhoto(app.getContentResolver().openOutputStream(photo));
        return photo;
    }

    /** Opens home, waits for the frames feed, and opens the frame editor with the photo and the first frame. */
    static FrameActivity openEditor(Uri photo) throws InterruptedException {
        Robolectric.buildActivity(HomeActivity.class).setup();
        idleUntil(() -> Utility.IsLoaded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class).setData(photo)
                .putExtra("frame", Utility.AryListPatternData.get(0).getFrame());
        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        View frame = editor.findViewById(R.id.frameImageView);
        ImageView image = editor.findViewById(R.id.editedImageView);
        idleUntil(() -> Color.alpha(pixel(frame, 1, 1)) == 255 && image.getDrawable() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return editor;
    }

    /** The colour at (x, y) of the view drawn as it is now. */
    static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
