/*
 * Shows MyPlus pages in one of two WebViews, one for the MyPlus home and one for password reset,
 * and loads each WebRequest that arrives on MyPlusBus while the view exists. Each request records
 * its page, which picks both the visible WebView and the one back handling uses. It also resets
 * the loading counters and loads the URL with the signed-in user's token appended. With no
 * connection, an error view is shown and a web-fail event is published instead. Both WebViews
 * share one client setup that reloads clicked links through loadUrl, adds the token to same-origin
 * links, and counts loads to hide the loading overlay once the first page settles.
 */
package com.solrenor.ui.myplus;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.helper.NetUtils;
import com.solrenor.ui.HomeNavigationBus;
import com.solrenor.ui.INavigableHomeFragment;

import io.reactivex.disposables.CompositeDisposable;

public class MyPlusWebFragment extends Fragment implements INavigableHomeFragment {

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.resetPasswordWebView)
    WebView resetPasswordWebView;

    @BindView(R.id.loading)
    FrameLayout loading;

    @BindView(R.id.webLoadingTextView)
    TextView loadingTextView;

    @BindView(R.id.webFailView)
    View failView;

    @BindView(R.id.webFailNoConnection)
    TextView failNoConnection;

    @BindView(R.id.webFailMessage)
    TextView failMessage;

    CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Null until the first request arrives; while it is null, getCurrentWebView returns the reset
     * WebView.
     */
    MyPlusBus.Page currentPage;

    /**
     * first becomes true once the overlay hide has been scheduled for the current request. running
     * counts loads in progress: it goes up for each intercepted link and down for each finished
     * page.
     */
    boolean first = false;
    int running = 0;
    /**
     * url comes from newInstance and requestUrl is the latest request's URL; together they decide
     * which links get the token.
     */
    private String url;
    private String requestUrl;

    public MyPlusWebFragment() {
    }

    public static MyPlusWebFragment newInstance(String url) {
        MyPlusWebFragment fragment = new MyPlusWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null here because newInstance always sets the "url" argument.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myplus_web, container, false);
        ButterKnife.bind(this, view);

        setupWebViewClient(webView);
        setupWebViewClient(resetPasswordWebView);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface tf= Typeface.createFromAsset(getActivity().getAssets(),"fonts/century.ttf");
        loadingTextView.setTypeface(tf);
        failNoConnection.setTypeface(tf);
        failMessage.setTypeface(tf);


        subscriptions.add(MyPlusBus.getWeb().subscribe(request -> {
            currentPage = request.page;
            // Resetting both counters lets the overlay be hidden again for this request.
            running=0;
            first = false;
            loadWeb(request);
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus outlives this view: a request reaching a fragment whose activity is gone fails.
        subscriptions.clear();
    }

    private void loadWeb(MyPlusBus.WebRequest request) {
        requestUrl = request.url;
        if (NetUtils.isConnected(getContext())) {
            failView.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            // Only MyPlusHome uses the main WebView; every other page goes to the reset WebView,
            // matching getCurrentWebView.
            if (request.page == MyPlusBus.Page.MyPlusHome) {
                webView.setVisibility(View.VISIBLE);
                resetPasswordWebView.setVisibility(View.GONE);
                webView.loadUrl(appendToken(request.url));
            } else {
                resetPasswordWebView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                resetPasswordWebView.loadUrl(appendToken(request.url));
            }
        } else {
            showError();
        }
    }

    private void showError() {
        failView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        resetPasswordWebView.setVisibility(View.GONE);
        // The section is MyPlus and the string part is null.
        HomeNavigationBus.publishWebFail(new Pair<HomeNavigationBus.Section, String>(HomeNavigationBus.Section.MyPlus, null));
    }

    @Override
    public boolean handleBack() {
        // Works on whichever WebView currentPage selects.
        if (getCurrentWebView().canGoBack()) {
            getCurrentWebView().goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canGoBack() {
        // getCurrentWebView returns a bound field, which is null before the view is created.
        return getCurrentWebView() != null && getCurrentWebView().canGoBack();
    }

    private void setupWebViewClient(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setSupportZoom(true);
        wv.setVerticalScrollBarEnabled(true);
        wv.setHorizontalScrollBarEnabled(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HomeNavigationBus.publishNavigatedDown(new Pair<HomeNavigationBus.Section, String>(HomeNavigationBus.Section.MyPlus, url));
                running++;
                // Every link is taken over here. Same-origin links are reloaded with the token and
                // others load unchanged; returning true stops the WebView from loading the
                // original URL itself.
                view.loadUrl(isMyPlusHost(url) ? appendToken(url) : url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The same handling as the String overload, for devices on API N and later, which
                // pass a request object.
                String url = request.getUrl().toString();
                HomeNavigationBus.publishNavigatedDown(new Pair<HomeNavigationBus.Section, String>(HomeNavigationBus.Section.MyPlus, url));
                running++;
                view.loadUrl(isMyPlusHost(url) ? appendToken(url) : url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Counts at least one load even when no link was intercepted, such as the first
                // loadUrl of a request.
                running=Math.max(running, 1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a fresh request starts at 0, onPageStarted raises it to 1, and this
                // brings it back to 0 and schedules the hide. Later link loads go 0, 1, 0, but
                // first is already true, so nothing more is scheduled.
                running--;
                if (running == 0 && !first) {
                    first = true;
                    // Hide the loader after a short delay
                    (new Handler()).postDelayed(() -> {
                        loading.setVisibility(View.GONE);
                    }, 1000);
                }
            }
        });
    }

    private boolean isMyPlusHost(String target) {
        Uri uri = Uri.parse(target);
        // A link counts as MyPlus when its scheme and host match either the initial URL or the
        // current request's URL, ignoring case; port and path are not compared.
        return sameOrigin(uri, url) || sameOrigin(uri, requestUrl);
    }

    private static boolean sameOrigin(Uri uri, String base) {
        // A URI without a host or scheme, such as a relative link, and a null base never match.
        if (base == null || uri.getHost() == null || uri.getScheme() == null) return false;
        Uri baseUri = Uri.parse(base);
        return uri.getHost().equalsIgnoreCase(baseUri.getHost())
                && uri.getScheme().equalsIgnoreCase(baseUri.getScheme());
    }

    final String appendToken(String url) {
        // Adds tk only when a cached signed-in user exists and "tk=" appears nowhere in the URL,
        // and "?" picks the separator. Example: /home becomes /home?tk=T and /home?x=1 becomes
        // /home?x=1&tk=T.
        if (UserManager.getCachedSignedInUser() != null && !url.contains("tk=")) {
            if (url.contains("?")) {
                url = url + "&tk=" + UserManager.getCachedSignedInUser().getToken();
            } else {
                url = url + "?tk=" + UserManager.getCachedSignedInUser().getToken();
            }
        }
        return url;
    }

    public WebView getCurrentWebView() {
        if (currentPage == MyPlusBus.Page.MyPlusHome)
            return webView;
        else
            return resetPasswordWebView;
    }

    public MyPlusBus.Page getPage() {
        return currentPage;
    }
}
