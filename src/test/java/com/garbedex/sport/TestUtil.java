package com.garbedex.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.Post;

import java.time.Duration;

public class TestUtil {

    /**
     * Gives the device a WIFI network, connected or not, and a disconnected MOBILE one, named as a
     * phone names them.
     */
    public static void setOnline(Context context, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", online);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /**
     * Runs the main looper a second at a time while the fetches finish on OkHttp's threads, until
     * the activity starts another one.
     */
    public static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Stores a post the way the fetches do, with the title as its id.
     */
    public static void addPost(Context context, String title, String type, String source, long order) {
        Post post = new Post();
        post.setId(title);
        post.setTitle(title);
        post.setType(type);
        post.setSource(source);
        post.setOrder(order);
        post.setDate("Thu, 17 Dec 2026 20:00:00 GMT");
        post.setDescription("<p>" + title + "</p>");
        post.setLink("http://localhost:8765/news/" + order + ".html");
        new DatabaseHelper(context).addPost(post);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
