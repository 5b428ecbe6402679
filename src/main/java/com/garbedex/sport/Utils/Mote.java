/*
 * A broadcast receiver that, when notifications are enabled, starts a background refresh of posts
 * and posts a notification showing one stored post title. getData reads the source list from an
 * asset JSON file and, for each entry, queues an RSS or API request through Retrofit. Each
 * response is turned into Post rows, which are inserted unless a post with the same title is
 * already stored. The requests are queued, not awaited, so the title shown comes from posts
 * already in the database before this run's results arrive. Tapping the notification opens
 * SplashActivity.
 */
package com.garbedex.sport.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garbedex.sport.Activities.SplashActivity;
import com.garbedex.sport.Classes.RssFeed;
import com.garbedex.sport.Classes.RssItem;
import com.garbedex.sport.Data.ApiService;
import com.garbedex.sport.Data.DataService;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.ApiObject;
import com.garbedex.sport.Objects.DataSrc;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mote extends BroadcastReceiver {
    /**
     * Read by the response callbacks when they run; onReceive assigns it right after getData has
     * queued the requests.
     */
    public DatabaseHelper mDatabase;
    private SessionManager sessionManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        sessionManager = new SessionManager(context);
        // The setting defaults to true, so notifications are shown until the user turns them off.
        if (sessionManager.getNotification()) {
            String message = "أخبار جديد عن الكرة موجودة الآن...";
            // A failure in the fetch or the title lookup is ignored, and the message stays as it
            // stood.
            try {
                if (Utils.isOnline(context)) {
                    getData(context);
                }
                mDatabase = new DatabaseHelper(context);
                Cursor cursor = mDatabase.getAllPosts();
                // With no stored posts the method returns here, so no notification is posted at
                // all.
                if (cursor.getCount() == 0) {
                    cursor.close();
                    return;
                }
                Random rand = new Random();
                // Skips 0 to 3 rows and then takes the next, so one of the first four titles is
                // shown. For example, a draw of 2 skips rows 0 and 1 and shows row 2. If the
                // cursor has too few rows, the last moveToNext fails and the default message
                // stays.
                int randomNum = rand.nextInt(4);
                for (int i = 0; i < randomNum; i++) {
                    cursor.moveToNext();
                }
                if (cursor.moveToNext())
                    message = "" + cursor.getString(cursor.getColumnIndexOrThrow("title"));
                cursor.close();
            } catch (Exception e) {
            }

            Intent intent1 = new Intent(context, SplashActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_ONE_SHOT, so the pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O; the builder below names the same
            // channel id, which older versions ignore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_id_01", "My Notifications", importance);
                notificationChannel.setDescription("Channel description");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "my_channel_id_01");
            notificationBuilder
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            // A fixed id of 1, so each new notification replaces the previous one from this
            // receiver.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

    /**
     * Each entry is parsed inside its own try, so a bad entry skips only that source. A failure to
     * read or parse the asset skips all of them.
     */
    private void getData(final Context context) {
        try {
            JSONArray jsonArray = new JSONArray(Utils.loadJSONFromAsset(context, "Json/src_posts.json"));
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    final DataSrc dataSrc = DataSrc.getDataSrcJson(jsonArray.getJSONObject(i));
                    if (dataSrc != null) {
                        Log.d("JSON", dataSrc.getType());
                        // Entries typed "rss" fetch the feed at link; any other type treats link
                        // as the base URL of an API returning a list of objects.
                        if (dataSrc.getType().equals("rss")) {
                            Call<RssFeed> rssFeedCall = ApiService.getRetrofitRss().create(DataService.class).getRss(dataSrc.getLink());
                            rssFeedCall.enqueue(new Callback<RssFeed>() {
                                @Override
                                public void onResponse(Call<RssFeed> call, Response<RssFeed> response) {
                                    try {
                                        if (response != null && response.body().getItems().size() > 0) {
                                            for (int j = 0; j < response.body().getItems().size(); j++) {
                                                //Save item in DataBase
                                                RssItem rssItem = response.body().getItems().get(j);
                                                Post post = new Post();
                                                // The entry's section, not its type, becomes the
                                                // post type that TypeFragment filters on.
                                                post.setType(dataSrc.getSection());
                                                post.setDescription(rssItem.getDescription());
                                                post.setDate(rssItem.getPublishDate());
                                                post.setImage(rssItem.getImage());
                                                post.setLink(rssItem.getLink());
                                                post.setTitle(rssItem.getTitle());
                                                // The title doubles as the id, and getPostById below
                                                // is queried with it, so a repeated title counts as
                                                // an existing post and is not inserted again.
                                                post.setId(rssItem.getTitle());
                                                post.setSource(dataSrc.getSource());
                                                try {
                                                    // Parses the publish date string with the legacy
                                                    // Date constructor; if that throws, the order is
                                                    // left unset.
                                                    post.setOrder(new Date(rssItem.getPublishDate()).getTime());
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    Cursor cursor = mDatabase.getPostById(post.getTitle() + "");
                                                    if (!cursor.moveToFirst()) {
                                                        mDatabase.addPost(post);
                                                    }
                                                    cursor.close();
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                // Failed requests are dropped; nothing is retried or stored for
                                // that source.
                                @Override
                                public void onFailure(Call<RssFeed> call, Throwable t) {
                                }
                            });
                        } else {
                            Call<ArrayList<ApiObject>> objectsCall = ApiService.getRetrofitApi(dataSrc.getLink()).create(DataService.class).getApiObjects();
                            objectsCall.enqueue(new Callback<ArrayList<ApiObject>>() {
                                @Override
                                public void onResponse(Call<ArrayList<ApiObject>> call, Response<ArrayList<ApiObject>> response) {
                                    try {
                                        if (response.body() != null && response.body().size() > 0) {
                                            for (int j = 0; j < response.body().size(); j++) {
                                                //Save item in DataBase
                                                ApiObject apiObject = response.body().get(j);
                                                Post post = new Post();
                                                post.setType(dataSrc.getSection());
                                                post.setDescription(apiObject.getNews_description());
                                                post.setDate(apiObject.getSource_date());
                                                post.setImage(apiObject.getImages().getLarge());
                                                // API items are stored with a null link and the
                                                // large image URL.
                                                post.setLink(null);
                                                post.setTitle(apiObject.getNews_title());
                                                post.setId(apiObject.getNews_title());
                                                post.setSource(dataSrc.getSource());
                                                try {
                                                    post.setOrder(new Date(apiObject.getSource_date()).getTime());
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    // Same title check as the RSS branch: a post is
                                                    // inserted only when no stored row matches its
                                                    // title.
                                                    Cursor cursor = mDatabase.getPostById(post.getTitle() + "");
                                                    if (!cursor.moveToFirst()) {
                                                        mDatabase.addPost(post);
                                                    }
                                                    cursor.close();
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFailure(Call<ArrayList<ApiObject>> call, Throwable t) {
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

    }
}
