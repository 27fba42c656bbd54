/*
 * Lists the JPEG files in the "Racing Car Photo Frames" folder under external storage, sorts them
 * newest first and hands that list to GalleryAdapter, which shows them as square cells in a
 * three-column grid. The list is built once in onCreate, so files saved while this screen is open
 * appear only when it is created again. A tap opens FullImage with the file's absolute path in the
 * "iimage" extra.
 */
package com.dalnono.racingcarphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the JPEGs saved under "Racing Car Photo Frames/", newest first; a tap shows one in
 * FullImage.
 */
public class Mygallery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygallery);
        RecyclerView recyclerView = findViewById(R.id.gallery_recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryAdapter(this, savedImages()));
    }

    /**
     * The .jpg files of the save folder, newest first (by date, then by name, the save time);
     * empty when the folder is missing.
     */
    private List<File> savedImages() {
        // listFiles returns null when this folder is missing or cannot be read, and the list then
        // stays empty.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Racing Car Photo Frames/");
        List<File> images = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Lower-casing before the suffix test admits names like "IMG.JPG" and "a.jpeg"
                // alike; isFile skips folders that end in ".jpg".
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    images.add(file);
                }
            }
        }
        // A later modification time sorts first. The times are compared, not subtracted, since a
        // long difference would not fit the int result. Files with equal times fall back to
        // reverse name order, so "b.jpg" comes before "a.jpg".
        Collections.sort(images, (a, b) -> a.lastModified() != b.lastModified()
                ? (b.lastModified() > a.lastModified() ? 1 : -1)
                : b.getName().compareTo(a.getName()));
        return images;
    }

    /**
     * Square thumbnails of the saved files.
     */
    static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private final Context context;
        private final List<File> images;

        GalleryAdapter(Context context, List<File> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false gives the view the grid's layout params without attaching
            // it, so its height can be set below.
            View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
            // Square cells: a third of the grid's width, when it is known.
            int size = parent.getMeasuredWidth() / 3;
            // The parent's measured width is 0 before the first layout pass; the layout's own
            // height is then kept. A 1080-pixel-wide grid gives 360-pixel cells.
            if (size > 0) {
                view.getLayoutParams().height = size;
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final File file = images.get(position);
            // centerCrop fills the square cell and trims the longer side of the picture.
            Glide.with(context).load(file).centerCrop().into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is the Mygallery activity, so no new-task flag is needed to
                    // start FullImage.
                    context.startActivity(new Intent(context, FullImage.class).putExtra("iimage", file.getAbsolutePath()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.gallery_image);
            }
        }
    }
}
