/*
 * Shows an animated splash screen, fills the local post database from remote feeds, and opens
 * MainActivity once more than four posts are stored. onResume waits 1.5 s and then calls
 * startCheck. When online, startCheck enqueues one Retrofit request per source listed in an asset
 * file and polls the database every second. When offline, it opens MainActivity only if enough
 * posts are already cached. Local broadcasts with the actions "true" and "false", registered
 * between onStart and onStop, can retry this check. onCreate also replaces an hourly repeating
 * alarm that broadcasts to Mote.
 */
package com.garbedex.sport.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.garbedex.sport.App.AppController;
import com.garbedex.sport.Classes.RssFeed;
import com.garbedex.sport.Classes.RssItem;
import com.garbedex.sport.Data.ApiService;
import com.garbedex.sport.Data.DataService;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.ApiObject;
import com.garbedex.sport.Objects.DataSrc;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Mote;
import com.garbedex.sport.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    public static final String TAG = "SplashActivity";

    private Context context;
    private ImageView prog;
    /**
     * Set by the "false" receiver and cleared by the "true" receiver, so a "true" broadcast
     * triggers a retry only if a "false" broadcast arrived since the last retry.
     */
    private boolean call = false;

    /**
     * Used by the network callbacks to check for duplicate posts and insert new ones, and by the
     * polling code and getCacheData to count the stored posts.
     */
    public DatabaseHelper mDatabase;

    Handler mHandler;

    /**
     * Created in onCreate, registered in onStart and unregistered in onStop, so they only fire
     * while the activity is visible.
     */
    BroadcastReceiver receiverTrue;
    BroadcastReceiver receiverFalse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = SplashActivity.this;
        mHandler = new Handler();

        Utils.changeLocal(context);

        mDatabase = new DatabaseHelper(SplashActivity.this);

        prog = (ImageView) findViewById(R.id.img_prog);
        // Must run after prog is assigned, because animationProg sets and starts the background of
        // that view.
        animationProg();

        // Waits one second before calling startCheck, then either fetches again if online or falls
        // back to the cache.
        receiverTrue = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (call) {
                        call = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startCheck();
                            }
                        }, 1000);
                    }
                } catch (Exception ex) {
                }
            }
        };

        // Marks that a retry is owed, then opens MainActivity right away if the cache already
        // holds more than four posts.
        receiverFalse = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    call = true;
                    getCacheData();
                } catch (Exception ex) {
                }
            }
        };

        // Cancel any existing alarm before scheduling it again
        try {
            Intent intent = new Intent(this, Mote.class);
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Built from the same Mote intent and request code 0 as the PendingIntent below, so it
            // matches and removes any alarm set on an earlier launch instead of stacking a second
            // one.
            alarm.cancel(PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0));
        } catch (Exception ex) {
        }

        try {
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, Mote.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            // Hourly; the first broadcast fires immediately, and ELAPSED_REALTIME_WAKEUP counts
            // time since boot and wakes the device when it is due.
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    AlarmManager.INTERVAL_HOUR, pendingIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Called after the onResume delay and by the "true" receiver; it decides between a network
     * refresh and the cache-only path.
     */
    private void startCheck() {
        if (Utils.isOnline(context))
            getData();
        else
            getCacheData();
    }

    /**
     * Every request runs asynchronously, so this method returns before any post is stored; the
     * delayed Runnable at the end is what waits for results. Errors from any single source,
     * response or post are swallowed, so one bad source does not stop the others.
     */
    private void getData() {
        try {
            // The asset holds a JSON array of source objects; each one that DataSrc parses gives a
            // type, link, section and source name.
            JSONArray obj = new JSONArray(Utils.loadJSONFromAsset(context, "Json/src_posts.json"));
            for (int i = 0; i < obj.length(); i++) {
                try {
                    final DataSrc dataSrc = DataSrc.getDataSrcJson(obj.getJSONObject(i));
                    if (dataSrc != null) {
                        Log.d("JSON", dataSrc.getType());
                        // Sources of type "rss" are fetched as an RSS feed from their link; any
                        // other type is treated as a JSON API whose base URL is the link.
                        if (dataSrc.getType().equals("rss")) {
                            final DataService dataService =
                                    ApiService.getRetrofitRss().create(DataService.class);
                            Call<RssFeed> callList = dataService.getRss(dataSrc.getLink());
                            callList.enqueue(new Callback<RssFeed>() {
                                @Override
                                public void onResponse(Call<RssFeed> call, Response<RssFeed> response) {
                                    try {
                                        if (response != null)
                                            if (response.body().getItems().size() > 0) {

                                                for (int j = 0; j < response.body().getItems().size(); j++) {
                                                    RssItem rssItem = response.body().getItems().get(j);
                                                    Post post = new Post();
                                                    post.setType(dataSrc.getSection());
                                                    post.setDescription(rssItem.getDescription());
                                                    post.setDate(rssItem.getPublishDate());
                                                    post.setImage(rssItem.getImage());
                                                    post.setLink(rssItem.getLink());
                                                    post.setTitle(rssItem.getTitle());
                                                    // The title doubles as the id, and the duplicate
                                                    // check below looks posts up by that same string, so
                                                    // two items with the same title are stored only
                                                    // once.
                                                    post.setId(rssItem.getTitle());
                                                    post.setSource(dataSrc.getSource());
                                                    try {
                                                        // Parses the publish date string into epoch
                                                        // milliseconds for sorting; if it cannot be parsed,
                                                        // Date throws, the exception is caught, and the
                                                        // order keeps its default value.
                                                        post.setOrder(new Date(rssItem.getPublishDate()).getTime());
                                                    } catch (Exception ex) {
                                                    }

                                                    try {
                                                        // The "" + concatenation turns a null title into the
                                                        // string "null" rather than passing null to the
                                                        // lookup; a post is inserted only when the cursor
                                                        // has no first row.
                                                        Cursor cursor = mDatabase.getPostById("" + post.getTitle());
                                                        if (!cursor.moveToFirst())
                                                            mDatabase.addPost(post);
                                                        cursor.close();
                                                    } catch (Exception e) {
                                                    }

                                                }
                                            }
                                    } catch (Exception ex) {
                                    }
                                }

                                @Override
                                public void onFailure(Call<RssFeed> call, Throwable t) {

                                }
                            });
                        } else {
                            final DataService dataService =
                                    ApiService.getRetrofitApi(dataSrc.getLink()).create(DataService.class);
                            Call<ArrayList<ApiObject>> callList = dataService.getApiObjects();
                            callList.enqueue(new Callback<ArrayList<ApiObject>>() {
                                @Override
                                public void onResponse(Call<ArrayList<ApiObject>> call,
                                                       Response<ArrayList<ApiObject>> response) {
                                    try {
                                        if (response.body() != null)
                                            if (response.body().size() > 0) {

                                                for (int j = 0; j < response.body().size(); j++) {
                                                    ApiObject apiObject = response.body().get(j);
                                                    Post post = new Post();
                                                    post.setType(dataSrc.getSection());
                                                    post.setDescription(apiObject.getNews_description());
                                                    post.setDate(apiObject.getSource_date());
                                                    post.setImage(apiObject.getImages().getLarge());
                                                    // API items carry no link, so the post is stored
                                                    // without one.
                                                    post.setLink(null);
                                                    post.setTitle(apiObject.getNews_title());
                                                    post.setId(apiObject.getNews_title());
                                                    post.setSource(dataSrc.getSource());
                                                    try {
                                                        post.setOrder(new Date(apiObject.getSource_date()).getTime());
                                                    } catch (Exception ex) {
                                                    }

                                                    try {
                                                        Cursor cursor = mDatabase.getPostById("" + post.getTitle());
                                                        if (!cursor.moveToFirst())
                                                            mDatabase.addPost(post);
                                                        cursor.close();
                                                    } catch (Exception e) {
                                                    }

                                                }
                                            }
                                    } catch (Exception ex) {
                                    }
                                }

                                @Override
                                public void onFailure(Call<ArrayList<ApiObject>> call, Throwable t) {

                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                }
            }

            // Polls once per second and re-posts itself while the database holds four or fewer
            // posts. For example, with 3 posts it waits another second; once there are 5, it
            // starts MainActivity in the splash's place and stops re-posting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = mDatabase.getAllPosts();
                    int count = cursor.getCount();
                    cursor.close();
                    if (count <= 4) {
                        new Handler().postDelayed(this, 1000);
                    } else if (count > 4 && !isFinishing()) {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                }
            }, 1000);

        } catch (Exception e) {
        }
    }

    private void getCacheData() {
        // Does nothing when four or fewer posts are cached, leaving the splash visible until a
        // later broadcast or resume retries, or once the splash has already opened MainActivity.
        Cursor cursor = mDatabase.getAllPosts();
        if (cursor.getCount() > 4 && !isFinishing()) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
        cursor.close();
    }

    private void animationProg() {
        prog.setBackgroundResource(R.drawable.multiple_img);
        prog.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) prog.getBackground()).start();
            }
        });
    }

    /**
     * Left empty, so the back key is ignored while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            AppController.activityPaused();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen starts a new check after 1.5 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startCheck();
            }
        }, 1500);

        try {
            AppController.activityResumed();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // Unregistering pairs with the registration in onStart; an exception, such as a
            // receiver that was never registered, is ignored.
            LocalBroadcastManager.getInstance(SplashActivity.this).
                    unregisterReceiver(receiverTrue);
            LocalBroadcastManager.getInstance(SplashActivity.this).
                    unregisterReceiver(receiverFalse);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            LocalBroadcastManager.getInstance(SplashActivity.this).
                    registerReceiver(receiverTrue, new IntentFilter("true"));
            LocalBroadcastManager.getInstance(SplashActivity.this).
                    registerReceiver(receiverFalse, new IntentFilter("false"));
        } catch (Exception ex) {
        }
    }
}
