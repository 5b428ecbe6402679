/*
 * Checks how SplashActivity starts up: it fetches feeds when online, falls back to cached posts
 * when offline, and reacts to connectivity broadcasts. A FeedServer is created before each test
 * and stopped after it. TestUtil.setOnline switches the device between a connected and a
 * disconnected network. Online tests wait in TestUtil.waitForStart until MainActivity is started.
 * Offline tests advance the main looper by fixed seconds and then check whether any activity was
 * started, under the rule that MainActivity opens only with more than four stored posts.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;

import com.garbedex.sport.Activities.MainActivity;
import com.garbedex.sport.Activities.SplashActivity;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Utils.Mote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer feeds;

    @Before
    public void setUp() throws Exception {
        // Created before every test so online launches have feeds to fetch.
        feeds = new FeedServer();
        TestUtil.setOnline(app, true);
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    @Test
    public void launchFetchesEverySourceThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Zero seconds runs only the tasks already due, which is enough for the loading animation
        // to be running.
        TestUtil.idle(0);
        assertTrue(((AnimationDrawable) splash.findViewById(R.id.img_prog).getBackground()).isRunning());

        // The fetches run off the main thread, so waitForStart keeps the looper going until
        // MainActivity is started or its attempts run out.
        Intent next = TestUtil.waitForStart(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Nine posts across all feeds, two of them ARAB; the first ARAB row's title, source and
        // image are checked as stored.
        assertEquals(9, new DatabaseHelper(app).getAllPosts().getCount());
        Cursor arab = new DatabaseHelper(app).getAllPostsType("ARAB");
        assertEquals(2, arab.getCount());
        arab.moveToFirst();
        assertEquals("الهلال يفوز بالدوري السعودي", arab.getString(arab.getColumnIndexOrThrow("title")));
        assertEquals("أخبار العرب", arab.getString(arab.getColumnIndexOrThrow("source")));
        assertEquals("http://localhost:8765/img/news.png", arab.getString(arab.getColumnIndexOrThrow("image")));

        // Start-up also schedules a repeating alarm whose PendingIntent targets Mote, every
        // 3600000 ms, which is 60 × 60 × 1000, or one hour.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(Mote.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(3600000, alarm.interval);
    }

    @Test
    public void offlineOpensMainOnlyWithMoreThanFourCachedPosts() {
        TestUtil.setOnline(app, false);
        for (int i = 1; i <= 4; i++)
            TestUtil.addPost(app, "post " + i, "EGYPT", "src", i);
        // Four cached posts are not more than four, so after three seconds nothing has been
        // started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestUtil.idle(3);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A connectivity change while offline sends "false", which retries from the cache.
        TestUtil.addPost(app, "post 5", "EGYPT", "src", 5);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.idle(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second check before the splash is gone opens no second MainActivity.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.idle(2);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void connectionBackAfterALossFetchesFromTheNetwork() throws Exception {
        // Offline with nothing cached, the broadcast can only retry an empty cache, which opens
        // nothing.
        TestUtil.setOnline(app, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestUtil.idle(3);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.idle(1);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once online, the same broadcast fetches from the network and fills all nine posts.
        TestUtil.setOnline(app, true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent next = TestUtil.waitForStart(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, new DatabaseHelper(app).getAllPosts().getCount());
    }

    @Test
    public void noBroadcastWhileNoActivityIsVisible() {
        TestUtil.setOnline(app, false);
        for (int i = 1; i <= 5; i++)
            TestUtil.addPost(app, "post " + i, "EGYPT", "src", i);
        // Paused after resume, so no activity is visible when the broadcast arrives.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class)
                .create().start().resume().pause();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.idle(1);
        // Five posts would meet the more-than-four rule, so nothing being started shows that the
        // paused splash did not act on the broadcast.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
