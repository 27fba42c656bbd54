/*
 * Robolectric tests with native graphics that drive the path from photo to frame against a
 * FeedServer, started for each test and stopped after it. They cover: the camera and gallery cards
 * of HomeActivity leading to FrameGridActivity; the grid and the frame bar of FrameActivity,
 * including caching a tapped frame and the offline list; drag, turn and pinch gestures, read back
 * from the photo's image matrix; the long-press delete dialog; closing when the photo cannot be
 * read; the offline layout; and up and back navigation. Several tests read or replace the static
 * Utility.AryListPatternData, so they rely on the feed filling it during setup.
 */
package com.dalnono.racingcarphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalnono.racingcarphoto.FramesModel.DataModel;
import com.dalnono.racingcarphoto.FramesModel.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import feedserver.FeedServer;

/** From photo to frame: camera and gallery to the frame grid, the frame editor and its gestures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {
    /** The outline colours of the feed stand-in's frame_02 and frame_03. */
    private static final int BLUE_FRAME = Color.rgb(30, 70, 220), GREEN_FRAME = Color.rgb(30, 170, 60);

    /**
     * The shadow of this application records every activity started by any activity in the test,
     * which is how started intents are read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;
    private Uri photo;

    @Before
    public void setUp() throws Exception {
        server = Harness.start();
        photo = Harness.photo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume. The wait lets the feed finish loading, and clearing
     * the recorded starts means later getNextStartedActivity calls see only what the test itself
     * triggers.
     */
    private HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.idleUntil(() -> Utility.IsLoaded);
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    @Test
    public void cameraPhotoOpensTheFrameGridAfterTheAd() throws Exception {
        // The camera feature and a resolver entry for ACTION_IMAGE_CAPTURE make the device look as
        // if it has a camera app that can take the capture intent.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        HomeActivity home = openHome();
        home.findViewById(R.id.card_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // Clears the same start from the plain queue, so the assertNull below checks only what
        // happens after the result arrives.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Writes the photo to the content URI given as EXTRA_OUTPUT, as a camera app would before
        // returning.
        Harness.writePhoto(app.getContentResolver().openOutputStream(output));

        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Nothing starts straight after the result; the grid is started by a later main-looper
        // task, so the looper must be idled before it appears.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent grid = shadowOf(app).getNextStartedActivity();
        assertEquals(FrameGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(output.toString(), grid.getStringExtra("imag_uri"));
    }

    @Test
    public void galleryPhotoLeadsThroughTheGridToTheEditor() throws Exception {
        HomeActivity home = openHome();
        // A fresh empty list, so the wait below passes only once the gallery click has loaded the
        // three feed frames into it.
        Utility.AryListPatternData = new ArrayList<>();
        home.findViewById(R.id.card_gallery).performClick();
        Harness.idleUntil(() -> Utility.AryListPatternData.size() == 3);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // Returns the chosen photo as intent data, as a picker would.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
        Intent toGrid = shadowOf(app).getNextStartedActivity();

        FrameGridActivity grid = Robolectric.buildActivity(FrameGridActivity.class, toGrid).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView frames = grid.findViewById(R.id.frame_grid);
        assertEquals(3, frames.getAdapter().getItemCount());
        // Nothing is cached yet, so the second cell passes its frame URL, which the check below
        // compares with getFrame().
        frames.getChildAt(1).performClick();
        Intent toEditor = shadowOf(app).getNextStartedActivity();
        assertEquals(photo, toEditor.getData());
        assertEquals(Utility.AryListPatternData.get(1).getFrame(), toEditor.getStringExtra("frame"));

        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, toEditor).setup().get();
        ImageView frame = editor.findViewById(R.id.frameImageView);
        ImageView image = editor.findViewById(R.id.editedImageView);
        // frame_02 is the blue outline; the photo lies under it at scale 0.7.
        Harness.idleUntil(() -> Harness.pixel(frame, 1, 1) == BLUE_FRAME && image.getDrawable() != null);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // The photo's matrix has no rotation here, so MSCALE_X is the plain scale.
        assertEquals(0.7f, m[Matrix.MSCALE_X], 1e-4);
        // The 200 x 100 photo is centred on the focus, a seventh of the display.
        Display display = editor.getWindowManager().getDefaultDisplay();
        // At scale 0.7 the 200 x 100 photo is 140 x 70, so it is offset by half of that, 70 and
        // 35, from the focus; a 700-pixel-wide display would give 100 - 70 = 30.
        assertEquals(display.getWidth() / 7f - 70, m[Matrix.MTRANS_X], 1e-3);
        assertEquals(display.getHeight() / 7f - 35, m[Matrix.MTRANS_Y], 1e-3);
        // Four entries: the "no frame" entry plus the three feed frames.
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.bottom_bar)).getAdapter().getItemCount());
    }

    @Test
    public void aFrameTappedInTheBarIsCachedAppliedAndListedOffline() throws Exception {
        FrameActivity editor = Harness.openEditor(photo);
        RecyclerView bar = editor.findViewById(R.id.bottom_bar);
        // The "no frame" entry leads the bar, then the feed's frames in reverse.
        DataModel green = Utility.AryListPatternData.get(1);
        assertTrue(green.getFrame().endsWith("frame_03.png"));
        // The frame is not cached, so the tap downloads it on a background thread; the wait idles
        // until the posted callback marks it downloaded.
        bar.getChildAt(1).performClick();
        Harness.idleUntil(green::isDownloaded);
        // FrameAdapter's cache path: Frames/ under the cache dir, named after the last segment of
        // the frame URL.
        File cached = new File(FrameAdapter.getCacheDir(app), "Frames/frame_03.png");
        assertEquals(cached.getAbsolutePath(), green.getFramePath());
        ImageView frame = editor.findViewById(R.id.frameImageView);
        Harness.idleUntil(() -> Harness.pixel(frame, 1, 1) == GREEN_FRAME);

        // Child 0 is the "no frame" entry. The check expects the corner to change to another
        // opaque colour and the centre to stay fully transparent.
        bar.getChildAt(0).performClick();
        Harness.idleUntil(() -> Harness.pixel(frame, 1, 1) != GREEN_FRAME && Color.alpha(Harness.pixel(frame, 1, 1)) == 255);
        assertEquals(0, Color.alpha(Harness.pixel(frame, frame.getWidth() / 2, frame.getHeight() / 2)));

        // With the server unreachable, a new HomeActivity is expected to list only the one cached
        // frame, keeping its cached path.
        Harness.goOffline();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, Utility.AryListPatternData.size());
        assertEquals(cached.getAbsolutePath(), Utility.AryListPatternData.get(0).getFramePath());
    }

    /**
     * Builds one event with pointer ids 0 to n-1 at the given points, pressure and size 1, no meta
     * or button state, precision 1, and down time equal to event time.
     */
    private static MotionEvent touch(int action, float[][] points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] matrix(ImageView view) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m;
    }

    /**
     * A pointer-down whose index bits carry 1, meaning the second finger lands.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** Two fingers down at the given span, moved through the other spans, then lifted. */
    private static void pinch(View view, float... spans) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{0, 200}}));
        view.dispatchTouchEvent(touch(SECOND_DOWN, new float[][] {{0, 200}, {spans[0], 200}}));
        for (float span : spans) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[][] {{0, 200}, {span, 200}}));
        }
        // Cancel ends the gesture, so the next pinch starts from a new reference.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, new float[][] {{0, 200}, {spans[spans.length - 1], 200}}));
    }

    @Test
    public void gesturesDragTurnAndPinchThePhoto() throws Exception {
        FrameActivity editor = Harness.openEditor(photo);
        ImageView image = editor.findViewById(R.id.editedImageView);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{100, 100}}));
        float[] before = matrix(image);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[][] {{130, 150}}));
        float[] after = matrix(image);
        // A one-finger drag by (30, 50) is expected to move the translation by exactly that.
        assertEquals(30, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 1e-3);
        assertEquals(50, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 1e-3);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[][] {{130, 150}}));

        // The second finger turns 30 degrees clockwise about the first.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{100, 100}}));
        image.dispatchTouchEvent(touch(SECOND_DOWN, new float[][] {{100, 100}, {300, 100}}));
        // Relative to the first finger, the vector goes from (200, 0) to (173.2, 100), both of
        // length 200, so the turn is about 30 degrees with no change of span.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[][] {{100, 100}, {273.2f, 200}}));
        float[] turned = matrix(image);
        // atan2 of MSKEW_Y over MSCALE_X reads the rotation from the matrix whatever its scale;
        // with y pointing down, a clockwise turn reads as positive.
        assertEquals(30, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, new float[][] {{100, 100}, {273.2f, 200}}));

        pinch(image, 300, 600, 1200, 2400, 4800, 9600);
        float[] big = matrix(image);
        // The spans grow 32-fold, yet the expected scale is 10, so the test expects the editor to
        // stop scaling at 10. hypot of scale and skew gives the scale independent of the earlier
        // turn.
        assertEquals(10, Math.hypot(big[Matrix.MSCALE_X], big[Matrix.MSKEW_Y]), 1e-3);
        pinch(image, 9600, 4800, 2400, 1200, 600, 300);
        pinch(image, 9600, 4800, 2400, 1200, 600, 300);
        float[] small = matrix(image);
        // Two 32-fold shrinks from 10 would reach about 0.0098, so the expected 0.1 is the lower
        // bound of the scale.
        assertEquals(0.1, Math.hypot(small[Matrix.MSCALE_X], small[Matrix.MSKEW_Y]), 1e-4);
    }

    @Test
    public void aLongPressAsksToDeleteThePhoto() throws Exception {
        FrameActivity editor = Harness.openEditor(photo);
        ImageView image = editor.findViewById(R.id.editedImageView);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{100, 100}}));
        // Two seconds of looper time with the finger held still lets the long-press fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Delete?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog is expected to leave the photo view's drawable with no bitmap.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void theEditorClosesWithoutAPhotoItCanRead() throws Exception {
        String frame = Utility.ThemesWebHost + "frames/frame_01.png";
        // The frame URL is valid, so only the photo is at fault: first no data at all, then a file
        // URI to a file that does not exist.
        for (Uri none : new Uri[] {null, Uri.fromFile(new File(app.getCacheDir(), "missing.png"))}) {
            Intent intent = new Intent(app, FrameActivity.class).setData(none).putExtra("frame", frame);
            FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
            Harness.settle();
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void offlineTheEditorShowsTheAlertWithoutEditOrSave() throws Exception {
        Harness.goOffline();
        // An empty frame extra, together with the offline state, is expected to show the alert and
        // hide the edit and save controls.
        Intent intent = new Intent(app, FrameActivity.class).setData(photo).putExtra("frame", "");
        FrameActivity editor = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        View bar = editor.getSupportActionBar().getCustomView();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.reletive_alert).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.img_edt).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.img_save).getVisibility());
    }

    @Test
    public void backAndUpGoHome() throws Exception {
        FrameActivity editor = Harness.openEditor(photo);
        // android.R.id.home is the action bar's up button.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second editor built from the same intent checks the back button on its own.
        FrameActivity other = Robolectric.buildActivity(FrameActivity.class, editor.getIntent()).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
