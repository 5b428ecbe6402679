/*
 * Checks the Mote alarm receiver. When online, it refetches feeds from the local FeedServer into
 * the database and posts notification 1 with a stored post title as its text. When offline, or
 * with notifications switched off in SessionManager, it posts nothing.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Utils.Mote;
import com.garbedex.sport.Utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void alarmRefetchesAndNotifiesWithAStoredTitle() throws Exception {
        // Four stored posts give the notification titles to choose from.
        List<String> titles = Arrays.asList("a", "b", "c", "d");
        for (int i = 0; i < titles.size(); i++)
            TestUtil.addPost(app, titles.get(i), "EGYPT", "src", i);
        TestUtil.setOnline(app, true);
        FeedServer feeds = new FeedServer();
        try {
            new Mote().onReceive(app, new Intent(app, Mote.class));
            // The fetch completes through background work and main-looper callbacks. The loop
            // therefore sleeps and idles up to 200 times of 100 ms, about 20 seconds, until the
            // table reaches the 13 rows the stub feeds are expected to produce.
            for (int i = 0; i < 200 && new DatabaseHelper(app).getAllPosts().getCount() < 13; i++) {
                Thread.sleep(100);
                TestUtil.idle(1);
            }
        } finally {
            // The server is stopped in finally so the port is freed even if waiting throws.
            feeds.stop();
        }
        assertEquals(13, new DatabaseHelper(app).getAllPosts().getCount());

        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        // Any of the four titles is accepted, because the test does not fix which stored post is
        // used.
        assertTrue(titles.contains(shadowOf(notification).getContentText().toString()));
    }

    @Test
    public void noNotificationWhenSwitchedOffOrNothingStored() {
        TestUtil.setOnline(app, false);
        new Mote().onReceive(app, new Intent(app, Mote.class));
        // Offline with nothing stored: no notification.
        assertEquals(0, shadowOf(notifications).size());

        TestUtil.addPost(app, "a", "EGYPT", "src", 1);
        new SessionManager(app).setNotifications(false);
        new Mote().onReceive(app, new Intent(app, Mote.class));
        // A stored post exists, but notifications are turned off: still none.
        assertEquals(0, shadowOf(notifications).size());
    }
}
