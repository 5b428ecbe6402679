/*
 * Checks the post detail and web page screens under Robolectric, both online and offline. The
 * detail screen must show the post, size its HTML description from the saved text size, and open
 * the link through read more. The web page must load the real address, keep redirects inside the
 * WebView and send other links to outside apps. When offline, both screens show the same error
 * dialog and load nothing.
 */
package com.garbedex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garbedex.sport.Activities.DetailActivity;
import com.garbedex.sport.Activities.WebviewActivity;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.Utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {

    /**
     * This is the error text both screens show when there is no connection.
     */
    private static final String OFFLINE = "لم يتم العثور على اتصال بالإنترنت !!";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a Post with every display field set and starts DetailActivity with it as a Parcelable
     * extra. Only the link varies, so tests can cover a post with and without one.
     */
    private DetailActivity detail(String link) {
        Post post = new Post();
        post.setTitle("الأهلي يفوز");
        post.setDescription("<p>فاز الأهلي</p>");
        post.setDate("Thu, 17 Dec 2026 20:00:00 GMT");
        post.setImage("http://localhost:8765/img/news.png");
        post.setLink(link);
        Intent intent = new Intent(app, DetailActivity.class).putExtra(DetailActivity.RSS_ITEM_KEY, post);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Asserts that the latest dialog is showing, then returns its message text.
     */
    private static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void detailShowsThePostAndReadMoreOpensItsLink() {
        TestUtil.setOnline(app, true);
        // The saved text size "big" is expected to become WebSettings LARGER on the description
        // view.
        new SessionManager(app).setTextSize("big");
        DetailActivity activity = detail("http://localhost:8765/news/ahly.html");

        assertEquals("الأهلي يفوز", ((TextView) activity.findViewById(R.id.txt_title_post)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_date_post)).getText().length() > 0);
        WebView description = activity.findViewById(R.id.wv_txt_description);
        // The description is HTML loaded with a base URL, so the test checks that the markup is
        // contained in the loaded data rather than equal to it.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<p>فاز الأهلي</p>"));
        assertEquals(WebSettings.TextSize.LARGER, description.getSettings().getTextSize());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_post).getVisibility());

        // Online, read more starts WebviewActivity with the post's link as the LINK extra.
        activity.findViewById(R.id.btn_more).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8765/news/ahly.html", web.getStringExtra(WebviewActivity.LINK));

        // Back finishes the detail screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readMoreOfflineShowsTheErrorAndAPostWithoutLinkHidesIt() {
        TestUtil.setOnline(app, false);
        DetailActivity activity = detail("http://localhost:8765/news/ahly.html");
        activity.findViewById(R.id.btn_more).performClick();
        // Offline, read more starts nothing and shows the error dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(OFFLINE, dialogText());

        // A post with a null link hides the read more button entirely.
        assertEquals(View.GONE, detail(null).findViewById(R.id.btn_more).getVisibility());
    }

    @Test
    public void webPageLoadsTheLastLinkAndSendsLinksOutside() {
        TestUtil.setOnline(app, true);
        // The LINK value wraps the real page address in its u query parameter; only that inner
        // address is expected to load.
        Intent intent = new Intent(app, WebviewActivity.class)
                .putExtra(WebviewActivity.LINK, "http://tracker.example/?u=http://localhost:8765/news/a.html");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("http://localhost:8765/news/a.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_prog).getVisibility());

        // The server redirects the first load; it stays in the WebView.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false keeps this first navigation, taken as the server's redirect, inside the
        // WebView.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://localhost:8765/news/a2.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once a page has finished, the progress image hides. Later links return true and leave
        // through an ACTION_VIEW intent.
        client.onPageFinished(web, "http://localhost:8765/news/a2.html");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.img_prog).getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost:8765/b.html"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost:8765/b.html", outside.getDataString());

        // A link that no installed app opens leaves the page as it is.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity fail for an intent that nothing resolves. The
        // client still returns true and the activity stays open, so that failure does not close
        // the screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "whatsapp://send?text=a"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webPageOfflineShowsTheErrorInstead() {
        TestUtil.setOnline(app, false);
        Intent intent = new Intent(app, WebviewActivity.class).putExtra(WebviewActivity.LINK, "http://localhost:8765/a.html");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // Offline, no URL is loaded at all.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(OFFLINE, dialogText());
    }
}
