/*
 * Exercises the frame editor from a saved photo through editing, the save dialog, and viewing the
 * result in Mygallery and FullImage. Every test begins with the feed server running and a
 * FrameActivity opened on a 200 x 100 blue photo with the first frame, and waits until both the
 * frame and the photo are drawn. Saves land in the Racing Car Photo Frames folder of external
 * storage. save reads back the newest file there, and yellowInLogo counts logo-coloured pixels
 * within the logo view's bounds to tell a save with the logo from one without.
 */
package com.dalnono.racingcarphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnono.racingcarphoto.ImageEditer.ImagesEditer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import feedserver.FeedServer;

/** Edit and save in the frame editor, and the saved work in Mygallery and FullImage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File saveFolder = new File(Environment.getExternalStorageDirectory(), "Racing Car Photo Frames");
    private FeedServer server;
    private FrameActivity editor;

    @Before
    public void setUp() throws Exception {
        // Cleared before each test, so the isFile check after Done passes only if this test's edit
        // wrote a file.
        ImagesEditer.SaveImagesPath = "";
        server = Harness.start();
        editor = Harness.openEditor(Harness.photo());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editRotateAndDoneReplaceThePhoto() throws Exception {
        editor.getSupportActionBar().getCustomView().findViewById(R.id.img_edt).performClick();
        // Edit starts ImagesEditer for a result; building the activity from that same intent
        // launches it the way the system would.
        ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        ImagesEditer images = Robolectric.buildActivity(ImagesEditer.class, edit.intent).setup().get();
        images.findViewById(R.id.btn_rotate).performClick();
        images.findViewById(R.id.btn_done).performClick();
        assertTrue(images.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        assertTrue(new File(ImagesEditer.SaveImagesPath).isFile());

        // Hands RESULT_OK back to the editor as if ImagesEditer had returned, after which the
        // editor shows the edited photo.
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK, null);
        ImageView image = editor.findViewById(R.id.editedImageView);
        // The 200 x 100 photo comes back turned: 100 wide, 200 high.
        Harness.idleUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() == 200);
        assertEquals(100, image.getDrawable().getIntrinsicWidth());
    }

    private Dialog openSaveDialog() {
        editor.getSupportActionBar().getCustomView().findViewById(R.id.img_save).performClick();
        // Runs queued main-thread work before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((ViewGroup) dialog.findViewById(R.id.native_ad_container)).getChildCount() > 0);
        return dialog;
    }

    /** Saves through the dialog's option, waits for the progress, and reads the picture back. */
    private Bitmap save(Dialog dialog, int option) {
        dialog.findViewById(option).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        // idleFor moves the looper clock forward five seconds so that delayed posts run. The close
        // button is hidden while the save is in progress and shown again once it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
        // Files are named by the second of the save, so the newest name is this save's picture.
        File[] files = saveFolder.listFiles();
        // Sorting by name puts the file from the latest second last.
        Arrays.sort(files);
        return BitmapFactory.decodeFile(files[files.length - 1].getAbsolutePath());
    }

    /** How many pixels of the logo's place in the picture are the logo's yellow. */
    private int yellowInLogo(Bitmap picture) {
        View logo = editor.findViewById(R.id.img_logo);
        int yellow = 0;
        // Reads the picture at the logo view's own bounds, so the count relies on the saved
        // picture sharing the editor layout's coordinates.
        for (int x = logo.getLeft(); x < logo.getRight(); x++) {
            for (int y = logo.getTop(); y < logo.getBottom(); y++) {
                int c = picture.getPixel(x, y);
                // Yellow here means red and green above 200 with blue below 120.
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 120) {
                    yellow++;
                }
            }
        }
        return yellow;
    }

    @Test
    public void saveWithLogoThenWithoutAfterTheRewardedAd() throws Exception {
        Dialog dialog = openSaveDialog();
        Bitmap withLogo = save(dialog, R.id.txt_save_with_logo);
        View logo = editor.findViewById(R.id.img_logo);
        // More than half of the logo's area must be yellow for the logo to count as drawn.
        assertTrue(yellowInLogo(withLogo) > logo.getWidth() * logo.getHeight() / 2);
        dialog.findViewById(R.id.btn_close).performClick();
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(FullImage.class.getName(), full.getComponent().getClassName());
        // Only one file exists at this point, so index 0 is this save.
        assertEquals(saveFolder.listFiles()[0].getAbsolutePath(), full.getStringExtra("iimage"));
        FullImage fullImage = Robolectric.buildActivity(FullImage.class, full).setup().get();
        fullImage.onBackPressed();
        // Back from a FullImage opened after a save starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Dialog again = openSaveDialog();
        // On the second dialog the without-logo option is clickable, and saving with it leaves no
        // yellow in the logo's area.
        assertTrue(again.findViewById(R.id.txt_save_without_logo).isClickable());
        Bitmap withoutLogo = save(again, R.id.txt_save_without_logo);
        assertEquals(0, yellowInLogo(withoutLogo));
    }

    @Test
    public void aSaveThatCannotBeWrittenReportsTheError() throws Exception {
        // A file stands where the save folder belongs.
        assertTrue(saveFolder.createNewFile());
        // Because a plain file holds the folder's path, the save fails. The toast reports the
        // failure, and close only dismisses the dialog without opening FullImage.
        Dialog dialog = openSaveDialog();
        dialog.findViewById(R.id.txt_save_with_logo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("An error occurred while saving an Image, please try again", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void myWorkListsTheSavedPictureAndShowsIt() throws Exception {
        save(openSaveDialog(), R.id.txt_save_with_logo);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started by home's setup, so the next read is the My Work tap.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.card_my_work).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Mygallery gallery = Robolectric.buildActivity(Mygallery.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.gallery_recycleview);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(saveFolder.listFiles()[0].getAbsolutePath(), show.getStringExtra("iimage"));
        FullImage full = Robolectric.buildActivity(FullImage.class, show).setup().get();
        ImageView picture = full.findViewById(R.id.full_image);
        Harness.idleUntil(() -> picture.getDrawable() != null);
        // Opened from the gallery, back only finishes FullImage and starts nothing, unlike the
        // back after a save.
        full.onBackPressed();
        assertTrue(full.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
