/*
 * Hosts the main screen: a fragment container switched by tab buttons, a navigation drawer, and
 * the interstitial ad shared with DetailActivity. The four fragments are created once in the
 * constructor and swapped into R.id.container. Each tab handler first resets every tab indicator
 * through initCheck, which also counts an ad opportunity. showAds and the static mInterstitialAd
 * and showPub hold the shared ad state, and onResume must run initPub before showAds can show
 * anything. DownloadTask reads source definitions from a bundled JSON asset, fetches each source
 * with Retrofit and stores in DatabaseHelper the posts whose titles are not saved yet.
 */
package com.garbedex.sport.Activities;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garbedex.sport.Classes.RssFeed;
import com.garbedex.sport.Classes.RssItem;
import com.garbedex.sport.Data.ApiService;
import com.garbedex.sport.Data.DataService;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Fragments.InfoFragment;
import com.garbedex.sport.Fragments.MainFragment;
import com.garbedex.sport.Fragments.SettingsFragment;
import com.garbedex.sport.Fragments.SourcesFragment;
import com.garbedex.sport.Objects.ApiObject;
import com.garbedex.sport.Objects.DataSrc;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Constants;
import com.garbedex.sport.Utils.Utils;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";

    private Context context;

    /**
     * Built once per activity instance and reused, so isVisible on these fields tells which one
     * currently fills the container.
     */
    private MainFragment mainFragment;
    private SettingsFragment setingsFragment;
    private SourcesFragment sourcesFragment;
    private InfoFragment infoFragment;

    private FragmentManager _FragmentManager;

    private DrawerLayout mDrawerLayout;


    /**
     * Static so DetailActivity can reach it through showAds; initPub puts a new instance here on
     * each resume of this activity. It is null until the first onResume, and showAds swallows the
     * exception that causes.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Counts showAds calls since the last interstitial was shown; it starts at 0 and is shared by
     * every screen that calls showAds.
     */
    public static int showPub;

    public DatabaseHelper mDatabase;

    private Handler handler;
    private Runnable runnable;

    private LinearLayout layFoot, layOther;
    private ImageView imgFoot, imgOther;

    public MainActivity() {
        mainFragment = new MainFragment();
        setingsFragment = new SettingsFragment();
        sourcesFragment = new SourcesFragment();
        infoFragment = new InfoFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OneSignal.startInit(this)
                .init();

        setContentView(R.layout.activity_main);

        context = this;
        mDatabase = new DatabaseHelper(context);

        handler = new Handler();

        Utils.changeLocal(context);

        initSlides();


        _FragmentManager = getSupportFragmentManager();

        // Pops every back stack entry, the first one included, before adding mainFragment, so the
        // activity starts with exactly one entry.
        _FragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        _FragmentManager.beginTransaction()
                .replace(R.id.container, mainFragment)
                .addToBackStack(null)
                .commit();


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The listener does no navigation: a menu item is only checked, the drawer closes and the
        // item title appears as a toast.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        Toast.makeText(MainActivity.this, menuItem.getTitle(), Toast.LENGTH_LONG).show();
                        return true;
                    }
                });

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it returns to the home tab from any other
        // tab, and only on the home tab does it leave the app. That path calls System.exit(0),
        // which ends the process, so the showAds call below is reached only in the first two
        // cases.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {

            if (!mainFragment.isVisible()) {

                onBtnHomeClicked(null);
            } else {
                finish();
                moveTaskToBack(true);
                System.exit(0);
            }
        }

        showAds();
    }

    /**
     * Every tab handler follows this pattern. initCheck greys all labels and unchecks all boxes,
     * then this tab's label turns purple and its box is checked. The fragment is replaced only if
     * it is not already showing, so a repeated tap adds no back stack entry.
     */
    public void onBtnHomeClicked(View view) {
        initCheck();

        ((TextView) findViewById(R.id.txt_check_home)).setTextColor(getResources().getColor(R.color.purple));
        ((CheckBox) findViewById(R.id.check_home)).setChecked(true);

        if (!mainFragment.isVisible()) {
            _FragmentManager.beginTransaction()
                    .replace(R.id.container, mainFragment)
                    .addToBackStack(null)
                    .commit();
        }

    }

    /**
     * Settings tab, with the same reset, highlight and replace steps as onBtnHomeClicked.
     */
    public void onBtnSettingClicked(View view) {
        initCheck();

        ((TextView) findViewById(R.id.txt_check_settig)).setTextColor(getResources().getColor(R.color.purple));
        ((CheckBox) findViewById(R.id.check_setting)).setChecked(true);

        if (!setingsFragment.isVisible()) {
            _FragmentManager.beginTransaction()
                    .replace(R.id.container, setingsFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public void onBtnInfoClicked(View view) {
        initCheck();

        ((TextView) findViewById(R.id.txt_check_info)).setTextColor(getResources().getColor(R.color.purple));
        ((CheckBox) findViewById(R.id.check_info)).setChecked(true);


        if (!infoFragment.isVisible()) {
            _FragmentManager.beginTransaction()
                    .replace(R.id.container, infoFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Puts all four tabs back to the unselected look. Because it calls showAds, every tab tap
     * counts toward the next interstitial, even when that tab is already showing.
     */
    private void initCheck() {

        ((TextView) findViewById(R.id.txt_check_home)).setTextColor(getResources().getColor(R.color.grey_base));
        ((TextView) findViewById(R.id.txt_check_settig)).setTextColor(getResources().getColor(R.color.grey_base));
        ((TextView) findViewById(R.id.txt_check_info)).setTextColor(getResources().getColor(R.color.grey_base));
        ((TextView) findViewById(R.id.txt_check_source)).setTextColor(getResources().getColor(R.color.grey_base));

        ((CheckBox) findViewById(R.id.check_home)).setChecked(false);
        ((CheckBox) findViewById(R.id.check_setting)).setChecked(false);
        ((CheckBox) findViewById(R.id.check_info)).setChecked(false);
        ((CheckBox) findViewById(R.id.check_source)).setChecked(false);

        showAds();
    }

    public void onBtnMenuClicked(View view) {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }


    /**
     * Drawer category buttons pass the matching Constants type to
     * MainFragment.scrollingPager.setText. An id not listed changes nothing there, but it still
     * closes the drawer and counts an ad opportunity.
     */
    public void onBtnSelectMenuClicked(View view) {


        switch (view.getId()) {

            case R.id.btn_all:
                MainFragment.scrollingPager.setText(Constants.TYPE_ALL);
                break;

            case R.id.btn_europe:
                MainFragment.scrollingPager.setText(Constants.TYPE_EUROPE);
                break;

            case R.id.btn_arab:
                MainFragment.scrollingPager.setText(Constants.TYPE_ARAB);
                break;

            case R.id.btn_egypt:
                MainFragment.scrollingPager.setText(Constants.TYPE_EGYPT);
                break;

            case R.id.btn_match:
                MainFragment.scrollingPager.setText(Constants.TYPE_MATCH);
                break;

            case R.id.btn_other:
                MainFragment.scrollingPager.setText(Constants.TYPE_OTHER);
                break;
        }

        mDrawerLayout.closeDrawers();
        showAds();
    }

    /**
     * Starts DownloadTask; an exception while starting it is ignored.
     */
    private void getDada() {

        try {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute();
        } catch (Exception et) {

        }


    }

    /**
     * doInBackground only reads the asset and queues one asynchronous Retrofit call per source. It
     * therefore returns false before any response arrives, and onPostExecute does nothing with
     * that result. Retrofit delivers these callbacks on the Android main thread, so the database
     * lookups and inserts run there.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The asset must hold a JSON array of source objects; if it can't be loaded or
                // parsed, the outer catch ends the task with nothing fetched.
                JSONArray mJsonArray = new JSONArray(Utils.loadJSONFromAsset(context, "Json/src_posts.json"));

                for (int i = 0; i < mJsonArray.length(); i++) {

                    // Each source has its own try, so a malformed entry, or a null from
                    // DataSrc.getDataSrcJson, skips only that source.
                    try {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        final DataSrc dataSrc = DataSrc.getDataSrcJson(mJsonObject);

                        if (dataSrc != null) {
                            Log.d("JSON", dataSrc.getType());

                            // Sources typed rss are fetched as an RSS feed by passing the link to
                            // getRss. Any other type builds a Retrofit client from the link with
                            // getRetrofitApi and reads a list of ApiObject.
                            if (dataSrc.getType().equals("rss")) {

                                Call<RssFeed> call =
                                        ApiService.getRetrofitRss().create(DataService.class).getRss(dataSrc.getLink());

                                call.enqueue(new Callback<RssFeed>() {
                                    @Override
                                    public void onResponse(Call<RssFeed> call, Response<RssFeed> response) {

                                        // A missing or empty body stores nothing, and onFailure is
                                        // empty, so a source that can't be reached adds no posts.
                                        if (response.body() != null && response.body().getItems().size() > 0) {

                                            for (int j = 0; j < response.body().getItems().size(); j++) {


                                                RssItem rssItem = response.body().getItems().get(j);

                                                //Convert RssItem to Post
                                                Post post = new Post();
                                                // Section and source name come from the DataSrc
                                                // entry, and the id is the item title, which is also
                                                // the key the title check below uses.
                                                post.setType(dataSrc.getSection());
                                                post.setDescription(rssItem.getDescription());
                                                post.setDate(rssItem.getPublishDate());
                                                post.setImage(rssItem.getImage());
                                                post.setLink(rssItem.getLink());
                                                post.setTitle(rssItem.getTitle());
                                                post.setId(rssItem.getTitle());
                                                post.setSource(dataSrc.getSource());
                                                // order holds the publish time in milliseconds since
                                                // the epoch. An unparsable date throws inside
                                                // Date(String), is swallowed and leaves order unset.
                                                try {
                                                    Date date = new Date(rssItem.getPublishDate());
                                                    post.setOrder(date.getTime());
                                                } catch (Exception e) {

                                                }

                                                try {


                                                    // A post is inserted only when no stored row matches
                                                    // its title, so running the download again doesn't
                                                    // duplicate saved items. A new DatabaseHelper is
                                                    // created for the lookup and another for the insert,
                                                    // and an exception skips only this item.
                                                    Cursor cursor = new DatabaseHelper(MainActivity.this).getPostById("" + post.getTitle());

                                                    if (cursor.moveToFirst()) {

                                                    } else {
                                                        new DatabaseHelper(MainActivity.this).addPost(post);
                                                    }
                                                    cursor.close();
                                                } catch (Exception exe) {

                                                }
                                            }

                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<RssFeed> call, Throwable t) {

                                    }
                                });

                            } else {

                                Call<ArrayList<ApiObject>> call =
                                        ApiService.getRetrofitApi(dataSrc.getLink()).create(DataService.class).getApiObjects();

                                call.enqueue(new Callback<ArrayList<ApiObject>>() {
                                    @Override
                                    public void onResponse(Call<ArrayList<ApiObject>> call, Response<ArrayList<ApiObject>> response) {

                                        if (response.body() != null && response.body().size() > 0) {

                                            for (int j = 0; j < response.body().size(); j++) {


                                                ApiObject apiObject = response.body().get(j);

                                                //Convert ApiObject to Post
                                                Post post = new Post();
                                                post.setType(dataSrc.getSection());
                                                post.setDescription(apiObject.getNews_description());
                                                post.setDate(apiObject.getSource_date());
                                                post.setImage(apiObject.getImages().getLarge());
                                                // API items have no link, which is why
                                                // DetailActivity hides its read-more button for
                                                // them.
                                                post.setLink(null);
                                                post.setTitle(apiObject.getNews_title());
                                                post.setId(apiObject.getNews_title());
                                                post.setSource(dataSrc.getSource());
                                                try {
                                                    Date date = new Date(apiObject.getSource_date());
                                                    post.setOrder(date.getTime());
                                                } catch (Exception e) {

                                                }

                                                try {


                                                    // The same title check as in the RSS branch keeps
                                                    // API posts from being stored twice.
                                                    Cursor cursor = new DatabaseHelper(MainActivity.this).getPostById("" + post.getTitle());

                                                    if (cursor.moveToFirst()) {

                                                    } else {
                                                        new DatabaseHelper(MainActivity.this).addPost(post);
                                                    }
                                                    cursor.close();
                                                } catch (Exception exe) {

                                                }
                                            }

                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<ArrayList<ApiObject>> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    } catch (Exception exp) {

                    }

                }

            } catch (Exception e) {

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

        }
    }


    /**
     * Sources tab, with the same reset, highlight and replace steps as the other tab handlers.
     */
    public void onBtnSourceClicked(View view) {
        initCheck();

        ((TextView) findViewById(R.id.txt_check_source)).setTextColor(getResources().getColor(R.color.purple));
        ((CheckBox) findViewById(R.id.check_source)).setChecked(true);


        if (!sourcesFragment.isVisible()) {
            _FragmentManager.beginTransaction()
                    .replace(R.id.container, sourcesFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initPub();
    }

    /**
     * Creates a new interstitial on every resume and loads an ad for the configured unit and test
     * device. The listener requests again after a failed load and after the ad is closed, so a
     * loaded ad is usually waiting when showAds runs.
     */
    private void initPub() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitiel));

        mInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_id))
                .build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("mInterstitialAd", "onAdLoadedmInterstitialAd");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("mInterstitialAd", "onAdFailedToLoadmInterstitialAd\n" + errorCode);

                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.device_id))
                        .build());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("mInterstitialAd", "onAdOpenedmInterstitialAd");


            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("mInterstitialAd", "onAdLeftApplicationmInterstitialAd");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.d("mInterstitialAd", "onAdClosedmInterstitialAd");

                // A shown interstitial can't be shown a second time, so without this request
                // showAds would show no further ad until the next resume.
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.device_id))
                        .build());
            }
        });
    }

    /**
     * Shows the interstitial only when it is loaded and at least four calls have been counted.
     * Starting from 0, calls one to four raise showPub to 4. The fifth call shows the ad if it is
     * loaded, resets the counter to 0 and then raises it to 1, so the fourth call after that shows
     * the next ad. If the ad is not loaded, the counter keeps rising and the first call after
     * loading shows it. Before initPub has run, mInterstitialAd is null: the exception is
     * swallowed and showPub does not advance.
     */
    public static void showAds() {
        try {
            if (mInterstitialAd.isLoaded() && showPub >= 4) {
                mInterstitialAd.show();
                showPub = 0;
            }
            showPub++;
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the two expandable drawer sections and their arrow icons once, so the toggle
     * handlers below can reuse them.
     */
    private void initSlides() {
        layFoot = (LinearLayout) findViewById(R.id.lay_foot);
        layOther = (LinearLayout) findViewById(R.id.lay_other);

        imgFoot = (ImageView) findViewById(R.id.img_foot);
        imgOther = (ImageView) findViewById(R.id.img_other);
    }

    /**
     * Toggles the football section: expanding turns the arrow to -90 degrees and collapsing turns
     * it back to 0, so the icon tracks the section's visibility.
     */
    public void onBtnFootballClicked(View view) {

        if (layFoot.getVisibility() != View.VISIBLE) {
            layFoot.setVisibility(View.VISIBLE);
            imgFoot.setRotation(-90);
        } else {
            layFoot.setVisibility(View.GONE);
            imgFoot.setRotation(0);
        }
    }

    /**
     * Same toggle for the second section and its arrow.
     */
    public void onBtnOtherClicked(View view) {

        if (layOther.getVisibility() != View.VISIBLE) {
            layOther.setVisibility(View.VISIBLE);
            imgOther.setRotation(-90);
        } else {
            layOther.setVisibility(View.GONE);
            imgOther.setRotation(0);
        }
    }
}
