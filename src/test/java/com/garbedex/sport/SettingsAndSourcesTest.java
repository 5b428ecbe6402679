/*
 * Checks the settings and sources screens of MainActivity, and that the screens showing only
 * content open, with the device offline. Each test writes preferences through a SessionManager on
 * the same Application. It then opens a screen by clicking the parent of one of the check views
 * and reads the widgets back against the stored values. The sources tests also store posts so the
 * sources list has rows. They check that a source switched off there is left out of the home list
 * and is not overwritten when a row is bound again.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garbedex.sport.Activities.MainActivity;
import com.garbedex.sport.Activities.MoreActivity;
import com.garbedex.sport.Fragments.AboutFragment;
import com.garbedex.sport.Fragments.InfoFragment;
import com.garbedex.sport.Fragments.TypeFragment;
import com.garbedex.sport.Utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndSourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shares its preferences with the app, so values written here are what the screens read, and
     * clicks write back here.
     */
    private final SessionManager session = new SessionManager(app);
    private MainActivity main;

    @Before
    public void setUp() {
        // Offline, so the screens work only from stored posts.
        TestUtil.setOnline(app, false);
    }

    /**
     * Builds a fresh MainActivity into main on each call, so preferences must be set before open.
     * The click goes to the check view's parent, not the check itself. Returns the container
     * fragment's view after one second of looper time.
     */
    private View open(int checkId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.findViewById(checkId).getParent()).performClick();
        TestUtil.idle(1);
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void settingsRestoreAndSave() {
        // Stored before open so the screen restores them on creation: read type 2 maps to the card
        // radio, and an image height of false maps to the medium-images radio.
        session.setReadType(2);
        session.setTextSize("big");
        session.setNotifications(false);
        session.setImageHight(false);
        View settings = open(R.id.check_setting);
        assertTrue(((RadioButton) settings.findViewById(R.id.type_card)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_big)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_medium_images)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switch_notifications)).isChecked());

        // Each click saves at once: list means read type 1, the high-images radio stores true, and
        // each switch flips its stored flag.
        settings.findViewById(R.id.type_list).performClick();
        settings.findViewById(R.id.radio_too_big).performClick();
        settings.findViewById(R.id.radio_hight_images).performClick();
        settings.findViewById(R.id.switch_notifications).performClick();
        settings.findViewById(R.id.switch_repeated).performClick();
        assertEquals(1, session.getReadType());
        assertEquals("too_big", session.getTextSize());
        assertTrue(session.getImageHight());
        assertTrue(session.getNotification());
        assertTrue(session.getRepeat());

        // The rate row opens the store page for this app's package.
        settings.findViewById(R.id.lay_rate).performClick();
        assertEquals("market://details?id=com.garbedex.sport",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void sourcesSaveAChangeAndTheListsFollow() {
        // p1 to p3 come from s1 with orders 1 to 3, and p4 to p6 come from s2 with orders 4 to 6.
        for (int i = 1; i <= 6; i++)
            TestUtil.addPost(app, "p" + i, "EGYPT", i <= 3 ? "s1" : "s2", i);
        View sources = open(R.id.check_source);
        RecyclerView list = sources.findViewById(R.id.recyclerView);
        // One row per distinct source, so two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // The row has been laid out, so findViewHolderForAdapterPosition finds it. The s2 row
        // comes first and starts switched on.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("s2", ((TextView) row.itemView.findViewById(R.id.txt_source_name)).getText().toString());
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.btn_check_source)).isChecked());

        // A tap toggles the source off in the preferences and greys its name to black2.
        row.itemView.performClick();
        assertFalse(session.getSourceSelected("s2"));
        assertEquals(app.getResources().getColor(R.color.black2),
                ((TextView) row.itemView.findViewById(R.id.txt_source_name)).getCurrentTextColor());

        ((View) main.findViewById(R.id.check_home).getParent()).performClick();
        TestUtil.idle(1);
        for (Fragment page : main.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            // The home page is the TypeFragment with no type. With s2 off, its first slide is p3,
            // the highest order left among the s1 posts.
            if (page instanceof TypeFragment && ((TypeFragment) page).getFragType() == null) {
                TextView slide = ((ViewGroup) page.getView().findViewById(R.id.viewPager))
                        .getChildAt(0).findViewById(R.id.txt_title_post);
                assertEquals("p3", slide.getText().toString());
                return;
            }
        }
        throw new AssertionError("no home list");
    }

    @Test
    public void aRecycledSourceRowKeepsTheEarlierSourcesChoice() {
        TestUtil.addPost(app, "p1", "EGYPT", "s1", 1);
        TestUtil.addPost(app, "p2", "EGYPT", "s2", 2);
        // Switched off before open, so the s1 row is bound unchecked.
        session.setSourceSelected("s1", false);
        RecyclerView list = open(R.id.check_source).findViewById(R.id.recyclerView);
        // The row of s2, checked, is bound again to s1, which is switched off.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        // Rebinding may only show the new source's state; neither stored choice may change.
        assertTrue(session.getSourceSelected("s2"));
        assertFalse(session.getSourceSelected("s1"));
    }

    @Test
    public void staticScreensOpen() {
        open(R.id.check_info);
        // The info tab puts an InfoFragment in the container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
        // commitNow runs the replacement at once, so the AboutFragment's view exists for the next
        // line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, new AboutFragment()).commitNow();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        assertNotNull(Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
