/*
 * Checks how a section page of MainActivity lists its posts, with the device offline and posts
 * stored directly into the database. Each test opens a section through the home screen's btn_egypt
 * button. It then finds the TypeFragment by its type among the child fragments of the container's
 * fragment. Rows are read by binding fresh holders from the list's adapter, so any position can be
 * checked whether or not it is laid out. The expected splits rely on the four posts with the
 * highest order filling the slider and the rest going to the list in descending order.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbedex.sport.Activities.DetailActivity;
import com.garbedex.sport.Activities.MainActivity;
import com.garbedex.sport.Data.DatabaseHelper;
import com.garbedex.sport.Fragments.TypeFragment;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.Utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // Offline, so the pages hold only the posts added below.
        TestUtil.setOnline(app, false);
        // e1..e7 in EGYPT, odd ones from s1 and even ones from s2; one ARAB post on top.
        for (int i = 1; i <= 7; i++)
            TestUtil.addPost(app, "e" + i, "EGYPT", i % 2 == 1 ? "s1" : "s2", 10 - i);
        // Order is 10 - i, so e1 has 9 and e7 has 3. Higher order sorts first, which puts e1 at
        // the head of the slider and e5, e6 and e7 in the list.
        TestUtil.addPost(app, "a1", "ARAB", "s1", 20);
        // Read type 2 gives card rows, which the first test checks as CardView; the third test
        // switches to 1 for plain rows.
        new SessionManager(app).setReadType(2);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of main looper time lets the first screen's posted work run before any click.
        TestUtil.idle(1);
    }

    /**
     * Clicks btn_egypt on the home view, then returns the child page whose getFragType equals
     * type; the second test relies on the same click also bringing up the ARAB page. Throws
     * AssertionError when no page matches.
     */
    private TypeFragment section(String type) {
        View home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        home.findViewById(R.id.btn_egypt).performClick();
        TestUtil.idle(1);
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : mainFragment.getChildFragmentManager().getFragments())
            if (page instanceof TypeFragment && type.equals(((TypeFragment) page).getFragType()))
                return (TypeFragment) page;
        throw new AssertionError("no " + type + " page");
    }

    /**
     * Creates a new holder of view type 0 under a throwaway FrameLayout and binds position into
     * it, bypassing RecyclerView layout; the holder is never attached to list.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String title(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.txt_title_post)).getText().toString();
    }

    @Test
    public void listsItsSectionWithSliderRowsAdsAndTaps() {
        TypeFragment egypt = section("EGYPT");
        RecyclerView list = egypt.getView().findViewById(R.id.recyclerView);
        ViewPager slider = egypt.getView().findViewById(R.id.viewPager);

        // Seven EGYPT posts: e1 to e4 fill the slider, leaving e5, e6 and e7 as three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView firstSlide = slider.getChildAt(0).findViewById(R.id.txt_title_post);
        assertEquals("e1", firstSlide.getText().toString());
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("e5", title(first));
        assertEquals("e7", title(row(list, 2)));
        assertTrue(first.itemView instanceof CardView);
        // The ad view is hidden on row 0 and shown on row 2, the third row.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).itemView.findViewById(R.id.adView).getVisibility());

        // The slider turns on its own: 12 seconds reach slide 1, and 34 seconds in all reach slide
        // 3.
        TestUtil.idle(12);
        assertEquals(1, slider.getCurrentItem());
        TestUtil.idle(22);
        assertEquals(3, slider.getCurrentItem());

        // Tapping a row opens DetailActivity with that row's Post under the rss_post extra.
        first.itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("e5", ((Post) detail.getParcelableExtra("rss_post")).getTitle());
    }

    @Test
    public void aShortOrEmptySectionShowsNoRowsAndStopsTheSpinner() {
        TypeFragment arab = section("ARAB");
        RecyclerView list = arab.getView().findViewById(R.id.recyclerView);
        // The one ARAB post goes to the slider, so the list has no rows.
        assertEquals(0, list.getAdapter().getItemCount());

        // With the section emptied, a refresh must still clear the spinner that was set just
        // before it.
        new DatabaseHelper(app).deleteAllPostsTyoe("ARAB");
        SwipeRefreshLayout refresh = arab.getView().findViewById(R.id.swRefresh);
        refresh.setRefreshing(true);
        arab.onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void refreshDropsASwitchedOffSource() {
        TypeFragment egypt = section("EGYPT");
        // Turning s2 off drops e2, e4 and e6 at the next refresh.
        new SessionManager(app).setSourceSelected("s2", false);
        egypt.onRefresh();
        RecyclerView list = egypt.getView().findViewById(R.id.recyclerView);
        // Read type 1, applied by the refresh below, gives plain rows instead of cards.
        new SessionManager(app).setReadType(1);
        // e1, e3, e5, e7 are left, all in the slider.
        assertEquals(0, list.getAdapter().getItemCount());
        // Order 0 sorts e8 after e7, so the slider keeps e1, e3, e5 and e7, and e8 is the only
        // row.
        TestUtil.addPost(app, "e8", "EGYPT", "s1", 0);
        egypt.onRefresh();
        RecyclerView.ViewHolder last = row(list, 0);
        assertEquals("e8", title(last));
        assertFalse(last.itemView instanceof CardView);
    }
}
