/*
 * Runs the home screen: it fetches a frame catalogue and a list of promoted apps as web JSON in
 * two AsyncTasks, and rebuilds the frame list from cached files when offline. The camera, gallery
 * and saved-work cards route through onCardClick. A captured or picked photo's URI is stored, then
 * either the loaded interstitial is shown or ResultAd navigates at once; Ad_listneer re-arms the
 * ad's close callback with the card id so navigation follows the ad. The static APPS_LIST, aliased
 * by homeAdList, feeds both the horizontal app strip and the exit dialog grid, and a native ad
 * loads into its own container.
 */
package com.dalnono.racingcarphoto;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalnono.racingcarphoto.FramesModel.DataModel;
import com.dalnono.racingcarphoto.FramesModel.Utility;
import com.dalnono.racingcarphoto.ImageEditer.NativeStackBlur;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView AppsRecycleview;
    CoordinatorLayout layout;
    RelativeLayout relative_camera, relaive_gallery, relative_mywork, relative_rateus, relative_quick_apps;
    ImageView camera_bg, camera;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from a gallery pick.
     */
    static final int REQ_CODE_IMAGE_CAPTURE = 310;
    static final int REQ_CODE_GALLERY_PICKER = 200;
    /**
     * URI of the chosen photo, set in onActivityResult and read by ResultAd, whose camera and
     * gallery branches need it non-null.
     */
    private Uri mSelectedImageUri;
    /**
     * Holds the launching intent's ShowAds extra when present and not empty; otherwise stays
     * empty.
     */
    String Flag = "";
    RecyclerView.LayoutManager layoutManager;
    AppsAdapter adapter;
    DailogAdapter dilog_adapter;
    /**
     * Static, so the promoted-app list outlives the activity; GetAppsData replaces it wholesale
     * and homeAdList aliases it, so shuffling one reorders the other.
     */
    public static List<AppsList> APPS_LIST = new ArrayList<AppsList>();
    boolean isappinstalled;
    String IsFrom = "";
    boolean IsGallery = false;
    private InterstitialAd mInterstitialAd;
    ShimmerFrameLayout container;

    /**
     * Up to six entries copied from homeAdList each time the exit dialog opens.
     */
    public List<AppsList> dilogAdList = new ArrayList();
    public List<AppsList> homeAdList = new ArrayList();

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;

    Dialog dialog;


    public static int ITEMS_PER_AD = 7;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    int array_size =0;
    /**
     * False until the first onResume finishes, so the reshuffle in onResume skips the resume that
     * follows onCreate.
     */
    boolean on_resume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_full));

        // Starts loading the interstitial early so it may be ready when a card needs it;
        // Ad_listneer(0) sets a close callback whose id matches no card, so closing only reloads.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        Ad_listneer(0);

        layout = findViewById(R.id.codinator);
        container = findViewById(R.id.shimmer_view_container1);
        container.startShimmerAnimation();

        // Asks for storage and camera access together at start-up with request code 1.
        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, 1);

        //getting the optional ShowAds value from the launching intent
        try {
            // getExtras returns null when the activity was started without extras, and a missing
            // extra makes equals fail; either exception is caught and Flag keeps its empty value.
            if (!getIntent().getExtras().getString("ShowAds").equals("")) {
                Flag = getIntent().getExtras().getString("ShowAds");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //Initializing Frames Data
        if (checkInternetConnection(this))
        {
            // Fetch frame data only when not already loaded; Utility.IsLoaded is static and set by
            // GetFramesData only after a successful parse.
            if (!Utility.IsLoaded) {
                Utility.AryListPatternData.clear();
                GetFramesData framesData = new GetFramesData();
                framesData.execute();
            }
        }
        else
        {
            // Offline, rebuild the frame list from files already saved in the cache's Frames
            // folder, each marked downloaded with its path. If the folder does not exist,
            // listFiles returns null and the loop's exception is caught, leaving the list empty.
            File SavedPath = new File(FrameAdapter.getCacheDir(this).getAbsolutePath(), "Frames/");
            File list[] = SavedPath.listFiles();
            Utility.AryListPatternData.clear();
            try {

                for (File file : list) {
                    DataModel dataModel = new DataModel();
                    dataModel.setDownloaded(true);
                    String filepath = file.getAbsolutePath();
                    dataModel.setFramePath(filepath);
                    Utility.AryListPatternData.add(dataModel);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View customActionbar = inflater.inflate(R.layout.custom_actionbar, null);
        getSupportActionBar().setCustomView(customActionbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar)));
        TextView txvTitle = customActionbar.findViewById(R.id.txt_title);
        txvTitle.setText(R.string.app_name);
        txvTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        ImageView quickApp = customActionbar.findViewById(R.id.img_gift);

        AppsRecycleview = findViewById(R.id.app_recycleview);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        AppsRecycleview.setLayoutManager(layoutManager);
        // Connectivity is sampled once here; the gift icon's click handler checks this snapshot,
        // not the state at click time.
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        // Fills the app strip asynchronously; the adapter does not exist until its onPostExecute
        // runs.
        GetAppsData appsData = new GetAppsData();
        appsData.execute();

        showNativeAd();


        quickApp.setVisibility(View.VISIBLE);
        quickApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                    Intent intent = new Intent(HomeActivity.this, MoreApps.class);
                    startActivity(intent);

                } else {
                    Toast.makeText(HomeActivity.this, "No Internet connection found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        relative_camera = findViewById(R.id.card_camera);
        relaive_gallery = findViewById(R.id.card_gallery);
        relative_mywork = findViewById(R.id.card_my_work);
        relative_rateus = findViewById(R.id.card_rate_us);
        // Camera, gallery and my-work cards go through onClick to onCardClick; rate-us and
        // quick-apps get their own listeners.
        relative_camera.setOnClickListener(this);
        relaive_gallery.setOnClickListener(this);
        relative_mywork.setOnClickListener(this);
        relative_quick_apps = findViewById(R.id.relative_quick_app);
        camera_bg = findViewById(R.id.camera_bg);
        camera = findViewById(R.id.camera);
        relative_quick_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MoreApps.class);
                startActivity(intent);
            }
        });

        relative_rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's page for this package first, falling back to the web
                    // listing when no activity handles the market scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(browserIntent);
                }
            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Camera needs camera hardware and a capture activity, then hands the capture app a content
     * URI to the fixed tmp file so the photo is written there; gallery refreshes frame data and
     * opens a chooser for any image; my-work shows the interstitial if loaded and otherwise opens
     * saved work at once.
     */
    public void onCardClick(int id) {
        if (id == R.id.card_camera) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null && createTmpFile() != null) {
                    // The authority string must match the FileProvider declared for the app, and
                    // onActivityResult rebuilds the same URI to read the photo back.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.provider",
                                    createTmpFile()));
                    startActivityForResult(takePictureIntent, REQ_CODE_IMAGE_CAPTURE);
                }
            } else {
                Toast.makeText(HomeActivity.this, "Camera Permission Required", Toast.LENGTH_LONG).show();
            }


        } else if (id == R.id.card_gallery) {
            // Re-fetches frame data on every gallery tap, regardless of Utility.IsLoaded.
            GetFramesData framesData = new GetFramesData();
            framesData.execute();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Uri myUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + File.separator);
            intent.setDataAndType(myUri, "image/*");
            startActivityForResult(Intent.createChooser(intent, "Select an Image"), REQ_CODE_GALLERY_PICKER);


        } else if (id == R.id.card_my_work) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // Re-arms the listener with this card's id so closing the ad opens the saved-work
                // screen.
                Ad_listneer(R.id.card_my_work);
            } else {
                ResultAd(R.id.card_my_work);
            }
        }
    }

    /**
     * Navigates once any ad is done: camera and gallery both open the frame grid with the photo
     * URI as the imag_uri extra, and my-work opens saved work with flag set to True. Any other id,
     * such as the 0 used at start-up, does nothing.
     */
    public void ResultAd(int id) {

        if (id == R.id.card_camera) {


            Intent intent = new Intent(HomeActivity.this, FrameGridActivity.class);
            intent.putExtra("imag_uri", mSelectedImageUri.toString());
            startActivity(intent);

        } else if (id == R.id.card_gallery) {
            Intent intent = new Intent(HomeActivity.this, FrameGridActivity.class);
            intent.putExtra("imag_uri", mSelectedImageUri.toString());
            startActivity(intent);
        } else if (id == R.id.card_my_work) {
            Intent intent = new Intent(HomeActivity.this, Mygallery.class);
            intent.putExtra("flag", "True");
            startActivity(intent);
        }
    }

    /**
     * Replaces the interstitial's listener, capturing id so onAdClosed runs ResultAd(id) and then
     * requests a fresh ad for the next tap. The other callbacks are empty, so a failed load just
     * leaves isLoaded false and callers navigate directly.
     */
    public void Ad_listneer(final int id) {

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                ResultAd(id);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes, reshuffles the promoted apps and refreshes the strip; if GetAppsData
        // has not built the adapter yet, the NullPointerException is caught and nothing changes.
        if(on_resume)
        {
            try {
            homeAdList = APPS_LIST;
            Collections.shuffle(homeAdList);
            adapter.notifyDataSetChanged();
            }catch (NullPointerException e)
            {
                e.printStackTrace();
            }

        }

        if(!on_resume)
        {
            on_resume = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the single file tmp in the app's external pictures directory, creating it and a
     * .nomedia marker, which keeps the media scanner from indexing the folder, when absent. Every
     * capture reuses this same file.
     */
    private File createTmpFile() {

        File picDir = getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        File imageFile = new File(picDir, "tmp");
        File nomediafile = new File(picDir, ".nomedia");
        if (!imageFile.exists()) {
            try {
                if (!nomediafile.exists()) {
                    nomediafile.createNewFile();
                }
                imageFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imageFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so mSelectedImageUri keeps its previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_IMAGE_CAPTURE:
                    // The capture was written to the tmp file through EXTRA_OUTPUT, so the URI is
                    // rebuilt from that file instead of read from data.
                    mSelectedImageUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".my.package.name.provider",
                            createTmpFile());
                    // If an interstitial is ready it is shown and navigation waits for its close;
                    // otherwise the frame grid opens at once.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        Ad_listneer(R.id.card_camera);
                    } else {
                        ResultAd(R.id.card_camera);
                    }


                    break;
                case REQ_CODE_GALLERY_PICKER:
                    // The picker returns the chosen image's content URI in the result intent.
                    mSelectedImageUri = data.getData();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        Ad_listneer(R.id.card_gallery);
                    } else {
                        ResultAd(R.id.card_gallery);
                    }
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it opens the exit dialog, where only yes closes the
        // activity.
        exitDilog();
    }

    /**
     * True only when an active network exists and reports both available and connected.
     */
    public static boolean checkInternetConnection(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ((connMgr.getActiveNetworkInfo() != null) && (connMgr.getActiveNetworkInfo().isAvailable()) && (connMgr.getActiveNetworkInfo().isConnected()));
    }

    /**
     * Builds a full-screen exit dialog over a blurred snapshot of the home layout, with a
     * two-column grid of promoted apps. It copies indices 0 to 5 of homeAdList, so a list of 10
     * yields 6 entries and a list of 3 yields 3, then shuffles the copies.
     */
    void exitDilog() {
        dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dailog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        ImageView blurImage = dialog.findViewById(R.id.blure_image);
        Bitmap bitmap = screenShot(layout);
        // A radius-50 blur of the snapshot serves as the dialog background, since the window
        // itself is made transparent.
        blurImage.setImageBitmap(NativeStackBlur.process(bitmap, 50));

        RecyclerView dailog_recyclerview = dialog.findViewById(R.id.dailog_recycleview);
        dailog_recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        dilogAdList.clear();
        for(int i = 0 ; i <= 5 && i < homeAdList.size() ; i++)
        {
            AppsList apps_add_data = new AppsList();
            apps_add_data.setApp_image(homeAdList.get(i).getApp_image());
            apps_add_data.setApp_name(homeAdList.get(i).getApp_name());
            apps_add_data.setApp_package(homeAdList.get(i).getApp_package());
            dilogAdList.add(apps_add_data);
        }
        Collections.shuffle(dilogAdList);
        dilog_adapter = new DailogAdapter(dilogAdList, getApplicationContext());
        dailog_recyclerview.setAdapter(dilog_adapter);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomeActivity.this.finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        //end of exit dailog
    }

    /**
     * Draws the view into a new bitmap of its current size; the view must already be laid out,
     * since a zero width or height makes createBitmap throw.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    @Override
    public void onClick(View v) {

        // Each card forwards its own id, so onCardClick and ResultAd share one set of ids.
        switch (v.getId()) {
            case R.id.card_camera: {
                onCardClick(R.id.card_camera);
                break;
            }
            case R.id.card_gallery: {
                onCardClick(R.id.card_gallery);
                break;
            }
            case R.id.card_my_work: {
                onCardClick(R.id.card_my_work);
                break;
            }

        }
    }


    /**
     * Looks the package up in the package manager; NameNotFoundException means the app is not
     * installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Downloads the promoted-apps JSON off the main thread, then on the main thread parses and
     * filters the list and attaches the strip adapter.
     */
    public class GetAppsData extends AsyncTask<String, Integer, String> {

        String RESULT_APP = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override

        protected String doInBackground(String... params) {
            try {
                String SiteUrl = Utility.DemoWebHost + Utility.DemoAppurl;
                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(SiteUrl);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // On an IO failure the body becomes empty, which makes the JSON parse in
                // onPostExecute throw and skip building the adapter.
                RESULT_APP = EntityUtils.toString(httpEntity);

            } catch (IOException e) {
                e.printStackTrace();
                RESULT_APP = "";
            }

            return RESULT_APP;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Cleared before parsing so a failed parse leaves an empty list; a successful parse
            // then replaces APPS_LIST with a new list from Gson.
            APPS_LIST.clear();
            try {

                // Expects an object whose Apps object holds a Category array of app entries.
                JSONObject JsonObj = new JSONObject(RESULT_APP);
                JSONObject responce = JsonObj.getJSONObject("Apps");
                JSONArray Category = responce.getJSONArray("Category");

                Gson gson = new Gson();
                Type listType = new TypeToken<List<AppsList>>() {
                }.getType();
                APPS_LIST = gson.fromJson(Category.toString(), listType);
                // Drops apps already installed on the device. After a removal, i-- makes the loop
                // recheck the same index, which now holds the next entry: with [installed A, B], A
                // goes at i 0, i becomes -1 then 0, and B is checked.
                for (int i = 0; i < APPS_LIST.size(); i++) {
                    isappinstalled = appInstalledOrNot(APPS_LIST.get(i).getApp_package());
                    if (isappinstalled) {

                        APPS_LIST.remove(i);
                        i--;
                    }
                }
                // Also drops this app's own entry by comparing against its package name.
                for(int i = 0 ; i < APPS_LIST.size(); i++)
                {
                    if(APPS_LIST.get(i).getApp_package().equals(getApplicationContext().getPackageName()))
                    {
                        APPS_LIST.remove(i);
                        i--;
                    }
                }
                // homeAdList and APPS_LIST now refer to the same list, so the shuffle reorders
                // both.
                homeAdList = APPS_LIST;
                Collections.shuffle(homeAdList);
                adapter = new AppsAdapter(homeAdList, HomeActivity.this);
                AppsRecycleview.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }

    /**
     * Downloads the frame catalogue and, when the body is not empty, replaces
     * Utility.AryListPatternData with the parsed list, saves its size and marks the data loaded.
     */
    public class GetFramesData extends AsyncTask<String, Integer, String> {

        String RESULT = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override

        protected String doInBackground(String... params) {
            try {
                String SiteUrl = Utility.ThemesWebHost + Utility.ThemesURL;
                DefaultHttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(SiteUrl);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                RESULT = EntityUtils.toString(httpEntity);

            } catch (IOException e) {
                e.printStackTrace();
                RESULT = "";
            }

            return RESULT;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!RESULT.equals("")) {

                try {
                    JSONObject JsonObj = new JSONObject(RESULT);
                    // Expects a top-level frames array of frame entries.
                    JSONArray Category = JsonObj.getJSONArray("frames");

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<DataModel>>() {}.getType();
                    Utility.AryListPatternData = gson.fromJson(Category.toString(), listType);
                    // Stores the frame count under size in the private My_array_size_Pref
                    // preferences; commit writes synchronously.
                    SharedPreferences array_size = getApplicationContext().getSharedPreferences("My_array_size_Pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = array_size.edit();
                    editor.putInt("size", Utility.AryListPatternData.size());
                    editor.commit();




                    // Set only after a successful parse, so a failed or empty fetch lets a later
                    // onCreate while online try again.
                    Utility.IsLoaded = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Requests a native ad and, when it loads, inflates the ad layout into the container, binds
     * title, call-to-action, icon and media, adds the AdChoices icon and registers the icon, media
     * and button as clickable. Errors are only logged, so the container stays as laid out.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.fb_Native_home));

        nativeAdContainer = findViewById(R.id.native_ad_container);
        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("onError", "onError" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("onAdLoaded", "onAdLoaded");
                // Unregister last ad
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }


                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(HomeActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);

                // Each load adds a new ad view to the container.
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);


                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.

                nativeAdTitle.setText(nativeAd.getAdTitle());

                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.

                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(HomeActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the icon, media and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdCallToAction);
                // The container is registered as the ad view, with clicks limited to the three
                // listed views.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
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

        // Request an ad

        nativeAd.loadAd();
    }
}
