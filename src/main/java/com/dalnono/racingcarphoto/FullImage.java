package com.dalnono.racingcarphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the picture at the path in the "iimage" extra. Opened after a save ("flag" = "Saved"),
 * it is the task's root, so back then goes home.
 */
public class FullImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ImageView fullImage = findViewById(R.id.full_image);
        Glide.with(this).load(getIntent().getStringExtra("iimage")).fitCenter().into(fullImage);
    }

    @Override
    public void onBackPressed() {
        if ("Saved".equals(getIntent().getStringExtra("flag"))) {
            startActivity(new Intent(FullImage.this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
