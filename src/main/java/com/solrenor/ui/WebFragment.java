/*
 * Shows one home section as a web page in a WebView, with floating action menus whose buttons load
 * other pages into it. newInstance stores the URL and section as arguments, and onCreate reads
 * them back. onCreateView binds the views, configures the WebView and builds the buttons from the
 * first Realm Configuration. onViewCreated then loads the start URL and subscribes to
 * HomeNavigationBus retry and refresh events. loadWeb is the main way pages load: it records the
 * host and adds the token when the user is signed in, or parks the URL in mGoToUrl while the
 * WebView is unbound. The inner client keeps web navigation in the WebView and signs the user in
 * from a token parameter.
 */
package com.solrenor.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.User;
import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.helper.NetUtils;
import com.solrenor.ui.myplus.MyPlusBus;
import com.solrenor.utils.Utilities;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Implements the home-fragment back contract through handleBack and canGoBack, both driven by the
 * WebView's own history.
 */
public class WebFragment extends Fragment implements INavigableHomeFragment {
    private static final String TAG = "WebFragment";
    @BindView(R.id.webView)
    WebView webView;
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
    /**
     * Start URL from the arguments; the retry event reloads this, not the page currently shown.
     */
    private String mUrl;
    /**
     * URL requested while the WebView was unbound; onViewCreated loads it once and clears it.
     */
    private String mGoToUrl;
    /**
     * Two menus serve the MyPlus section, one per sign-in state, and one serves Home;
     * refreshFloatingButtons sets their visibility from page and sign-in state.
     */
    private FloatingActionMenu mFamMyPlusLoggedIn;
    private FloatingActionMenu mFamMyPlusLoggedOut;
    private FloatingActionMenu mFamHome;
    private FloatingActionButton mFabNews;
    private FloatingActionButton mFabInvites;
    private FloatingActionButton mFabSocial;
    private FloatingActionButton mFabContact;
    private FloatingActionButton mFabVirtualId;

    /**
     * Section this fragment shows; it also tags bus events so listeners know which section
     * navigated or failed.
     */
    private HomeNavigationBus.Section page;
    /**
     * Cleared in onDestroyView and refilled in onViewCreated, so a recreated view does not stack
     * duplicate subscriptions.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();
    private static final int REQUEST_SELECT_FILE = 100;
    /**
     * Callback of the file chooser request in progress; it is answered by onActivityResult, or
     * with null when a newer request arrives.
     */
    ValueCallback<Uri[]> uploadMessage = null;
    private Configuration configuration;
    /**
     * Lowercased hosts of every non-null URL passed to loadWeb; only links to these hosts get the
     * token and may sign the user in.
     */
    private final Set<String> appHosts = new HashSet<>();

