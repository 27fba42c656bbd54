package com.dalnono.racingcarphoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnono.racingcarphoto.FramesModel.Utility;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/** Test helper: the feed stand-in on a free port, and idling until the app's work has arrived. */
final class Feeds {
    private Feeds() {
    }

    /** Starts the feed stand-in and points both feed hosts at it. */
    static FeedServer start() throws IOException {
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
}
