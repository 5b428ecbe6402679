/*
 * Shows a live-matches web page in a WebView and reloads it each time the fragment resumes. When
 * the device is offline, the WebView is hidden and nothing loads. Links followed inside the page
 * go to another app through an ACTION_VIEW intent instead of loading in the WebView.
 */
package com.garbedex.sport.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbedex.sport.R;
import com.garbedex.sport.Utils.Utils;

public class MatchTypeFragment extends Fragment {

    /**
     * Fixed page address, loaded by showSite only while it is non-null.
     */
    String _link = "https://www.filgoal.com/feeds/sitelivematches";
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ctype, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = view.findViewById(R.id.webView);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Running from onResume rather than onViewCreated means every return to the fragment
        // rechecks connectivity and reloads the page.
        showSite();
    }

    private void showSite() {

        // Offline only hides the view; a page loaded earlier stays in the WebView underneath.
        if (!Utils.isOnline(getContext())) {
            webView.setVisibility(View.INVISIBLE);
            return;
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
        }
        if (_link != null) {
            webView.loadUrl(_link);
            // A new client is attached on every call, after loadUrl has already started.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);

                }

                // Links clicked inside the page open in an external browser
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                    // Returning true tells the WebView not to load the url itself.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {


                }
            });
        }


    }
}
