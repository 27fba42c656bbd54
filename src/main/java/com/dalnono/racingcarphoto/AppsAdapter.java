package com.dalnono.racingcarphoto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Adapter of the promoted apps: each item shows the app's icon and name, and a tap opens the
 * app's store page.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    private final List<AppsList> apps;
    private final Context context;

    public AppsAdapter(List<AppsList> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the anonymous listener can capture it; each row's listener keeps the entry it
        // was bound with, so a recycled row gets a fresh listener on its next bind.
        final AppsList app = apps.get(position);
        holder.name.setText(app.getApp_name());
        // Glide loads app_image asynchronously into the recycled icon view; a new load into the
        // same view replaces any earlier one still pending for it.
        Glide.with(context).load(app.getApp_image()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context may be the application context, hence the new-task flag.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getApp_package()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so additions made to it elsewhere show only once
        // the RecyclerView is told to refresh.
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
