/*
 * Shows one news post passed in through an Intent extra: the title, a date formatted in Arabic, an
 * optional header image loaded with Picasso, and the HTML description rendered right-to-left in a
 * WebView whose text size follows the stored preference. onCreate looks up the views first and
 * then calls initPost to fill them, so initPost depends on that order. Leaving through back,
 * opening the full article and each resume all call MainActivity.showAds, which keeps one
 * interstitial and one counter for every screen. A banner AdView is requested again on each
 * resume, and again after it fails to load or is closed.
 */
package com.garbedex.sport.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garbedex.sport.Objects.Post;
import com.garbedex.sport.R;
import com.garbedex.sport.Utils.SessionManager;
import com.garbedex.sport.Utils.Utils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers put the Post as a Parcelable; onCreate reads it back
     * with the same key.
     */
    public static final String RSS_ITEM_KEY = "rss_post";
    public static final String TAG = "DetailActivity";

    /**
     * Set once in onCreate from the Intent and read later by initPost and onBtnReadMoreClicked.
     */
    private Post post = null;

    private TextView txtTitle, txtDate;
    private ViewGroup layImg;
    private ImageView imgPost;
    private WebView wvDescription;

    private Context context;
    private SessionManager sessionManager;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);

        context = this;
        sessionManager = new SessionManager(context);


        txtTitle = (TextView) findViewById(R.id.txt_title_post);
        txtDate = (TextView) findViewById(R.id.txt_date_post);
        layImg = (ViewGroup) findViewById(R.id.lay_img);
        imgPost = (ImageView) findViewById(R.id.img_post);
        wvDescription = (WebView) findViewById(R.id.wv_txt_description);

        // initPost runs only when the Intent carries extras; otherwise the views keep their layout
        // defaults.
        if (getIntent().getExtras() != null) {
            post = getIntent().getParcelableExtra(RSS_ITEM_KEY);
            initPost();
        }
    }

    /**
     * Fills every view from post; JavaScript is enabled because the WebViewClient below hides an
     * image by loading a javascript: URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initPost() {
        //Title
        txtTitle.setText(post.getTitle());

        //Date
        Locale locale = new Locale("ar");

        try {
            // The post date string is parsed with the Date(String) constructor; if parsing throws,
            // the exception is swallowed and txtDate keeps its layout text. The pattern gives the
            // full weekday, two-digit day, full month name, year and 24-hour time in Arabic, so a
            // post at 14:07 ends in "- 14:07".
            Date date = new Date(post.getDate());
            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE dd MMMM yyyy - HH:mm", locale);
            String textDate = sdf2.format(date);
            txtDate.setText(textDate);
        } catch (Exception ex) {

        }

        // The read-more button shows only for posts with a link; posts that MainActivity builds
        // from API sources get a null link, so the button is hidden for them.
        if (post.getLink() != null) {
            findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_more).setVisibility(View.GONE);
        }

        //Description
        wvDescription.getSettings().setJavaScriptEnabled(true);

        //set text size
        switch (sessionManager.getTextSize()) {
            case "normal":
                wvDescription.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case "big":
                wvDescription.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case "small":
                wvDescription.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case "too_big":
                wvDescription.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                wvDescription.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }


        // The description goes into a right-to-left body as raw HTML, so any tags it holds are
        // rendered rather than shown as text.
        String htmlData = "<html><head></head><body  dir=\"rtl\">" + post.getDescription() + "</body></html>";
        wvDescription.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");

        wvDescription.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Runs after every resource load and hides the first img element in the document;
                // if there is no img, the script fails inside the page and the Java side is not
                // affected.
                view.loadUrl("javascript:(function() { " +
                        "document.getElementsByTagName('img')[0].style.display=\"none\"; })()");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each link tapped in the description is handed to another app through
                // ACTION_VIEW; if no app can open it the error is dropped. Returning true keeps
                // the WebView from navigating on its own.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }

                return true;
            }
        });


        // With no image the ImageView is hidden rather than left empty; fit() scales the bitmap to
        // the view's size, and the transparent placeholder shows while it loads.
        if (post.getImage() != null) {

            Picasso.with(context)
                    .load(post.getImage())
                    .fit()
                    .placeholder(R.color.transparent)
                    .into(imgPost);
            imgPost.setVisibility(View.VISIBLE);
        } else {
            imgPost.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the on-screen back button, so it also counts toward
        // an interstitial.
        onBtnBacClicked(null);
    }

    public void onBtnBacClicked(View view) {
        finish();

        MainActivity.showAds();
    }

    /**
     * Opens the post's link in WebviewActivity when Utils.isOnline reports a connection, and
     * otherwise shows an error dialog about the missing connection; showAds is called in both
     * cases.
     */
    public void onBtnReadMoreClicked(View view) {

        if (Utils.isOnline(context)) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra(WebviewActivity.LINK, post.getLink());
            startActivity(intent);
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(DetailActivity.this, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText("")
                    .setContentText("لم يتم العثور على اتصال بالإنترنت !!")
                    .show();
        }

        MainActivity.showAds();
    }

    /**
     * Reads the style.css asset and Base64-encodes it without line breaks so it fits in one
     * JavaScript string literal. It then appends it to the page head as a style element through a
     * javascript: URL; any failure is only printed.
     */
    private void injectCSS() {
        try {
            InputStream inputStream = getAssets().open("style.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            wvDescription.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // Tell the browser to BASE64-decode the string into the style
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen advances the shared interstitial counter before a new banner
        // request is made.
        MainActivity.showAds();
        initPub();
    }

    /**
     * Looks up the banner and requests an ad with the configured test device; the listener asks
     * for another ad after a failed load and after the ad is closed.
     */
    private void initPub() {
        mAdView = (AdView) findViewById(R.id.adView);

        //Code AdMob
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.device_id))
                .build();

        mAdView.loadAd(adRequest);

        //Code AdMob listener
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("Ads", "onAdFailedToLoad");
                // A failed load requests again at once, so repeated failures keep sending
                // requests.
                mAdView.loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.device_id))
                        .build());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.d("Ads", "onAdClosed");
                mAdView.loadAd(new AdRequest.Builder()
                        .addTestDevice(getString(R.string.device_id))
                        .build());
            }
        });
    }

}