    /**
     * Values go into the arguments bundle, which survives fragment recreation, so onCreate reads
     * the URL and section from there.
     */
    public static WebFragment newInstance(String url, String title, HomeNavigationBus.Section page) {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", title);
        bundle.putSerializable("page", page);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires the arguments set by newInstance; without them getArguments returns null and
        // this line throws.
        mUrl = arguments.getString("url");
        this.page = (HomeNavigationBus.Section) arguments.getSerializable("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, view);
        // Settings and clients must be in place before onViewCreated starts the first load.
        setupWebViewClient();

        initFloatingButtons(view);
        return view;
    }

    private void initFloatingButtons(View view) {
        // Labels, colours and URLs below all come from the first Configuration stored in the
        // default Realm, so that record must exist before the view is built.
        Realm realm = Realm.getDefaultInstance();
        configuration = realm.where(Configuration.class).findFirst();
        FloatingActionButton mFabSignup = view.findViewById(R.id.fab_signup);
        FloatingActionButton mFabLostPassword = view.findViewById(R.id.fab_password);
        FloatingActionButton mFabLearnMore = view.findViewById(R.id.fab_learn_more);

        FloatingActionButton mFabMyAccount = view.findViewById(R.id.fab_my_account);
        FloatingActionButton mFabHole19 = view.findViewById(R.id.fab_hole_19);
        FloatingActionButton mFabMyGame = view.findViewById(R.id.fab_my_game);
        FloatingActionButton mFabMyScores = view.findViewById(R.id.fab_my_scores);

        mFabNews = view.findViewById(R.id.fab_news);
        mFabSocial = view.findViewById(R.id.fab_social);
        mFabContact = view.findViewById(R.id.fab_contact);
        mFabInvites = view.findViewById(R.id.fab_invites);
        mFabVirtualId = view.findViewById(R.id.fab_virtualid);

        // English label fields are used only when the device language code is exactly "en"; every
        // other language gets the _sp or unsuffixed fields.
        if(Locale.getDefault().getLanguage().equals("en")){
            mFabNews.setLabelText(configuration.getHome_tit_en());
            mFabSocial.setLabelText(configuration.getHome_social_en());
            mFabContact.setLabelText(configuration.getHome_contact_en());
            mFabInvites.setLabelText(configuration.getHome_invites_en());
            mFabVirtualId.setLabelText(configuration.getHome_virtualid_en());
        }else{
            mFabNews.setLabelText(configuration.getHome_tit());
            mFabSocial.setLabelText(configuration.getHome_social_sp());
            mFabContact.setLabelText(configuration.getHome_contact_sp());
            mFabInvites.setLabelText(configuration.getHome_invites_sp());
            mFabVirtualId.setLabelText(configuration.getHome_virtualid_sp());
        }

        // Every button and menu uses the one configured colour for its normal, ripple and pressed
        // states.
        setActionButtonColors(mFabSignup, configuration);
        setActionButtonColors(mFabLostPassword, configuration);
        setActionButtonColors(mFabLearnMore, configuration);
        setActionButtonColors(mFabMyAccount, configuration);
        setActionButtonColors(mFabHole19, configuration);
        setActionButtonColors(mFabMyGame, configuration);
        setActionButtonColors(mFabMyScores, configuration);
        setActionButtonColors(mFabNews, configuration);
        setActionButtonColors(mFabSocial, configuration);
        setActionButtonColors(mFabContact, configuration);
        setActionButtonColors(mFabVirtualId, configuration);
        setActionButtonColors(mFabInvites, configuration);

        mFamMyPlusLoggedIn = view.findViewById(R.id.fam_my_plus_loggedin);
        mFamMyPlusLoggedOut = view.findViewById(R.id.fam_my_plus_loggedout);
        mFamHome = view.findViewById(R.id.fam_home);

        setMenuButtonColors(mFamMyPlusLoggedIn, configuration);
        setMenuButtonColors(mFamMyPlusLoggedOut, configuration);
        setMenuButtonColors(mFamHome, configuration);


        // Sign-up, password reset and learn-more open outside this WebView through Utilities, then
        // the logged-out menu closes with animation.
        mFabSignup.setOnClickListener((v) -> {
            openFullScreenURL("https://members.example/register");
            mFamMyPlusLoggedOut.close(true);
        });
        mFabLostPassword.setOnClickListener((v) -> {
            openFullScreenURL("https://members.example/register/reset/");
            mFamMyPlusLoggedOut.close(true);
        });
        mFabLearnMore.setOnClickListener((v) -> {
            openFullScreenURL(Configuration.BASE_LEARN_MORE);
            mFamMyPlusLoggedOut.close(true);
        });
        mFabMyAccount.setOnClickListener((v) -> {
            // The token is added here, and loadWeb then finds "tk=" already present, so it is not
            // added twice; with language en and token abc the request ends in ?lang=en&tk=abc.
            loadWeb(appendToken(String.format("https://members.example/app/account/edit?lang=%s", Locale.getDefault().getLanguage())));
            mFamMyPlusLoggedIn.close(true);
        });
        mFabHole19.setOnClickListener((v) -> {
            // These URLs carry no token yet; loadWeb appends it when the user is signed in.
            loadWeb(String.format("https://members.example/app/h19?lang=%s", Locale.getDefault().getLanguage()));
            mFamMyPlusLoggedIn.close(true);
        });
        mFabMyGame.setOnClickListener((v) -> {
            loadWeb(String.format("https://members.example/app/game?lang=%s", Locale.getDefault().getLanguage()));
            mFamMyPlusLoggedIn.close(true);
        });
        mFabMyScores.setOnClickListener((v) -> {
            loadWeb(String.format("https://members.example/app/game/scores?lang=%s", Locale.getDefault().getLanguage()));
            mFamMyPlusLoggedIn.close(true);
        });
        mFabSocial.setOnClickListener((v) -> {
            // Configured URLs are format strings filled with the language code; a template with no
            // placeholder ignores the extra argument.
            loadWeb(String.format(configuration.getHome_social(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });
        mFabNews.setOnClickListener((v) -> {
            loadWeb(String.format(configuration.getHome(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });
        mFabContact.setOnClickListener((v) -> {
            loadWeb(String.format(configuration.getHome_contact(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });
        mFabVirtualId.setOnClickListener((v) -> {
            loadWeb(String.format(configuration.getHome_virtualid(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });
        mFabInvites.setOnClickListener((v) -> {
            loadWeb(String.format(configuration.getHome_invites(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });

        // Sets the initial visibility; earlier calls from loadWeb returned early while the menus
        // were still null.
        refreshFloatingButtons();
    }

    private void setActionButtonColors(FloatingActionButton floatingActionButton, Configuration configuration) {
        // Color.parseColor throws IllegalArgumentException when the configured colour is not a
        // form it recognises, such as #RRGGBB.
        floatingActionButton.setColorNormal(Color.parseColor(configuration.getColor()));
        floatingActionButton.setColorRipple(Color.parseColor(configuration.getColor()));
        floatingActionButton.setColorPressed(Color.parseColor(configuration.getColor()));
    }
    private void setMenuButtonColors(FloatingActionMenu floatingActionMenu, Configuration configuration) {
        floatingActionMenu.setMenuButtonColorNormal(Color.parseColor(configuration.getColor()));
        floatingActionMenu.setMenuButtonColorRipple(Color.parseColor(configuration.getColor()));
        floatingActionMenu.setMenuButtonColorPressed(Color.parseColor(configuration.getColor()));
    }

    private void openFullScreenURL(String url) {
        openFullScreenURL(url, getContext());
    }

    /**
     * Static so that other code can open a URL without a fragment instance.
     */
    public static void openFullScreenURL(String url, Context context) {
        Utilities.openFullScreenURL(url, context);
    }

    private void refreshFloatingButtons() {
        // Returns early until initFloatingButtons has found the menus, so loadWeb may safely call
        // this before the view exists.
        if (page == null || mFamMyPlusLoggedIn == null || mFamMyPlusLoggedOut == null || mFamHome == null)
            return;
        // MyPlus shows one of its two menus by sign-in state and leaves the home menu as it is.
        // Home shows the home menu with optional buttons. Any other section hides all three menus.
        if (page.equals(HomeNavigationBus.Section.MyPlus)) {
            if (UserManager.isLoggedIn()) {
                mFamMyPlusLoggedIn.setVisibility(View.VISIBLE);
                mFamMyPlusLoggedOut.setVisibility(View.GONE);
            } else {
                mFamMyPlusLoggedIn.setVisibility(View.GONE);
                mFamMyPlusLoggedOut.setVisibility(View.VISIBLE);
            }
        } else if (page.equals(HomeNavigationBus.Section.Home)) {
            if (UserManager.isLoggedIn()) {
                // Invites and virtual ID appear only to signed-in users, and only when their
                // configured URL is non-empty; TextUtils.isEmpty treats null as empty.
                if(!TextUtils.isEmpty(configuration.getHome_invites()))
                    mFabInvites.setVisibility(View.VISIBLE);
                else
                    mFabInvites.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(configuration.getHome_virtualid()))
                    mFabVirtualId.setVisibility(View.VISIBLE);
                else
                    mFabVirtualId.setVisibility(View.GONE);
            } else {
                mFabInvites.setVisibility(View.GONE);
                mFabVirtualId.setVisibility(View.GONE);
            }
            mFabNews.setVisibility(View.VISIBLE);
            if(configuration != null) {
                if (!TextUtils.isEmpty(configuration.getHome_social())) {
                    mFabSocial.setVisibility(View.VISIBLE);
                } else {
                    mFabSocial.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(configuration.getHome_contact())) {
                    mFabContact.setVisibility(View.VISIBLE);
                } else {
                    mFabContact.setVisibility(View.GONE);
                }

            }
            mFamHome.setVisibility(View.VISIBLE);
        } else {
            mFamMyPlusLoggedIn.setVisibility(View.GONE);
            mFamMyPlusLoggedOut.setVisibility(View.GONE);
            mFamHome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The font is loaded from assets on every view creation; createFromAsset throws if the
        // file is absent.
        Typeface century = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");

        loadingTextView.setTypeface(century);
        failNoConnection.setTypeface(century);
        failMessage.setTypeface(century);

        // The start page begins loading before the bus subscriptions are added; refresh reloads
        // whatever page the WebView shows.
        loadWeb(mUrl);
        subscriptions.add(
                HomeNavigationBus.getWebRetry()
                        .subscribe(v -> loadWeb(mUrl))
        );

        subscriptions.add(
                HomeNavigationBus.getWebRefresh()
                        .subscribe(v -> webView.reload())
        );

        // A URL parked while the view was missing is requested after the start URL, so it is the
        // last load issued.
        if (mGoToUrl != null) {
            loadWeb(mGoToUrl);
            mGoToUrl = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the subscriptions but, unlike dispose, leaves the container usable for
        // the next onViewCreated.
        subscriptions.clear();
    }

    /**
     * Loads url, or reloads the current page when url is null. The host is recorded even offline,
     * so later links to it still count as app hosts. When connected with a bound WebView it shows
     * the spinner and loads. When offline with a bound WebView it shows the error view. With no
     * WebView, the URL is parked in mGoToUrl.
     */
    public void loadWeb(String url) {
        if (url != null) {
            rememberHost(url);
        }
        if (NetUtils.isConnected(getContext())) {
            if (webView != null) {
                failView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                if (url != null) {
                    // The token is added to every URL loaded this way while the user is signed in.
                    webView.loadUrl(appendToken(url));
                } else {
                    webView.reload();
                }
            } else {
                mGoToUrl = url;
            }
        } else if (webView != null) {
            showError();
        } else {
            mGoToUrl = url;
        }
        // Runs on every path, so menu visibility follows the current sign-in state after each load
        // request.
        refreshFloatingButtons();
    }

    /**
     * Swaps the page and spinner for the failure view and publishes the section with a null URL on
     * the bus.
     */
    private void showError() {
        failView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        HomeNavigationBus.publishWebFail(new Pair<>(page, null));
    }

    @Override
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private void setupWebViewClient() {
        // JavaScript, file and content access, and zoom with built-in controls are on for every
        // page this WebView shows.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // Builds a picker intent from the page's file request.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no app to pick files, the callback is dropped unanswered, and returning
                    // false tells the WebView that no chooser was shown.
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
    }

    private void rememberHost(String url) {
        // Hosts are lowercased with Locale.ROOT, so matching ignores case regardless of the device
        // locale; a URL with no host, such as a relative path, is skipped.
        String host = Uri.parse(url).getHost();
        if (host != null) {
            appHosts.add(host.toLowerCase(Locale.ROOT));
        }
    }

    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && appHosts.contains(host.toLowerCase(Locale.ROOT));
    }

    /**
     * Adds tk with the cached user's token only when signed in and no "tk=" appears in the URL,
     * using ? or & depending on whether "?" is present. For example, .../game?lang=en becomes
     * .../game?lang=en&tk=abc.
     */
    private String appendToken(String url) {
        if (UserManager.isLoggedIn() && !url.contains("tk=")) {
            if (!url.contains("?")) {
                url += "?tk=" + UserManager.getCachedSignedInUser().getToken();
            } else {
                url += "&tk=" + UserManager.getCachedSignedInUser().getToken();
            }
        }
        return url;
    }

    @Override
    public boolean canGoBack() {
        // False while the view is unbound, so handleBack then leaves the back press to the caller.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        // Needs a bound WebView; handleBack checks canGoBack before calling this.
        webView.goBack();
    }

    /**
     * Clears history and display and installs a fresh client so its counters start over, then
     * loads url; does nothing before the view is bound.
     */
    public void clearHistoryAndLoad(String url) {
        if(webView == null){
            return;
        }
        webView.clearHistory();
        webView.clearView();
        webView.setWebViewClient(new MyWebViewClient());
        loadWeb(url);
    }

    /**
     * Keeps http and https navigation inside this WebView, hands other schemes to outside apps,
     * and counts page loads in running.
     */
    private class MyWebViewClient extends WebViewClient {
        private final boolean noRedirect = true;
        private int running = 0;
        private boolean initialPage = true;
        boolean first = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Mail, phone and other non-web links go to the app that handles them
            if (!URLUtil.isNetworkUrl(url)) {
                try {
                    openFullScreenURL(url);
                } catch (ActivityNotFoundException e) {
                    // no app for it: the page stays as it is
                }
                // Returning true stops the WebView from trying to load the non-web scheme itself.
                return true;
            }
            // Each in-page navigation is announced on the bus with the section and target URL
            // before it loads.
            HomeNavigationBus.publishNavigatedDown(new Pair<>(page, url));

            // Counts loads started here, so onPageFinished can tell when the last one ends.
            running++;
            boolean appHost = isAppHost(url);
            // The link is loaded by hand and true is returned, so the WebView does not load it
            // again; only app hosts get the token, so other sites never receive it.
            view.loadUrl(appHost ? appendToken(url) : url);
            initialPage = false;

            // A "token=" parameter in a URL of the app's own hosts signs the user in
            if (appHost && url.contains("token=")) {
                User user = new User();
                // The token is the text after the first "token="; for .../login?token=abc the
                // stored token is abc.
                user.setToken(url.substring(url.indexOf("token=") + "token=".length()));
                UserManager.setSignedInUser(user);
                // Listeners on MyPlusBus are notified only after the new user has been stored.
                MyPlusBus.publish(0);
            }
            // Everything after "token=" is masked, so the value is not written to the log.
            Log.d(TAG, "shouldOverrideUrlLoading: " + (url.contains("token=")
                    ? url.substring(0, url.indexOf("token=") + "token=".length()) + "***"
                    : url));

            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 24+ overload forwards to the string version, so both paths behave alike.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Raises running to at least 1, so a load that bypassed shouldOverrideUrlLoading, such
            // as the first loadUrl or a reload, still returns it to 0 when finished.
            running = Math.max(running, 1);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // first becomes true the first time the count of outstanding loads drops to zero.
            if (--running == 0 && !first) {
                first = true;
            }

            // The spinner hides one second after each finished page; the Handler posts to the
            // thread that creates it, which runs these callbacks.
            new Handler().postDelayed(() -> loading.setVisibility(View.GONE), 1000);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Uri url = request.getUrl();
            handleError(view, error.getErrorCode(), error.getDescription().toString(), url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            handleError(view, errorCode, description, Uri.parse(failingUrl));
        }

        private void handleError(WebView view, int errorCode, String description, Uri url) {
            url.getHost();
            url.getScheme();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }
}
