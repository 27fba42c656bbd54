/*
 * Shows HomeActivity.APPS_LIST in a vertical list through AppsAdapter. The activity is passed as
 * the context, so the adapter's Glide loads are tied to this activity's lifecycle and its store
 * links start from this activity.
 */
package com.dalnono.racingcarphoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Lists the promoted apps of HomeActivity.APPS_LIST; a tap opens that app's store page.
 */
public class MoreApps extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        RecyclerView recyclerView = findViewById(R.id.more_apps_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppsAdapter(HomeActivity.APPS_LIST, this));
    }
}
