/*
 * Exercises small helpers under Robolectric, with each test checking one helper's visible result:
 * source grouping in SourceMapAdapter, the fonts, dialogs and JSON getters in Utils, database
 * updates and deletes, and the paging switch in HackyViewPager. The database test seeds rows
 * through TestUtil.addPost and reads them back through DatabaseHelper.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbedex.sport.Activities.MoreActivity;
import com.garbedex.sport.Adapters.SourceMapAdapter;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.Objects.Source;
import com.garbedex.sport.Utils.HackyViewPager;
import com.garbedex.sport.Utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a Source named by its type only; selected stays false.
     */
    private static Source source(String name) {
        Source source = new Source();
        source.setType(name);
        return source;
    }

    @Test
    public void sourceMapAdapterGroupsSources() {
        // LinkedHashMap keeps insertion order, so position 1 is always the api group with its two
        // sources.
        Map<String, ArrayList<Source>> map = new LinkedHashMap<>();
        map.put("rss", new ArrayList<>(Arrays.asList(source("s1"))));
        map.put("api", new ArrayList<>(Arrays.asList(source("s2"), source("s3"))));
        SourceMapAdapter adapter = new SourceMapAdapter(app, map);
        // initIndexes runs before counting; the expected count is one row per map key, which is
        // two here.
        adapter.initIndexes(map);
        assertEquals(2, adapter.getItemCount());

        SourceMapAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("api", holder.txtTypeName.getText().toString());
        // The nested list shows that group's sources, two for api.
        assertEquals(2, holder.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void fontsAndDialogs() {
        // Each font type from 1 to 6 must give a non-null result.
        for (int type = 1; type <= 6; type++)
            assertNotNull(Utils.changeFont(app, type));

        // Dialogs need a real activity window, so MoreActivity is built and taken through to
        // resumed.
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Utils.showDialogError(activity, "خطأ", "نص الخطأ");
        // ShadowDialog hands back the most recently shown dialog. Its body text sits in
        // android.R.id.message, the standard AlertDialog message view.
        assertEquals("نص الخطأ", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Utils.showDialogSuccess(activity, "تم", "نص النجاح");
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("نص النجاح", ((TextView) success.findViewById(android.R.id.message)).getText().toString());

    }

    @Test
    public void jsonHelpersReadOrFallBack() throws Exception {
        // The JSON holds one value of each kind plus a JSON null and a non-numeric string, so both
        // reading and fallback are tested.
        JSONObject json = new JSONObject("{\"s\":\"x\",\"n\":7,\"b\":true,\"nul\":null,\"w\":\"abc\"}");
        assertEquals("x", Utils.getStringJsonValue(json, "s"));
        // An explicit null and a missing key both give null.
        assertNull(Utils.getStringJsonValue(json, "nul"));
        assertNull(Utils.getStringJsonValue(json, "missing"));
        assertEquals(7, Utils.getIntJsonValue(json, "n"));
        // A non-numeric string falls back to 0 instead of throwing; the boolean getter likewise
        // falls back to false.
        assertEquals(0, Utils.getIntJsonValue(json, "w"));
        assertTrue(Utils.getBooleanJsonValue(json, "b"));
        assertFalse(Utils.getBooleanJsonValue(json, "w"));
    }

    @Test
    public void databaseUpdatesAndDeletes() {
        DatabaseHelper db = new DatabaseHelper(app);
        TestUtil.addPost(app, "a", "EGYPT", "s1", 1);
        TestUtil.addPost(app, "b", "ARAB", "s1", 2);
        Post changed = new Post();
        changed.setTitle("a2");
        changed.setType("ARAB");
        assertTrue(db.updatePost("a", changed));
        assertFalse(db.updatePost("zz", changed));
        Cursor cursor = db.getPostById("a");
        cursor.moveToFirst();
        assertEquals("a2", cursor.getString(cursor.getColumnIndexOrThrow("title")));
        // The changed Post has no source, and after the update the source column is null. So the
        // update rewrites the whole row rather than merging into it.
        assertNull(cursor.getString(cursor.getColumnIndexOrThrow("source")));

        assertTrue(db.deletePost("b"));
        // The second delete of b finds no row and returns false.
        assertFalse(db.deletePost("b"));
        // The update moved a from EGYPT to ARAB, so EGYPT has no rows (false) and ARAB holds a
        // (true). After that the table is empty, so deleting everything also gives false.
        assertFalse(db.deleteAllPostsTyoe("EGYPT"));
        assertTrue(db.deleteAllPostsTyoe("ARAB"));
        assertFalse(db.deleteAllPosts());
    }

    @Test
    public void pagerSwipesOnlyWhenPagingIsEnabled() {
        HackyViewPager pager = new HackyViewPager(app);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A down event at (10,10) with no meta state; the same event goes to both touch handlers.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        pager.setPagingEnabled(false);
        // With paging off, the pager neither intercepts nor consumes the touch.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        pager.setPagingEnabled(true);
        // Once paging is on, the two-page pager consumes the same down event.
        assertTrue(pager.onTouchEvent(down));
    }
}
