package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private FeedServer feeds;

    @Before
    public void setUp() throws Exception {
        feeds = new FeedServer();
        TestUtil.setOnline(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    @Test
    public void launchFetchesEverySourceThenOpensMain() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        Intent next = TestUtil.waitForStart(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Context context = RuntimeEnvironment.getApplication();
        Cursor all = new DatabaseHelper(context).getAllPosts();
        assertEquals(9, all.getCount());
        Cursor arab = new DatabaseHelper(context).getAllPostsType("ARAB");
        assertEquals(2, arab.getCount());
        arab.moveToFirst();
        assertEquals("الهلال يفوز بالدوري السعودي", arab.getString(arab.getColumnIndexOrThrow("title")));
        assertEquals("أخبار العرب", arab.getString(arab.getColumnIndexOrThrow("source")));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(Mote.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(3600000, alarm.interval);
    }
}
