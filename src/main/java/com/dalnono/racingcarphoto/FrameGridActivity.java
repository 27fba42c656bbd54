/*
 * Reads the photo URI once in onCreate, then shows a three-column grid over the static
 * Utility.AryListPatternData list. It reuses FrameAdapter's Holder and loadThumb, so cells look
 * like those of the editor's frame bar. A tap starts FrameActivity with the photo as intent data
 * and a "frame" extra. The grid reads the shared list on every bind and count, so it shows
 * whatever list that static field holds at that moment.
 */
package com.dalnono.racingcarphoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalnono.racingcarphoto.FramesModel.DataModel;
import com.dalnono.racingcarphoto.FramesModel.Utility;

/**
 * The frames of Utility.AryListPatternData as a grid. A tap opens FrameActivity with the photo of
 * the "imag_uri" extra and the tapped frame.
 */
public class FrameGridActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_grid);
        // The extra must be present: Uri.parse throws on a null string.
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("imag_uri"));
        RecyclerView grid = findViewById(R.id.frame_grid);
        // Three columns; each cell's size comes from the item_frame layout that
        // FrameAdapter.Holder inflates.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new RecyclerView.Adapter<FrameAdapter.Holder>() {
            @Override
            public FrameAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FrameAdapter.Holder(parent);
            }

            @Override
            public void onBindViewHolder(FrameAdapter.Holder holder, int position) {
                final DataModel item = Utility.AryListPatternData.get(position);
                FrameAdapter.loadThumb(holder.thumb, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FrameGridActivity.this, FrameActivity.class);
                        intent.setData(imageUri);
                        // A cached frame passes its file path from framePath; any other frame
                        // passes its feed frame string, which is the empty string for an entry
                        // that has no frame URL.
                        intent.putExtra("frame", item.isDownloaded() ? item.getFramePath() : item.getFrame());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Must read the same list as onBindViewHolder, or get(position) could go out of
                // range.
                return Utility.AryListPatternData.size();
            }
        });
    }
}
