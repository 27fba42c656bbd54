package com.dalnono.racingcarphoto;

import android.content.Context;

import java.util.List;

/**
 * Adapter of the exit dialog's grid of promoted apps; the items and the tap are those of
 * AppsAdapter.
 */
public class DailogAdapter extends AppsAdapter {

    public DailogAdapter(List<AppsList> apps, Context context) {
        super(apps, context);
    }
}
