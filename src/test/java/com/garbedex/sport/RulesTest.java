/*
 * Checks rules the app's helpers keep, under Robolectric. They cover database constraints and
 * ordering, SessionManager defaults, relative date and time formatting, the online check, and
 * reading sources from the bundled JSON asset.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.DataSrc;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.Utils.SessionManager;
import com.garbedex.sport.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void databaseRefusesDuplicateIdsAndTitlelessPostsAndSortsNewestFirst() {
        DatabaseHelper db = new DatabaseHelper(app);
        // The two posts are seeded with 1 and 2 as the last argument; the one given 2 ("new") is
        // expected first.
        TestUtil.addPost(app, "old", "EGYPT", "s", 1);
        TestUtil.addPost(app, "new", "EGYPT", "s", 2);
        Post again = new Post();
        again.setId("old");
        again.setTitle("other");
        // An existing id is refused even when the title differs.
        assertFalse(db.addPost(again));
        Post untitled = new Post();
        untitled.setId("x");
        // A post with no title is refused.
        assertFalse(db.addPost(untitled));

        Cursor cursor = db.getAllPostsType("EGYPT");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("new", cursor.getString(cursor.getColumnIndexOrThrow("title")));
        // Both posts share source s, so there is a single source row.
        assertEquals(1, db.getAllSources().getCount());
    }

    @Test
    public void sessionDefaults() {
        SessionManager session = new SessionManager(app);
        // With nothing stored, the defaults are: read type 3, notifications on, every source
        // selected, normal text size, repeat off, the image-height flag on, and an empty string
        // for unknown keys.
        assertEquals(3, session.getReadType());
        assertTrue(session.getNotification());
        assertTrue(session.getSourceSelected("any"));
        assertEquals("normal", session.getTextSize());
        assertFalse(session.getRepeat());
        assertTrue(session.getImageHight());
        assertEquals("", session.getPreferences("missing"));
    }

    @Test
    public void datesAndTimesFormatTodayYesterdayAndOtherYears() {
        Calendar today = Calendar.getInstance();
        // The time is fixed at 09:05 so the expected strings are known. Today and yesterday get a
        // word prefix, while three days back gives the time alone.
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        assertEquals(" اليوم 09:05 ", Utils.getFormattedTime(today.getTime()));
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(" الأمس 09:05 ", Utils.getFormattedTime(yesterday.getTime()));
        Calendar older = (Calendar) today.clone();
        older.add(Calendar.DAY_OF_YEAR, -3);
        assertEquals(" 09:05 ", Utils.getFormattedTime(older.getTime()));

        String thisYear = Utils.getFormattedDate(today.getTime());
        // Dates in the current year leave the year out; dates in other years end with it.
        assertFalse(thisYear.contains(String.valueOf(today.get(Calendar.YEAR))));
        assertTrue(Utils.getFormattedDate(new Date("Mon, 14 Dec 2020 19:00:00 GMT")).endsWith("2020"));
        // A null date gives null instead of throwing.
        assertNull(Utils.getFormattedDate(null));
    }

    @Test
    public void onlineOnlyWithAConnectedNetwork() {
        TestUtil.setOnline(app, true);
        assertTrue(Utils.isOnline(app));
        TestUtil.setOnline(app, false);
        assertFalse(Utils.isOnline(app));
    }

    @Test
    public void sourcesFromTheAsset() throws Exception {
        JSONArray list = new JSONArray(Utils.loadJSONFromAsset(app, "Json/src_posts.json"));
        // Takes the second asset entry, an api source. Its link must end in a slash because
        // ApiService uses it as the Retrofit base URL.
        DataSrc arab = DataSrc.getDataSrcJson(list.getJSONObject(1));
        assertEquals("ARAB", arab.getSection());
        assertEquals("api", arab.getType());
        assertTrue(arab.getLink().endsWith("/"));
        // An entry without a link keeps the link null, and a null object gives a null DataSrc.
        assertNull(DataSrc.getDataSrcJson(new JSONObject("{\"section\":\"EGYPT\"}")).getLink());
        assertNull(DataSrc.getDataSrcJson(null));
        // A missing asset gives null rather than an exception.
        assertNull(Utils.loadJSONFromAsset(app, "Json/missing.json"));
    }
}
