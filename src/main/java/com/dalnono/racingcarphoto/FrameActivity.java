/*
 * Lets the user combine a frame with a photo received as the launching intent's data URI, place
 * the photo with pinch, twist and drag gestures, hand it to an image editor activity, and save the
 * composed screen area as a JPEG on external storage. onCreate decodes the photo, prepares the
 * frame list and the first placement, and creates three gesture detectors; their listener classes
 * update shared scale, rotation and focus fields, and onTouch rebuilds one Matrix from those
 * fields on every event. Saving runs through a dialog: one button saves at once with the logo, the
 * other plays a rewarded video whose close callback saves, without the logo when the reward was
 * earned. Native, rewarded and interstitial ads are requested alongside, and after a five-second
 * progress display the close button opens the saved image.
 */
package com.dalnono.racingcarphoto;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalnono.racingcarphoto.FramesModel.DataModel;
import com.dalnono.racingcarphoto.FramesModel.Utility;
import com.dalnono.racingcarphoto.ImageEditer.ImagesEditer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Registered as the touch listener of mSelectedImageView alone, so onTouch can cast its view
 * argument to ImageView; the frame view gets no transform from it.
 */
public class FrameActivity extends AppCompatActivity implements  View.OnTouchListener
{
        /**
         * All three detectors see every touch event in onTouch, so a pinch, a twist and a drag can
         * act together; each writes its result into the fields below rather than into the matrix.
         */
        private ScaleGestureDetector       mScaleDetector;
        private RotateGestureDetector      mRotateDetector;
        private MoveGestureDetector        mMoveDetector;

        /**
         * Rebuilt from scratch on each touch event, so it holds no history of its own; the gesture
         * state lives only in mScaleFactor, mRotationDegrees, mFocusX and mFocusY.
         */
        private Matrix                     mMatrix=new Matrix();

        /**
         * Starts the photo at 70 percent of its pixel size; ScaleListener multiplies it by each
         * pinch step and keeps it between 0.1 and 10.
         */
        private float                      mScaleFactor = .70f;
        private float                      mRotationDegrees = 0.f;
        /**
         * Screen point on which the centre of the scaled photo is placed; onCreate overwrites
         * these starting values with a seventh of the display size, and MoveListener adds each
         * drag delta.
         */
        private float                      mFocusX = 2.0f;
        private float                      mFocusY = 2.0f;
        /**
         * Passed to the view's integer alpha setter on every touch; nothing here changes it, so
         * the photo stays fully opaque at 255.
         */
        private int                        mAlpha = 255;
        /**
         * Request code matched in onActivityResult to pick up the image editor's output.
         */
        static final int REQ_CODE_CSDK_IMAGE_EDITOR = 3001;
        /* @Images data */
        private Uri mSelectedImageUri, outputUri;
        /**
         * The photo view is positioned through mMatrix; the frame view shows whatever applyFrame
         * loads.
         */
        private ImageView mSelectedImageView,mFrameImageView;

        /**
         * Intrinsic size of the decoded photo, used to find half of its scaled width and height
         * when centring it on the focus point.
         */
        private int mImageHeight,mImageWidth;

        private RewardedVideoAd mRewardedVideoAd;
        private AdRequest adRequest;
        private AdView mAdView;

        // For NativeAds
        private NativeAd nativeAd;
        private LinearLayout adView,nativeAdContainer;
        RelativeLayout relativeAlert,relative_frame;

        /* @Frame Particular Data */
        private int frameResourceID;
        /**
         * Set together with frameResourceID by applyFrame; DownloadImg picks its branch from the
         * pair.
         */
        private String frameUrl = "";
        /**
         * Frame URL handed in through the "frame" intent extra; null when the extra is absent.
         */
        String frame_uri = "";

