/*
 * The start: Robolectric stands in for the phone. This launcher does the host's part only: it
 * puts the device on WIFI, launches SplashActivity as the launcher icon would, runs the main
 * looper until SplashActivity starts MainActivity, launches that intent and prints what the
 * screen shows. Run by stubs/run-app.sh with the feed stand-in up; not part of the test run.
 */
package com.garbedex.sport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedex.sport.Activities.MainActivity;
import dalvik.system.CloseGuard;
import com.garbedex.sport.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The app leaves its cursors to the garbage collector; keep the leak reports off the screen.
        CloseGuard.setEnabled(false);
        TestUtil.setOnline(RuntimeEnvironment.getApplication(), true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = TestUtil.waitForStart(splash);
        if (next == null)
            throw new AssertionError("SplashActivity opened nothing (is the feed stand-in up?)");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("\n== " + main.getClass().getSimpleName() + " ==");
        LinearLayout tabs = (LinearLayout) ((ViewGroup) main.findViewById(R.id.horizontalScrollView)).getChildAt(0);
        StringBuilder row = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean chosen = tab.getCurrentTextColor() == Color.WHITE;
            row.append(chosen ? "  [" : "  ").append(tab.getText()).append(chosen ? "]" : "");
        }
        System.out.println(row);

        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (!page.getUserVisibleHint() || page.getView() == null)
                continue;
            ViewPager slider = page.getView().findViewById(R.id.viewPager);
            for (int i = 0; i < slider.getChildCount(); i++)
                if (slider.getChildAt(i).getLeft() == slider.getScrollX())
                    print("slide", slider.getChildAt(i));
            RecyclerView list = page.getView().findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getChildCount(); i++)
                print("row", list.getChildAt(i));
        }
    }

    private static void print(String label, View view) {
        TextView title = view.findViewById(R.id.txt_title_post);
        TextView source = view.findViewById(R.id.txt_source);
        System.out.println("  " + label + ": " + title.getText() + "  —  " + source.getText());
    }
}
