/*
 * Shows one web page passed in the "link" extra, with JavaScript enabled and a looping progress
 * animation that is hidden when the page finishes loading. Any later navigation inside the page is
 * handed to an external viewer through ACTION_VIEW instead of loading in place; redirects before
 * the first page finishes load in place. When the device is offline, it shows an error dialog
 * instead of loading anything.
 */
package com.garbedex.sport.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Utils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class WebviewActivity extends AppCompatActivity implements View.OnTouchListener {

    public static final String LINK = "link";
    public static final String TAG = "WebviewActivity";

    private WebView webView;
    private ImageView prog;
    private Context context;

    /**
     * Holds the URL from the intent after the text before the last "http" has been cut off; it
     * stays null when no extra was given, and then nothing is loaded.
     */
    private String _link = null;
    /**
     * Reset to false before each load and set to true in onPageFinished.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        context = WebviewActivity.this;

        Utils.changeLocal(context);

        prog = (ImageView) findViewById(R.id.img_prog);
        animationProg();
        webView = (WebView) findViewById(R.id.webView);
        if (getIntent().getExtras() != null) {
            _link = getIntent().getStringExtra(LINK);
            if (_link != null) {
                // Keep only the last embedded URL
                int start = _link.lastIndexOf("http");
                if (start >= 0) {
                    _link = _link.substring(start);
                }
                showSite();
            }
        }
    }

    private void animationProg() {
        prog.setBackgroundResource(R.drawable.multiple_img);
        prog.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) prog.getBackground()).start();
            }
        });
    }


    /**
     * Takes a View so it can serve as a click handler; onBackPressed calls it with null, so the
     * View must not be used here.
     */
    public void onBtnBacClicked(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBtnBacClicked(null);
    }

    private void showSite() {
        if (Utils.isOnline(WebviewActivity.this)) {
            finished = false;
            if (_link != null) {
                webView.setOnTouchListener(this);
                prog.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                if (_link != null) {
                    // The first page loads with JavaScript on; the client set next handles
                    // page-finished and navigation events.
                    webView.loadUrl(_link);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onLoadResource(WebView view, String url) {
                            super.onLoadResource(view, url);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            prog.setVisibility(View.INVISIBLE);
                            finished = true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Redirects of the first load stay here; later links open outside,
                            // and one that no installed app handles is ignored.
                            if (!finished)
                                return false;
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                            }
                            return true;
                        }
                    });
                }
            }
        } else {
            // The dialog text is in Arabic and says no internet connection was found; the page is
            // not loaded.
            new SweetAlertDialog(WebviewActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("")
                    .setContentText("لم يتم العثور على اتصال بالإنترنت !!")
                    .show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Both branches return false, so the touch is never consumed and the WebView always
        // handles it.
        if (finished == true) {
            return false;
        }
        return false;
    }
}
