/*
 * Drives MainActivity under Robolectric with no connection, and checks that the home pager, its
 * tab row, the drawer menu and the bottom bar stay in step. setUp builds a fresh activity for each
 * test. home() lets queued work run first, so the fragment in R.id.container has its view before
 * it is used.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbedex.sport.Activities.MainActivity;
import com.garbedex.sport.Fragments.MainFragment;
import com.garbedex.sport.Fragments.SettingsFragment;
import com.garbedex.sport.Utils.HackyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // The connection is set to offline before the activity is built, so start-up already sees
        // no connection.
        TestUtil.setOnline(RuntimeEnvironment.getApplication(), false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View home() {
        TestUtil.idle(1);
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void tabsAndSwipesStayInStep() {
        View home = home();
        HackyViewPager pager = home.findViewById(R.id.pager_main);
        // There are six pages, and each tab button maps to an index: btn_egypt to 1 and btn_match
        // to 5.
        assertEquals(6, pager.getAdapter().getCount());

        home.findViewById(R.id.btn_egypt).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Moving the pager directly must update the tabs. After idling, page 3's tab, btn_europe,
        // turns white and btn_egypt goes back to grey.
        pager.setCurrentItem(3);
        TestUtil.idle(1);
        assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.btn_europe)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.grey),
                ((TextView) home.findViewById(R.id.btn_egypt)).getCurrentTextColor());

        home.findViewById(R.id.btn_match).performClick();
        assertEquals(5, pager.getCurrentItem());
    }

    @Test
    public void drawerButtonsSwitchTheTabAndGroupsFold() {
        HackyViewPager pager = home().findViewById(R.id.pager_main);
        View menu = main.findViewById(R.id.navigation_view);

        // Opens the drawer; null stands for the clicked view.
        main.onBtnMenuClicked(null);
        // lay_foot starts folded. Clicking the row that holds img_foot toggles it, and the second
        // such click later folds it again.
        View group = menu.findViewById(R.id.lay_foot);
        assertEquals(View.GONE, group.getVisibility());
        ((View) menu.findViewById(R.id.img_foot).getParent()).performClick();
        assertEquals(View.VISIBLE, group.getVisibility());

        menu.findViewById(R.id.btn_arab).performClick();
        assertEquals(2, pager.getCurrentItem());
        ((View) menu.findViewById(R.id.img_other).getParent()).performClick();
        // btn_other sits in the group that the click on img_other's row has just unfolded; it
        // selects page 4.
        menu.findViewById(R.id.btn_other).performClick();
        assertEquals(4, pager.getCurrentItem());

        ((View) menu.findViewById(R.id.img_foot).getParent()).performClick();
        assertEquals(View.GONE, group.getVisibility());
    }

    @Test
    public void bottomBarSwitchesScreensAndBackReturnsHome() {
        home();
        ((View) main.findViewById(R.id.check_setting).getParent()).performClick();
        TestUtil.idle(1);
        // The settings click replaces the container's fragment, and idling lets that transaction
        // finish first.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SettingsFragment);
        assertTrue(((CheckBox) main.findViewById(R.id.check_setting)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.check_home)).isChecked());
        assertEquals(main.getResources().getColor(R.color.purple),
                ((TextView) main.findViewById(R.id.txt_check_settig)).getCurrentTextColor());

        // Back from settings returns to MainFragment instead of finishing, and the home check box
        // is ticked again.
        main.onBackPressed();
        TestUtil.idle(1);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertTrue(((CheckBox) main.findViewById(R.id.check_home)).isChecked());
        assertFalse(main.isFinishing());
    }
}
