/*
 * Drives HomeActivity, and the screens it opens, under Robolectric against a local FeedServer that
 * serves stubs/feed on a free port. Before every test, Harness.start empties the app's static
 * lists, clears IsLoaded and points both feed hosts at the server; after every test the server is
 * stopped. Most tests call openHome, which waits until both feeds have filled those static lists.
 * The fixed counts asserted here (seven apps, three frames) come from the stub feed files. Started
 * activities are read one at a time from the application shadow, so each check consumes the intent
 * it inspects.
 */
package com.dalnono.racingcarphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnono.racingcarphoto.FramesModel.DataModel;
import com.dalnono.racingcarphoto.FramesModel.Utility;
import com.dalnono.racingcarphoto.ImageEditer.NativeStackBlur;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/** Home: the feeds, the promoted-apps strip, the exit dialog, MoreApps and rate-us. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * The Robolectric application, whose shadow records started activities and whose package
     * manager the tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins with empty app and frame lists and IsLoaded
        // false, whatever an earlier test left in those static fields.
        server = Harness.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<HomeActivity> openHome() throws InterruptedException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The frames feed sets IsLoaded and the apps feed fills APPS_LIST, so waiting on only one
        // could return before the other has landed. idleUntil fails after about ten seconds: 200
        // rounds of 50 ms.
        Harness.idleUntil(() -> Utility.IsLoaded && !HomeActivity.APPS_LIST.isEmpty());
        return home;
    }

    /**
     * Keeps the list order, so two results are equal only when the same packages come in the same
     * order, which the reshuffle check relies on.
     */
    private static List<String> packages(List<AppsList> apps) {
        List<String> names = new ArrayList<>();
        for (AppsList a : apps) {
            names.add(a.getApp_package());
        }
        return names;
    }

    private Intent nextStarted() {
        // Pops the oldest unread started intent, or returns null when none is left, so each call
        // sees a different start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openReadsBothFeedsLeavingThisAppOutAndFillsTheAd() throws Exception {
        HomeActivity home = openHome().get();
        List<String> apps = packages(HomeActivity.APPS_LIST);
        // Seven entries remain once this app's own package is left out of the apps feed.
        assertEquals(7, apps.size());
        assertFalse(apps.contains(app.getPackageName()));
        assertEquals(3, Utility.AryListPatternData.size());
        assertTrue(Utility.AryListPatternData.get(0).getFrame().endsWith("/frames/frame_01.png"));
        // The frame count is also stored in preferences; the default of 0 makes a missing write
        // fail here.
        assertEquals(3, app.getSharedPreferences("My_array_size_Pref", Context.MODE_PRIVATE).getInt("size", 0));
        RecyclerView strip = home.findViewById(R.id.app_recycleview);
        assertEquals(7, strip.getAdapter().getItemCount());
        // A child in the ad container shows that the native ad was filled during setup.
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.native_ad_container)).getChildCount() > 0);
    }

    @Test
    public void installedAppsAreLeftOutOfTheStrip() throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.pitstop";
        info.name = "Main";
        // Registering an activity for the package makes the package manager report it as
        // installed, so home drops it from the strip: 7 feed entries minus 1 leaves 6.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        openHome();
        assertFalse(packages(HomeActivity.APPS_LIST).contains("com.example.pitstop"));
        assertEquals(6, HomeActivity.APPS_LIST.size());
    }

    @Test
    public void serverDownLeavesTheListsAsTheyWere() throws Exception {
        // With the server down, both requests fail. There is nothing to wait for, so settle idles
        // for a second, and the checks confirm that the activity stays open and the static lists
        // and flag are untouched.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.settle();
        assertFalse(home.isFinishing());
        assertTrue(HomeActivity.APPS_LIST.isEmpty());
        assertTrue(Utility.AryListPatternData.isEmpty());
        assertFalse(Utility.IsLoaded);
    }

    @Test
    public void offlineRebuildsTheFramesFromTheCache() throws Exception {
        File frames = new File(FrameAdapter.getCacheDir(app), "Frames/");
        frames.mkdirs();
        new File(frames, "cached.png").createNewFile();
        // With no active network, home lists the cached Frames folder instead of fetching. The
        // assertions follow setup with no idling, so this rebuild happens during setup. The one
        // empty PNG becomes one downloaded frame whose path is the file's absolute path.
        Harness.goOffline();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, Utility.AryListPatternData.size());
        DataModel frame = Utility.AryListPatternData.get(0);
        assertTrue(frame.isDownloaded());
        assertEquals(new File(frames, "cached.png").getAbsolutePath(), frame.getFramePath());
    }

    @Test
    public void stripTapOpensTheStoreAndResumingReshufflesIt() throws Exception {
        ActivityController<HomeActivity> controller = openHome();
        RecyclerView strip = controller.get().findViewById(R.id.app_recycleview);
        String first = HomeActivity.APPS_LIST.get(0).getApp_package();
        strip.getChildAt(0).performClick();
        assertEquals(Uri.parse("market://details?id=" + first), nextStarted().getData());

        List<String> before = packages(HomeActivity.APPS_LIST);
        boolean reordered = false;
        // The order is shuffled at random on resume and may come out unchanged, so up to five
        // pause-and-resume rounds are tried. The strip still shows all seven apps afterwards.
        for (int i = 0; i < 5 && !reordered; i++) {
            controller.pause().resume();
            reordered = !before.equals(packages(HomeActivity.APPS_LIST));
        }
        assertTrue(reordered);
        assertEquals(7, strip.getAdapter().getItemCount());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStore() throws Exception {
        HomeActivity home = openHome().get();
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the https page gets a resolving activity, and checkActivities(true) makes a start
        // with no resolving activity throw. The market link therefore fails and the app falls back
        // to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.card_rate_us).performClick();
        assertEquals(Uri.parse(page), nextStarted().getData());
    }

    @Test
    public void moreAppsListsTheFeedAndTheGiftNeedsTheNetwork() throws Exception {
        HomeActivity home = openHome().get();
        home.findViewById(R.id.relative_quick_app).performClick();
        Intent more = nextStarted();
        assertEquals(MoreApps.class.getName(), more.getComponent().getClassName());
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, more).setup().get();
        RecyclerView list = moreApps.findViewById(R.id.more_apps_recycleview);
        assertEquals(7, list.getAdapter().getItemCount());
        // Tapping the second row opens the store for APPS_LIST entry 1, so MoreApps shows the same
        // list in the same order.
        list.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=" + HomeActivity.APPS_LIST.get(1).getApp_package()),
                nextStarted().getData());

        Harness.goOffline();
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clears whatever this second home started during setup, so the null check below sees only
        // what the gift tap started.
        shadowOf(app).clearNextStartedActivities();
        offline.getSupportActionBar().getCustomView().findViewById(R.id.img_gift).performClick();
        assertEquals("No Internet connection found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void backOpensTheExitDialog() throws Exception {
        HomeActivity home = openHome().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap backdrop = ((BitmapDrawable) ((android.widget.ImageView) dialog.findViewById(R.id.blure_image))
                .getDrawable()).getBitmap();
        View layout = home.findViewById(R.id.codinator);
        // The dialog's backdrop is a bitmap exactly as wide as the home layout.
        assertEquals(layout.getWidth(), backdrop.getWidth());
        RecyclerView grid = dialog.findViewById(R.id.dailog_recycleview);
        assertEquals(6, grid.getAdapter().getItemCount());
        // No dismisses the dialog and keeps home open. A second back opens a new dialog, whose yes
        // finishes the activity.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void blurSpreadsAnEdgeAndKeepsTheSize() {
        // Left half black, right half white, split at x = 20. With radius 4, pixel 0 averages only
        // black pixels and pixel 39 only white ones, so both keep their colour. Pixel 19, next to
        // the edge, gets a grey strictly between 0 and 255, and pixel 17, further from the edge,
        // gets a different shade.
        Bitmap half = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                half.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap blurred = NativeStackBlur.process(half, 4);
        assertEquals(40, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        assertEquals(Color.BLACK, blurred.getPixel(0, 5));
        assertEquals(Color.WHITE, blurred.getPixel(39, 5));
        int edge = Color.red(blurred.getPixel(19, 5));
        assertTrue(edge > 0 && edge < 255);
        assertNotEquals(Color.red(blurred.getPixel(17, 5)), edge);
        // The source keeps its black pixel while the result at the same place is grey, so process
        // returns a different bitmap from its input.
        assertEquals(Color.BLACK, half.getPixel(19, 5));
    }
}
