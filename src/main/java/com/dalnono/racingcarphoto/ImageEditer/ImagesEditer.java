/*
 * Decodes the photo at the "imageuri" URI into a Bitmap in onCreate, and finishes at once when
 * that fails. Rotate replaces the held bitmap with a turned copy. Done compresses the current
 * bitmap into a new timestamped file under getFilesDir(), stores its absolute path in the static
 * SaveImagesPath and sets RESULT_OK before finishing. If the write fails, the activity still
 * finishes with no result set, and SaveImagesPath keeps whatever value it had before. The caller
 * gets the path from the static field, not from a result intent.
 */
package com.dalnono.racingcarphoto.ImageEditer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalnono.racingcarphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo editor opened with the "imageuri" extra: Rotate turns the photo 90° clockwise, Done
 * writes it as a JPEG into the app's files, puts that path in SaveImagesPath and returns
 * RESULT_OK.
 */
public class ImagesEditer extends AppCompatActivity {
    /**
     * Static so the caller can read it after this activity has finished; it keeps the path of the
     * last successful save across editor instances.
     */
    public static String SaveImagesPath = "";

    ImageView editImage;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_editer);
        editImage = findViewById(R.id.edit_image);
        try {
            // The extra must be present. An unreadable URI makes openInputStream throw
            // FileNotFoundException, an IOException, which the catch below handles.
            InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("imageuri")));
            // decodeStream returns null for data it cannot decode; the null check below covers
            // that case too.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both failure paths, an exception or undecodable data, leave bitmap null; returning here
        // means neither button listener is set.
        if (bitmap == null) {
            finish();
            return;
        }
        editImage.setImageBitmap(bitmap);

        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each tap turns the latest bitmap, so four taps bring it back to the start; a 200
                // x 100 bitmap becomes 100 x 200.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                editImage.setImageBitmap(bitmap);
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The millisecond timestamp gives each save its own file name instead of
                // overwriting the previous one.
                File file = new File(getFilesDir(), "edited_" + System.currentTimeMillis() + ".jpg");
                try {
                    OutputStream os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                    SaveImagesPath = file.getAbsolutePath();
                    // Set only after the stream has closed without error; finish below runs in
                    // both cases.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }
}
