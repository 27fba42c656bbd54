package com.dalnono.racingcarphoto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalnono.racingcarphoto.FramesModel.DataModel;
import com.dalnono.racingcarphoto.FramesModel.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The frame bar of FrameActivity: one thumbnail for each frame of Utility.AryListPatternData. A tap
 * applies the frame, caching it under Frames/ first when it is not cached yet.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private final FrameActivity activity;

    public FrameAdapter(FrameActivity activity) {
        this.activity = activity;
    }

    /**
     * The folder that holds the Frames/ cache folder.
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Holds the item_frame thumbnail; shared with the frame grid.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        Holder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false));
            thumb = itemView.findViewById(R.id.frame_thumb);
        }
    }

    /**
     * Shows the thumbnail of a frame: the drawable of the "no frame" entry, the cached file of a
     * cached frame, else the thumbnail URL.
     */
    static void loadThumb(ImageView view, DataModel item) {
        if (item.getFrame().equals("") && item.getFrameID() != 0) {
            Glide.with(view.getContext()).load(item.getFrameID()).into(view);
        } else if (item.isDownloaded()) {
            Glide.with(view.getContext()).load(item.getFramePath()).into(view);
        } else {
            Glide.with(view.getContext()).load(item.getThumbnail()).into(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DataModel item = Utility.AryListPatternData.get(position);
        loadThumb(holder.thumb, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getFrame().equals("") && item.getFrameID() != 0) {
                    activity.applyFrame(R.drawable.blank, "");
                } else if (item.isDownloaded()) {
                    activity.applyFrame(R.drawable.blank, item.getFramePath());
                } else {
                    download(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Utility.AryListPatternData.size();
    }

    /**
     * Copies the frame into Frames/ under its file name on a background thread, then, on the main
     * thread, marks it cached and applies it. A failed copy leaves no file behind.
     */
    private void download(final DataModel item) {
        final String url = item.getFrame();
        final File dir = new File(getCacheDir(activity), "Frames/");
        final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dir.mkdirs();
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setDownloaded(true);
                        item.setFramePath(file.getAbsolutePath());
                        activity.applyFrame(R.drawable.blank, file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }
}
