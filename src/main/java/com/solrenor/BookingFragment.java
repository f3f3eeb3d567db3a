/*
 * Loads a URL taken from the first stored Configuration into a WebView and keeps all navigation
 * inside it. A loading overlay is hidden once the first navigation has settled. onViewCreated
 * opens Realm, loads the page named by getUrl and installs the client, and onDestroyView closes
 * Realm. The client counts loads that have started but not finished, and schedules the overlay to
 * hide only when that count returns to zero.
 */
package com.solrenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.solrenor.Models.Configuration;

import io.realm.Realm;

/**
 * Shows the booking page from the stored Configuration in a WebView. The loading overlay is hidden
 * once, after the first page and any redirects it triggers have finished. The other web sections
 * subclass it and override getUrl.
 */
public class BookingFragment extends Fragment {
    /**
     * Opened for each view in onViewCreated and closed in onDestroyView. The Configuration read
     * from it is used only while the first URL is built.
     */
    Realm realm;
    Activity activity;

    WebView webView;
    /**
     * Set by onPageFinished when the overlay is scheduled to hide, so later navigations never
     * schedule it again.
     */
    boolean first = false;

    FrameLayout loading;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.web, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        realm = Realm.getDefaultInstance();
        // Each new view has its own loading overlay to hide.
        first = false;

        Configuration configuration = realm.where(Configuration.class).findFirst();

        webView = view.findViewById(R.id.web_view);
        loading = view.findViewById(R.id.loading);

        webView.loadUrl(getUrl(configuration));

        setupWebViewClient();

    }

    /**
     * Subclasses override this to show other pages from the same Configuration; this class uses
     * the reserva value.
     */
    String getUrl(Configuration configuration) {
        return configuration.getReserva();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with getDefaultInstance in onViewCreated.
        realm.close();
    }

    private void setupWebViewClient() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Loads still pending. For example, the first start sets 1, a redirect raises it to 2,
            // and a finish for the interrupted page drops it to 1. The new page's start keeps 1
            // and its finish reaches 0.
            private int running = 0;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                running++;
                // Loading the URL here and returning true keeps every link and redirect inside
                // this WebView, and each one is counted.
                webView.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                String url = request.getUrl().toString();
                running++;
                Log.e("url",url);
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Counts the initial loadUrl, which does not pass through
                // shouldOverrideUrlLoading, without counting twice a load already counted there.
                running = Math.max(running, 1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (--running == 0)
                {
                    if (!first) {
                        first = true;
                        // The Handler is created on the thread running this callback, and it hides
                        // the overlay 1000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Both delegate to the WebView's history and need onViewCreated to have assigned webView.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