        /* @Ui Component */
        private ProgressBar progressBar;
        RelativeLayout relativeLayout;
        private RelativeLayout btnClose;
        ImageView img_logo;
    int flag=0;
  /**
   * Full decode of the selected photo; applyFrame scales each frame to this bitmap's width and
   * height, so it has to be decoded before a frame is applied.
   */
  private Bitmap img;
        Dialog dialog;
        /**
         * bmOverlay holds the result of the latest overlay call.
         */
        Bitmap bmOverlay, finalbitmap1;
        String ImgPath="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        relativeAlert=findViewById(R.id.reletive_alert);
        relative_frame=findViewById(R.id.framelayout);
        relativeLayout= findViewById(R.id.layout);
        img_logo=findViewById(R.id.img_logo);
        // Native ad shown in the activity layout
        showNativeForActivty();

        // The listener is set before loadRewardedVideoAd runs, so callbacks of the first load
        // reach it.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Only this callback sets the flag; onRewardedVideoAdClosed reads it to decide
                // whether the saved image keeps the logo.
                isRewared=true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {

                // Closing the video always saves: with a reward earned DownloadItem hides the logo
                // first, without one the image is saved with the logo, just as the other dialog
                // button does.
                if(isRewared){
                    DownloadItem(true);
                }else{
                    DownloadItem(false);
                }


            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }
        });

        // Loaded once here, so SaveProgressDialog can check isLoaded when it opens and enable or
        // grey out the save-without-logo button.
        loadRewardedVideoAd();

        // Photo picked on the previous screen; if opening or decoding it fails with an IOException
        // or NullPointerException, the activity finishes further down.
        mSelectedImageUri=getIntent().getData();
        Log.e("------","----------------"+mSelectedImageUri);
        outputUri = getIntent().getParcelableExtra("opUri");
        Toolbar profileToolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(profileToolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



         frame_uri=getIntent().getStringExtra("frame");
        // Add a Empty Item for none frame option
        DataModel obj= new DataModel();
        obj.setFrame("");
        obj.setThumbnail("");
        obj.setFrameID(R.drawable.blank);
        Utility.AryListPatternData.add(obj);
        Collections.reverse(Utility.AryListPatternData);
        RecyclerView recyclerView= findViewById(R.id.bottom_bar);
        FrameAdapter adapter=new FrameAdapter(this);
        recyclerView.setAdapter(adapter);
        View v= LayoutInflater.from(this).inflate(R.layout.custom_actionbar,null);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar)));
        // Connectivity is checked only once here: offline, the editing area and the edit and save
        // icons are hidden and the alert layout is shown in their place.
        if (!isNetworkAvailable()) {
            relativeLayout.setVisibility(View.GONE);
            relativeAlert.setVisibility(View.VISIBLE);
            v.findViewById(R.id.img_edt).setVisibility(View.GONE);
            v.findViewById(R.id.img_save).setVisibility(View.GONE);
        }else{
            relativeLayout.setVisibility(View.VISIBLE);
            relativeAlert.setVisibility(View.GONE);
            v.findViewById(R.id.img_edt).setVisibility(View.VISIBLE);
            v.findViewById(R.id.img_save).setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.img_edt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mSelectedImageUri!=null)
                {
                    // The editor gets the URI as a string under "imageuri"; its result arrives in
                    // onActivityResult under REQ_CODE_CSDK_IMAGE_EDITOR.
                    ImgPath= mSelectedImageUri.toString();
                    Intent intentImgEd = new Intent(FrameActivity.this, ImagesEditer.class);
                    intentImgEd.putExtra("imageuri", ImgPath);
                    startActivityForResult(intentImgEd, REQ_CODE_CSDK_IMAGE_EDITOR);
                }else {
                    Toast.makeText(FrameActivity.this, "Select an image from the Gallery OR take image from Camera", Toast.LENGTH_LONG).show();
                }
            }
        });

        v.findViewById(R.id.img_save).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                if(mSelectedImageUri!=null) {
                    // The logo is made visible before the dialog renders relativeLayout for its
                    // preview, so preview and saved JPEG show it unless a rewarded save hides it;
                    // the close handler hides it again after a successful save.
                    relativeLayout.buildDrawingCache();
                    img_logo.setVisibility(View.VISIBLE);
                    SaveProgressDialog(relativeLayout.getDrawingCache());
                }
            }

        });




        mSelectedImageView = findViewById(R.id.editedImageView);
        mFrameImageView    = findViewById(R.id.frameImageView);


    // The photo is decoded here so applyFrame can match the frame to its pixel size and the
    // photo can be centred by it. Without a photo that opens, the activity finishes here.
    try{

        InputStream is=  getContentResolver().openInputStream(mSelectedImageUri);
        img = BitmapFactory.decodeStream(is);
        if(is!=null)
            is.close();


    }catch (IOException | NullPointerException e){
        e.printStackTrace();
        finish();
        return;
    }

        // With a frame passed in, applyFrame loads it from frame_uri and records R.drawable.blank
        // as frameResourceID, which later steers DownloadImg into its resource branch.
        if(frame_uri != ""){
            applyFrame(R.drawable.blank, frame_uri);

        }

        // Both Glide caches are skipped, so every load reads the URI again; onActivityResult uses
        // the same call to show an edited file.
        Glide.with(this).load(mSelectedImageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mSelectedImageView);
        Display display = getWindowManager().getDefaultDisplay();
        // Places the photo's centre a seventh of the way across and down the display; on a 1080 by
        // 1920 display that is (154.3, 274.3).
        mFocusX=display.getWidth()/7.0f;
        mFocusY=display.getHeight()/7.0f;
        mSelectedImageView.buildDrawingCache();
        finalbitmap1 =  mSelectedImageView.getDrawingCache();
        mSelectedImageView.setOnTouchListener(this);
        // The size comes from the decoded photo: the view is not laid out yet, so it has no
        // drawing cache to measure.
        Drawable drawable = new BitmapDrawable(getResources(), img);
        mImageHeight = drawable.getIntrinsicHeight();
        mImageWidth  = drawable.getIntrinsicWidth();
        // Worked example: a 1000 by 800 photo at scale 0.7 gives fX 350 and fY 280; with focus
        // (154.3, 274.3) the translation is (-195.7, -5.7), which puts the centre of the scaled
        // photo on the focus point.
        float fX = (mImageWidth*mScaleFactor/2);
        float fY = (mImageHeight*mScaleFactor/2);
        // Same scale-then-translate order as onTouch with zero rotation, so the first touch
        // rebuilds this same matrix while the fields are unchanged.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(mFocusX-fX, mFocusY-fY);
        mSelectedImageView.setImageMatrix(mMatrix);
        // Each detector calls back an inner listener class that writes straight into this
        // activity's gesture fields.
        mScaleDetector  = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector   = new MoveGestureDetector(getApplicationContext(), new MoveListener());





    }


    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo, as
     * with no active network, counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }

    // Native ad in the activity layout
    private void showNativeForActivty() {
        // Ad for the activity layout, kept in the nativeAd field; its listener builds the ad view
        // only once loading succeeds, and errors are just logged.
        nativeAd = new NativeAd(this, getString(R.string.fb_Native_home));
       AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
        // Find the Native Ad Container
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // Set the Native Ad Listener on the native ad to listen for events
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("onError", "onError");
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("onAdLoaded", "onAdLoaded");
                // Remove the native ad view that may have been added before.
                if (nativeAd != null) {
                    // Drops the interaction registration of an earlier load before the new view is
                    // registered at the end of this callback.
                    nativeAd.unregisterView();
                }
                LayoutInflater inflater = LayoutInflater.from(FrameActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout1, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcone = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcone);
                // Add adChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The AdChoices icon goes into a container of the activity layout, not of the
                // inflated ad view.
                AdChoicesView adChoicesView = new AdChoicesView(FrameActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Wire up the View with the native ad; the icon and call to action are clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcone);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered, but only the icon and the call-to-action
                // button react to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.e("onAdClicked", "onAdClicked");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("onLoggingImpression", "onLoggingImpression");
            }
        });
        // request an ad.
        nativeAd.loadAd();
    }

    @Override
    public void onResume() {
        // The rewarded ad follows the activity lifecycle: resumed before super.onResume, paused
        // and destroyed before the superclass calls.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    private InterstitialAd interstitialAd;
    /*@InterstitialAds Methods*/
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_Interestitial));
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("onError","onError");
            }
            @Override
            public void onAdLoaded(Ad ad)
            {
                // Show the ad when it's done loading.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        interstitialAd.loadAd();
    }

    /**
     * Records the frame choice, then loads the frame into mFrameImageView from the URL, or from
     * resID when the URL is empty; both caches are skipped and the placeholder drawable shows
     * while loading.
     */
    protected void applyFrame(final int resID, final String url)
        {
            frameUrl=url;
            frameResourceID=resID;
            try{
                  Glide.with(this).load(url.equals("") ? resID : url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_waiting)
                          .bitmapTransform(new Transformation<Bitmap>() {
                              @Override
                              public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {

                                  // Ignores the requested size and scales the frame to the photo's
                                  // pixel size with no filtering: a 1200 by 1200 frame over a 1000
                                  // by 800 photo becomes 1000 by 800. The constant id below is the
                                  // key Glide's cache uses for this transformation.
                                  return  BitmapResource.obtain( Bitmap.createScaledBitmap(resource.get(),img.getWidth(),img.getHeight(),false), Glide.get(getApplicationContext()).getBitmapPool());
                              }

                              @Override
                              public String getId() {
                                  return "ScaleAsMainImage";
                              }
                          })
                          .into(mFrameImageView);


            }catch(NullPointerException e){
              e.printStackTrace();
        }
    }

        public Bitmap overlay(Bitmap bmp1, Bitmap bmp2)
        {
    // The result takes bmp1's size and config; bmp2 is drawn over it from the top-left corner, so
    // any part of bmp2 beyond bmp1's bounds is cut off.
    bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
    Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, new Matrix(), null);
            canvas.drawBitmap(bmp2, 0, 0, null);
    return bmOverlay;
}

        @Override
        public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(FrameActivity.this,HomeActivity.class));
    }
    // Action bar Back key press event
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return  true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only long press changes behaviour; single and double tap fall back to the default listener's
     * handling.
     */
    GestureDetector.SimpleOnGestureListener simpleOnGestureListener
        = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
          return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Asks before deleting; Yes clears the photo view's bitmap and resets flag, while the
            // matrix and gesture fields keep their values.
            new AlertDialog.Builder(FrameActivity.this)
                    .setMessage("Do you want to Delete?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                                mSelectedImageView.setImageBitmap(null);
                                flag = 0;
                            }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                        }
                    })
                    .show();
            super.onLongPress(e);
        }
    };
    /**
     * Built with the listener only; onTouch feeds it every event after the three gesture
     * detectors.
     */
    GestureDetector gestureDetector= new GestureDetector(simpleOnGestureListener);


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e("Detct", "-------");
             mScaleDetector.onTouchEvent(motionEvent);
            mRotateDetector.onTouchEvent(motionEvent);
            mMoveDetector.onTouchEvent(motionEvent);
        gestureDetector.onTouchEvent(motionEvent);
            // The matrix is rebuilt in a fixed order: scale from the origin, rotate about the
            // centre of the scaled photo, then translate that centre to the focus point; rotating
            // after the translation would pivot around the wrong point. Example: a 400 by 200
            // photo at scale 1 has its centre at (200, 100); rotating 90 degrees there keeps it in
            // place, and translating by (mFocusX - 200, mFocusY - 100) moves it onto the focus
            // point.
            float fX = (mImageWidth*mScaleFactor/2);
            float fY = (mImageHeight*mScaleFactor/2);
            mMatrix.reset();
            mMatrix.postScale(mScaleFactor, mScaleFactor);
            mMatrix.postRotate(mRotationDegrees, fX, fY);
            mMatrix.postTranslate(mFocusX-fX, mFocusY-fY);
            ImageView view1 = (ImageView) view;
            view1.setImageMatrix(mMatrix);
            view1.setAlpha(mAlpha);
        // Returning true consumes each event, so the view keeps receiving the rest of a gesture
        // after ACTION_DOWN.
        return true;
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Pinch steps multiply: from 0.7 a step of 1.5 gives 1.05; the clamp then keeps the
            // value in 0.1 to 10, however long the pinch goes on.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener
    {
        @Override
        public boolean onRotate(RotateGestureDetector detector)
        {
            // Accumulates the negated per-event angle from the detector; onTouch rotates the photo
            // by the running total.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener
    {
        @Override
        public boolean onMove(MoveGestureDetector detector)
        {
            // Each drag step moves the point the photo is centred on by the detector's focus
            // delta.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQ_CODE_CSDK_IMAGE_EDITOR) {
            if(!ImagesEditer.SaveImagesPath.equals("")){
               mSelectedImageUri= Uri.fromFile(new File(ImagesEditer.SaveImagesPath));
                Log.e("FILE",mSelectedImageUri.toString());
                   Glide.with(this).load(mSelectedImageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mSelectedImageView);
            }

        }
    }
    /**
     * Renders the view as it is now into a new ARGB_8888 bitmap of its current size; the view must
     * be laid out, as createBitmap throws for a zero width or height.
     */
    public Bitmap SaveImages(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return  b;

    }

    /**
     * isRewared is set only by the reward callback. isSaveDone is set by DownloadItem's delayed
     * check after a save and cleared by the close button before it opens the saved image.
     */
    boolean isRewared = false,isSaveDone=false;

    /**
     * Shows a full-screen dialog that cannot be cancelled, with a preview rendered fresh from
     * relativeLayout, a second native ad and two save choices. Taking either choice greys out
     * both, so one dialog leads to at most one save, and hides the close button until
     * DownloadItem's delayed check shows it again.
     */
    void SaveProgressDialog(final Bitmap sBitmap){
         dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        showNativeAd(dialog);
        ImageView img_preview = dialog.findViewById(R.id.img_preview);
             img_preview.setImageBitmap(SaveImages(relativeLayout));
        progressBar= dialog.findViewById(R.id.my_progressBar);
        btnClose= dialog.findViewById(R.id.btn_close);
        // After a successful save, opens FullImage on destFile's path and clears the task, which
        // replaces this screen; otherwise it just dismisses the dialog, leaving the logo visible.
        btnClose.setOnClickListener(view -> {
            if(isSaveDone) {
                isSaveDone=false;
                img_logo.setVisibility(View.INVISIBLE);
                startActivity(new Intent(FrameActivity.this, FullImage.class).putExtra("iimage", "" + destFile).putExtra("flag", "Saved").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            dialog.dismiss();
        });
        TextView txt_save_with_logo = dialog.findViewById(R.id.txt_save_with_logo);
        TextView txt_save_without_logo = dialog.findViewById(R.id.txt_save_without_logo);
        txt_save_with_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClose.setVisibility(View.GONE);
               txt_save_with_logo.setBackgroundResource(R.drawable.btn_disable);
               txt_save_without_logo.setBackgroundResource(R.drawable.btn_disable);
                txt_save_with_logo.setClickable(false);
                txt_save_without_logo.setClickable(false);
                // false keeps the logo in the saved image.
                DownloadItem(false);

            }
        });
        // Greyed out when no rewarded video is ready at opening time. setOnClickListener below
        // makes the view clickable again, so the isLoaded check in the handler is what stops a
        // save without a video.
        if(!mRewardedVideoAd.isLoaded()){
            txt_save_without_logo.setBackgroundResource(R.drawable.btn_disable);
            txt_save_without_logo.setClickable(false);
        }
        txt_save_without_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRewardedVideoAd.isLoaded()){
                    txt_save_with_logo.setBackgroundResource(R.drawable.btn_disable);
                    txt_save_without_logo.setBackgroundResource(R.drawable.btn_disable);
                    txt_save_with_logo.setClickable(false);
                    txt_save_without_logo.setClickable(false);
                    btnClose.setVisibility(View.GONE);
                    // The save happens later, in onRewardedVideoAdClosed, once the video is
                    // closed.
                    mRewardedVideoAd.show();
                }


            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();



    }



    /**
     * Called only from onCreate, so each activity instance requests one rewarded video.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.admob_r_video),new AdRequest.Builder().build());
    }

    /**
     * The inflated view is still stored in the shared adView field, replacing the activity ad's
     * reference.
     */
    private void showNativeAd(Dialog dialog) {
        // Its own ad and container, so that the activity's ad, still loading, keeps its own.
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_Native_save));
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
        // Find the Native Ad Container in the dialog
        final LinearLayout nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        // Destroying the ad when the dialog goes away ties its lifetime to this one dialog.
        dialog.setOnDismissListener(d -> nativeAd.destroy());
        // Set the Native Ad Listener on the native ad to listen for events
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("onError", "onError");
            }
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("onAdLoaded", "onAdLoaded");
                // Remove the native ad view that may have been added before.
                if (nativeAd != null) {
                    // nativeAd here is the final local, which is never null at this point.
                    nativeAd.unregisterView();
                }
                LayoutInflater inflater = LayoutInflater.from(FrameActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcone = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcone);
                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);
                // Add adChoices icon
                LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                // The AdChoices container is looked up in the dialog, since this ad lives in the
                // dialog's container.
                AdChoicesView adChoicesView = new AdChoicesView(FrameActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Wire up the View with the native ad; icon, media and call to action are clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcone);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.e("onAdClicked", "onAdClicked");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("onLoggingImpression", "onLoggingImpression");
            }
        });
        // request an ad.
        nativeAd.loadAd();
    }

    /**
     * Path of the latest save, assigned before each write; DownloadItem sets it to null when
     * writing fails, and the delayed check and the close button read it.
     */
    private File destFile;


    /**
     * Writes a JPEG named by the current second into the "Racing Car Photo Frames" folder on
     * external storage and asks the media scanner to index it; the branch depends on the frame
     * state. Two saves within the same second share a name, and the later one overwrites the
     * earlier.
     */
    void DownloadImg(){
        mSelectedImageView.buildDrawingCache();
        img_logo.buildDrawingCache();
        final Bitmap image = mSelectedImageView.getDrawingCache();
        // frameResourceID is 0 only until applyFrame runs with a resource id; onCreate's call
        // passes R.drawable.blank, so after it this branch is taken.
        if (frameResourceID != 0) {

            mFrameImageView.buildDrawingCache();
            Bitmap tfinalBitmap,tfinalframe=null;
            // Layers, all from the top-left corner: the photo view's drawing cache, the frame
            // view's cache, the decoded frame resource stretched to that size, then the logo, into
            // an RGB_565 bitmap that has no alpha channel.
            tfinalBitmap = overlay(image,mFrameImageView.getDrawingCache());

            Bitmap b = BitmapFactory.decodeResource(getResources(), frameResourceID,null);
            tfinalframe= Bitmap.createScaledBitmap(b, tfinalBitmap.getWidth(),tfinalBitmap.getHeight(), false);

            Bitmap finalBitmapAll =Bitmap.createBitmap(tfinalBitmap.getWidth(),tfinalBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(finalBitmapAll);
            canvas1.drawBitmap(tfinalBitmap, 0f, 0f, null);
            canvas1.drawBitmap(tfinalframe, 0f, 0f, null);
            canvas1.drawBitmap(img_logo.getDrawingCache(), 0f, 0f, null);
            try {
                String root = Environment.getExternalStorageDirectory()
                        + "/Racing Car Photo Frames/";
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date());
                String fname = root + timeStamp + ".jpg";
                destFile= new File(fname);
                OutputStream os=new FileOutputStream(destFile);
                // The file is written from a fresh rendering of relativeLayout at JPEG quality 90.
                Bitmap bitmap=SaveImages(relativeLayout);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(destFile);
                mediaScanIntent.setData(contentUri);
                this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else  if(frameUrl.contains(Utility.ThemesWebHost)){
            URL url = null;
            mFrameImageView.buildDrawingCache();
            Bitmap tfinalBitmap,tfinalframe=null;
            tfinalBitmap = overlay(image,mFrameImageView.getDrawingCache());

            try {

                url= new URL(frameUrl);
                // tfinalframe is set only once the URL parses; it is the frame view's own drawing
                // cache, the same one overlaid above.
                tfinalframe=mFrameImageView.getDrawingCache();

            } catch (IOException e) {
                System.out.println(e);
            }
            Bitmap finalBitmapAll =Bitmap.createBitmap(tfinalBitmap.getWidth(),tfinalBitmap.getHeight(),Bitmap.Config.RGB_565);
            Canvas canvas1 = new Canvas(finalBitmapAll);
            canvas1.drawBitmap(tfinalBitmap, 0f, 0f, null);
            canvas1.drawBitmap(tfinalframe, 0f, 0f, null);

            try {
                String root = Environment.getExternalStorageDirectory()
                        + "/Racing Car Photo Frames/";
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date());
                String fname = root + timeStamp + ".jpg";
                destFile= new File(fname);
                OutputStream os=new FileOutputStream(destFile);
                finalBitmapAll.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.close();
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(destFile);
                mediaScanIntent.setData(contentUri);
                this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{


            // With neither a frame resource nor a theme URL, the selected file is copied byte for
            // byte; the cast needs the resolver to hand back a FileInputStream.
            try {
              String root = Environment.getExternalStorageDirectory()
                      + "/Racing Car Photo Frames/";
              File myDir = new File(root);
              if (!myDir.exists()) {
                  myDir.mkdirs();
              }
              String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                      .format(new Date());
              String fname = root + timeStamp + ".jpg";

                destFile= new File(fname);
                // Copy the selected image file as is
                InputStream in =  getContentResolver().openInputStream(mSelectedImageUri);
                FileChannel src = ((FileInputStream)in).getChannel();
                FileChannel dst = new FileOutputStream(destFile).getChannel();
                if(src!=null) {
                    // transferFrom from position 0 with the source size copies the whole file.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                }
                dst.close();
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(destFile);
                mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Saves the rendered layout as a JPEG and runs a five-second progress display. The file write
     * itself happens synchronously below, so it is finished before the delayed check runs. That
     * check shows the close button, and reports success and sets isSaveDone only when destFile is
     * non-null; a failed write leaves it null.
     */
    void DownloadItem(boolean img_del) {

        try
        {
            progressBar.setVisibility(View.VISIBLE);
            // new Handler() posts to the looper of the thread that calls DownloadItem.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnClose.setVisibility(View.VISIBLE);
                    if(destFile!=null){
                        isSaveDone=true;
                        Toast.makeText(FrameActivity.this, "Image has been saved to the /SD"+destFile.getAbsolutePath()+" folder.", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(FrameActivity.this, "An error occurred while saving an Image, please try again", Toast.LENGTH_SHORT).show();
                    }


                }
            }, 5000);
            // Fills the bar linearly from 0 to 100 over the same 5000 ms as the delayed check, so
            // the close button returns as the bar completes.
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100); // animate progress from 0 to 100
            animation.setDuration (5000); //in milliseconds
            animation.setInterpolator (new LinearInterpolator());
            animation.start ();

            // Hiding the logo before the layout is rendered below keeps it out of the saved JPEG;
            // img_del is true only after an earned reward.
            if(img_del)
                img_logo.setVisibility(View.GONE);
            String root = Environment.getExternalStorageDirectory()
                    + "/Racing Car Photo Frames/";
            File myDir = new File(root);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            String fname = root + timeStamp + ".jpg";
            // Assigned before the stream opens; the catch resets it to null, which the delayed
            // check reports as a failed save.
            destFile= new File(fname);
            OutputStream os=new FileOutputStream(destFile);
            SaveImages(relativeLayout).compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(destFile);
            mediaScanIntent.setData(contentUri);
            // The scan broadcast lets gallery apps list the new file.
            this.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            destFile = null;
        }

    }

}
