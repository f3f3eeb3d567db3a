/*
 * Runs the main screen: it waits for the Configuration from DataManager, then builds the layout,
 * colours and a bottom navigation bar whose tabs map by index to pages of a view pager fed by
 * HomeViewPagerAdapter. The configuration code picks one of two tab layouts. The MyPlus, handicap,
 * score and Randa indexes that layout records then steer tab selection, reloads and back handling.
 * MyPlusBus and HomeNavigationBus events drive sign-in changes, score posting, back-icon
 * visibility and a delayed web failure dialog, and every subscription is held in one
 * CompositeDisposable cleared on destroy. A back press goes to the current page first, and an exit
 * dialog appears only when that page cannot go back.
 */
package com.solrenor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.crashlytics.android.Crashlytics;
import com.solrenor.EncodingHelper;
import com.solrenor.Interfaces.Salir;
import com.solrenor.Modals.ModalSalir;
import com.solrenor.Modals.ModalWebFail;
import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.data.DataManager;
import com.solrenor.data.ImageManager;
import com.solrenor.data.UserManager;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.handicap.HandicapPagerFragment;
import com.solrenor.ui.myplus.MyPlusBottomNavigationItem;
import com.solrenor.ui.myplus.MyPlusBus;
import com.solrenor.ui.myplus.MyPlusFragment;
import com.solrenor.ui.myplus.score.ScorePagerFragment;
import com.solrenor.utils.Utilities;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements Salir to receive the exit dialog result in onFinishSalir, and WebFailListener to
 * receive the retry, dismiss and cancel callbacks of the web failure dialog.
 */
public class HomeActivity extends AppCompatActivity implements Salir, ModalWebFail.WebFailListener {
    /**
     * Every subscription made by this activity is added here, so clearing it in onDestroy stops
     * all bus and data callbacks from touching views after destruction.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Set by the DataManager emission before initViews runs; the bottom bar builders, the
     * post-scores click and reloadSectionHome all read it and assume it is non-null.
     */
    Configuration configuration;
    /**
     * True once getSignedInUser emits a user, false on its error or after sign-out; the default
     * case of reloadSectionHome checks it.
     */
    boolean signedIn;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.view_pager) AHBottomNavigationViewPager viewPager;
    @BindView(R.id.bottom_navigation) AHBottomNavigation bottomNavigation;
    @BindView(R.id.toolbarSignOutActionIcon) ImageView signoutMenuItem;
    @BindView(R.id.toolbarBackActionIcon) ImageView backActionIcon;
    @BindView(R.id.homeCoordinatorLayout) View rootView;
    @BindView(R.id.b_post_scores) Button bPostScores;

    /**
     * Created in initBottomBar, so it is null until the configuration has been delivered.
     */
    HomeViewPagerAdapter adapter;
    Fragment currentFragment;
    /**
     * -1 means the layout has no such tab; the generic layout sets handicap to 2 and MyPlus to 2
     * or 3, the mxpgt layout puts MyPlus at 5.
     */
    int handicapTabIndex = -1;
    int myPlusTabIndex = -1;

    /**
     * True while the MyPlus tab is showing the score page at scoreIndex instead of its own page,
     * so reselecting MyPlus returns to the score page.
     */
    private boolean mIsScoreActive;
    /**
     * The score page and the Randa placeholder have pager indexes but no normal page content of
     * their own, so -1 means the generic layout did not add them.
     */
    private int scoreIndex = -1;
    private int randaIndex = -1;
    MyPlusBottomNavigationItem myPlusBottomNavigationItem;

    /**
     * Keeps at most one web failure dialog pending or shown; it is cleared by the retry and
     * dismiss callbacks.
     */
    boolean showingWebFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // setContentView and view binding happen only inside initViews, so every bound view stays
        // null until this first configuration arrives.
        subscriptions.add(DataManager.getConfiguration().subscribe(c -> {
            configuration = c;
            initViews(c);
            checkSignedIn();
        }));
        // Events come from MyPlusBus as integer codes; this subscriber handles only 0 and 5 and
        // ignores every other value.
        subscriptions.add(MyPlusBus.getEvents().subscribe(i -> {
            // 0: signed in, 5: post scores
            if(i == 0){
                signoutMenuItem.setVisibility(View.VISIBLE);
                bPostScores.setVisibility(View.VISIBLE);
                // Reloads pager indexes 0 to 3 so that pages reflect the new session; see
                // reloadSectionHome for what each index does.
                reloadSectionHome(0);
                reloadSectionHome(1);
                reloadSectionHome(2);
                reloadSectionHome(3);
                // Fetches the user again to set signedIn, send the token and load the MyPlus tab
                // picture.
                checkSignedIn();
            }else if( i == 5){
                // scoreIndex stays -1 unless the generic layout added a score page, so in the
                // mxpgt layout a post-scores event changes nothing.
                if(viewPager != null && scoreIndex != -1) {
                    // Highlights the MyPlus tab, then moves the pager to the tabless score page;
                    // mIsScoreActive records this detour for the tab listener.
                    bottomNavigation.setCurrentItem(myPlusTabIndex, false);
                    viewPager.setCurrentItem(scoreIndex);
                    mIsScoreActive = true;
                    backActionIcon.setVisibility(View.VISIBLE);
                }
            }
        }));
        // Uses adapter and bottomNavigation, which initViews sets, so it depends on the
        // configuration subscription having already delivered.
        checkGoToFromNotification();
    }

    private void checkGoToFromNotification() {
        // Acts only when the launching intent carries a non-null "type" extra; "landingURL" is
        // optional.
        if(this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getStringExtra("type") != null){
            String landingType = this.getIntent().getStringExtra("type");
            String landingUrl = this.getIntent().getStringExtra("landingURL");
            if(landingType != null) {
                if(landingUrl != null) {
                    // The listener loads the landing URL into the fragment it is given, and only
                    // when that fragment is a WebFragment.
                    adapter.setSingleEventListener(f -> {
                        if (f instanceof WebFragment)
                            ((WebFragment) f).loadWeb(landingUrl);
                    });
                }
                // NOT opens tab 0, SCO opens tab 1, MY opens the MyPlus tab; any other type leaves
                // the selected tab unchanged.
                switch (landingType) {
                    case "NOT": {
                        bottomNavigation.setCurrentItem(0, true);
                        break;
                    }
                    case "SCO": {
                        bottomNavigation.setCurrentItem(1, true);
                        break;
                    }
                    case "MY": {
                        bottomNavigation.setCurrentItem(myPlusTabIndex, true);
                        break;
                    }
                }
            }
        }
    }

    private void checkSignedIn() {
        // On success this marks the session signed in, sends the push token, checks the group and
        // downloads the user picture; on error it only clears signedIn.
        subscriptions.add(UserManager.getSignedInUser()
                .subscribe(user -> {
                    signedIn = true;
                    ApiFacade.sendFireTokenIfNeeded(HomeActivity.this, user.getToken());
                    DataManager.checkMyGroup(this);
                    subscriptions.add(ImageManager.downloadUserPicture(user)
                            .subscribe(bitmap -> {
                                        // Null when the configuration has no MyPlus tab, so the
                                        // downloaded picture is then dropped.
                                        if (myPlusBottomNavigationItem != null)
                                            myPlusBottomNavigationItem.setUser(getApplicationContext(), user, bitmap);
                                    },
                                    e -> {
                                        // A picture failure shows a short toast and a log entry
                                        // but leaves signedIn true.
                                        Toast.makeText(getApplicationContext(), "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                                        Log.e("error", "error downloading user picture", e);
                                    }));
                }, e-> signedIn = false));
    }

    private void checkSignedOut() {
        // Only the MyPlus tab item reflects sign-out here; the toolbar controls are hidden by the
        // caller.
        if (myPlusBottomNavigationItem != null)
            myPlusBottomNavigationItem.setSignedOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every held subscription but leaves the container usable, unlike
        // dispose().
        if(!subscriptions.isDisposed())
            subscriptions.clear();
    }

    private void initViews(Configuration configuration) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
        // configured colour must be in a form such as "#1A2B3C".
        int color = Color.parseColor(configuration.getColor());
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // window and status bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(color));
            window.setStatusBarColor(color);
        }
        // The layout must be set before ButterKnife.bind, or the @BindView fields would stay null.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        bPostScores.setOnClickListener(v -> {
            // With isPostScore the click publishes code 5, which the onCreate subscriber turns
            // into a jump to the score page; otherwise it switches to the MyPlus tab and loads the
            // post-score web page there.
            if(configuration.isPostScore()){
                MyPlusBus.publish(5);
            }else{
                Log.d(TAG, "initViews: ");
                bottomNavigation.setCurrentItem(myPlusTabIndex,false);
                Log.d(TAG, "initViews: ");
                // Read after the tab switch so the URL loads into the page now shown, and only if
                // that page is a WebFragment.
                currentFragment = adapter.getCurrentFragment();
                if(currentFragment instanceof WebFragment) {
                    ((WebFragment) currentFragment).loadWeb(String.format("https://scores.example/postscore?lang=%s", Locale.getDefault().getLanguage()));
                }
            }

        });
        bPostScores.setTextColor(color);
        toolbar.setBackgroundColor(color);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back icon starts invisible and is shown only by navigate-down events or by
        // checkIfShowBack.
        backActionIcon.setVisibility(View.INVISIBLE);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/century.ttf" );
        initBottomBar(configuration, font);
        // Sign-out and post-scores stay hidden until getSignedInUser emits a user; its error keeps
        // them hidden.
        signoutMenuItem.setVisibility(View.GONE);
        bPostScores.setVisibility(View.GONE);
        subscriptions.add(UserManager.getSignedInUser()
                .subscribe(user-> {
                            signoutMenuItem.setVisibility(View.VISIBLE);
                            bPostScores.setVisibility(View.VISIBLE);
                        }, throwable-> {
                            signoutMenuItem.setVisibility(View.GONE);
                            bPostScores.setVisibility(View.GONE);
                        }));

        // A navigate-down event shows the back icon only when its section is the tab currently
        // selected, except Handicap, which shows it unconditionally; Calendar, Ranking and Entry
        // events are ignored.
        subscriptions.add(HomeNavigationBus.getNavigateDown().subscribe(x-> {
            switch (x.first){
                    case Home:
                        if(bottomNavigation.getCurrentItem() == 0)
                            backActionIcon.setVisibility(View.VISIBLE);
                        break;
                    case Scoring:
                        if(bottomNavigation.getCurrentItem() == 1)
                            backActionIcon.setVisibility(View.VISIBLE);
                        break;
                    case Handicap:
                        backActionIcon.setVisibility(View.VISIBLE);
                        break;
                    case MyPlus:
                        if(bottomNavigation.getCurrentItem() == myPlusTabIndex)
                            backActionIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
        }));

        subscriptions.add(HomeNavigationBus.getWebFail().subscribe(x-> {
            // Extra failure events arriving while the flag is set are ignored, so rapid failures
            // produce a single dialog 1200 ms after the first.
            if(!showingWebFail){
                showingWebFail = true;
                Handler handler = new Handler();
                handler.postDelayed(()->
                        ModalWebFail.newInstance().show(getSupportFragmentManager(), "web_fail_dialog"),
                        1200);
            }
        }));
    }

    @Override
    public void onRetryWebClicked() {
        // Clearing the flag before publishing lets a new failure during the retry raise a fresh
        // dialog.
        showingWebFail = false;
        HomeNavigationBus.publishWebRetry();
    }

    @Override
    public void onDismissWebFail() {
        showingWebFail = false;
    }

    @Override
    public void onCancelWebClicked() {
    }

    /**
     * Fills items and fragments in step, so a tab's position is also its pager index; the generic
     * layout can append one extra score page after the last tab.
     */
    private void initBottomBar(Configuration configuration, Typeface font) {
        List<AHBottomNavigationItem> items = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // The code "mxpgt" selects the fixed five-tab layout plus optional MyPlus; every other
        // code gets the generic layout.
        if(configuration.getCodigo().equals("mxpgt")){
            initMxpgtBottomBar(items, fragments);
        }else{
            initGenericBottomBar(items, fragments);
        }

        bottomNavigation.addItems(items);
        bottomNavigation.setForceTint(true);
        bottomNavigation.setAccentColor(Color.parseColor(configuration.getColor()));
        bottomNavigation.setTitleTypeface(font);
        // When this resource flag is set the bar is filled with the configured colour, with white
        // active and grey inactive items, replacing the accent set just above.
        if(getResources().getBoolean(R.bool.change_bottom_navigation_bg)){
            bottomNavigation.setDefaultBackgroundColor(Color.parseColor(configuration.getColor()));
            bottomNavigation.setInactiveColor(Color.parseColor("#CCCCCC"));
            bottomNavigation.setAccentColor(Color.parseColor("#FFFFFF"));
        }
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        // Fragments exceed items by at most one, so a limit of items.size() keeps every page,
        // including the trailing score page, alive at once.
        viewPager.setOffscreenPageLimit(items.size());
        currentFragment = adapter.getCurrentFragment();
    }

    private void initMxpgtBottomBar(List<AHBottomNavigationItem> items, List<Fragment> fragments) {
        // Only an exact "en" language picks the *_en titles; any other locale uses the unsuffixed
        // ones.
        boolean isEnglish = Locale.getDefault().getLanguage().equals("en");
        String home_tit = isEnglish? configuration.getHome_tit_en() : configuration.getHome_tit();
        String scoring_tit = isEnglish? configuration.getScoring_tit_en() : configuration.getScoring_tit();
        String scoring_calendar_tit = isEnglish? configuration.getScoring_calendar_tit_en() : configuration.getScoring_calendar_tit();
        String scoring_entry_tit = isEnglish? configuration.getScoring_entry_tit_en() : configuration.getScoring_entry_tit();
        String scoring_ranking_tit = isEnglish? configuration.getScoring_ranking_tit_en() : configuration.getScoring_ranking_tit();
        String myplus_tit = isEnglish? configuration.getMyplus_tit_en() : configuration.getMyplus_tit();
        String home_tit_ = EncodingHelper.fromHtmlCodes(home_tit);
        String scoring_tit_ = EncodingHelper.fromHtmlCodes(scoring_tit);
        String myplus_tit_ = EncodingHelper.fromHtmlCodes(myplus_tit);

        // The order of these adds fixes the indexes: home 0, scoring 1, calendar 2, ranking 3,
        // entry 4, then MyPlus 5 if enabled.
        AHBottomNavigationItem itemHome = new AHBottomNavigationItem(home_tit_, R.drawable.ic_home4);
        items.add(itemHome);
        fragments.add(WebFragment.newInstance(configuration.getHome(), home_tit_, HomeNavigationBus.Section.Home));

        AHBottomNavigationItem itemScoring = new AHBottomNavigationItem(scoring_tit_, R.drawable.ic_scoring4);
        items.add(itemScoring);
        fragments.add(WebFragment.newInstance(configuration.getScoring(), scoring_tit_, HomeNavigationBus.Section.Scoring));

        AHBottomNavigationItem scoring_calendar = new AHBottomNavigationItem(scoring_calendar_tit, R.drawable.ic_calendar3);
        items.add(scoring_calendar);
        fragments.add(WebFragment.newInstance(configuration.getScoring_calendar(), scoring_calendar_tit, HomeNavigationBus.Section.Calendar));


        AHBottomNavigationItem scoring_ranking = new AHBottomNavigationItem(scoring_ranking_tit, R.drawable.ic_ranking3);
        items.add(scoring_ranking);
        fragments.add(WebFragment.newInstance(configuration.getScoring_ranking(), scoring_ranking_tit, HomeNavigationBus.Section.Ranking));

        AHBottomNavigationItem scoring_entry = new AHBottomNavigationItem(scoring_entry_tit, R.drawable.ic_entry3);
        items.add(scoring_entry);
        fragments.add(WebFragment.newInstance(configuration.getScoring_entry(), scoring_entry_tit, HomeNavigationBus.Section.Entry));
        // Comparing with the "si" constant as receiver makes a null flag count as disabled instead
        // of throwing.
        if("si".equals(configuration.getHay_myplus())) {
            myPlusBottomNavigationItem = new MyPlusBottomNavigationItem(myplus_tit_, R.drawable.ic_myplus3, bottomNavigation);
            items.add(myPlusBottomNavigationItem);
            fragments.add(WebFragment.newInstance(configuration.getMyplus_url(), myplus_tit_, HomeNavigationBus.Section.MyPlus));
            // With the five fixed tabs before it, this always yields 5.
            myPlusTabIndex = fragments.size() - 1;
        }else{
            myPlusTabIndex = -1;
        }
        // In this layout each tab maps directly to the page at the same index, with no score or
        // Randa handling.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            viewPager.setCurrentItem(position, false);
            return true;
        });
    }

    private void initGenericBottomBar(List<AHBottomNavigationItem> items, List<Fragment> fragments) {
        boolean isEnglish = Locale.getDefault().getLanguage().equals("en");
        String home_tit = isEnglish? configuration.getHome_tit_en() : configuration.getHome_tit();
        String scoring_tit = isEnglish? configuration.getScoring_tit_en() : configuration.getScoring_tit();
        String myplus_tit = isEnglish? configuration.getMyplus_tit_en() : configuration.getMyplus_tit();
        String handicap_tit = isEnglish? configuration.getHandicap_tit_en() : configuration.getHandicap_tit();
        String home_tit_ = EncodingHelper.fromHtmlCodes(home_tit);
        String scoring_tit_ = EncodingHelper.fromHtmlCodes(scoring_tit);
        String handicap_tit_ = EncodingHelper.fromHtmlCodes(handicap_tit);
        String myplus_tit_ = EncodingHelper.fromHtmlCodes(myplus_tit);

        AHBottomNavigationItem itemHome = new AHBottomNavigationItem(home_tit_, R.drawable.ic_home3);
        items.add(itemHome);
        fragments.add(WebFragment.newInstance(configuration.getHome(), home_tit_, HomeNavigationBus.Section.Home));

        AHBottomNavigationItem itemScoring = new AHBottomNavigationItem(scoring_tit_, R.drawable.ic_scoring3);
        items.add(itemScoring);
        fragments.add(WebFragment.newInstance(configuration.getScoring(), scoring_tit_, HomeNavigationBus.Section.Scoring));

        if("si".equals(configuration.getHay_handicap())) {
            AHBottomNavigationItem itemHandicap = new AHBottomNavigationItem(handicap_tit_, R.drawable.ic_handicap);
            items.add(itemHandicap);
            fragments.add(new HandicapPagerFragment());
            // Home and scoring always occupy 0 and 1, so the handicap tab is always 2.
            handicapTabIndex = 2;
        }else{
            handicapTabIndex = -1;
        }
        if("si".equals(configuration.getHay_myplus())) {
            myPlusBottomNavigationItem = new MyPlusBottomNavigationItem(myplus_tit_, R.drawable.ic_myplus3, bottomNavigation);
            items.add(myPlusBottomNavigationItem);
            fragments.add(WebFragment.newInstance(configuration.getMyplus_url(), myplus_tit_, HomeNavigationBus.Section.MyPlus));
            // MyPlus follows handicap when present: 3 with handicap, 2 without.
            myPlusTabIndex = handicapTabIndex == 2? 3 : 2;
        }else{
            myPlusTabIndex = -1;
        }
        if(configuration.getHay_randa()) {
            AHBottomNavigationItem itemRanda = new RandaNavigationItem(isEnglish ? configuration.getRanda_tit_en() : configuration.getRanda_tit(),
                    R.drawable.ic_randa3, bottomNavigation);
            items.add(itemRanda);
            // An empty Fragment keeps pager indexes aligned with tab positions; randaIndex is 4
            // with handicap and MyPlus, 2 with neither.
            fragments.add(new Fragment());
            randaIndex = fragments.size() - 1;
        }
        if("si".equals(configuration.getHay_myplus())) {
            // Added after every tab page, so it has no tab of its own; with all options on, the
            // pages are home, scoring, handicap, MyPlus, Randa, score and scoreIndex is 5.
            fragments.add(ScorePagerFragment.newInstance());
            scoreIndex = fragments.size() - 1;
        }

        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            // Positions above 3 and the Randa position never change the page. Returning false
            // leaves the tab unselected, and only the Randa position launches anything.
            if (position > 3 || randaIndex != -1 && position == randaIndex) {
                if (position == randaIndex)
                    openRanda();

                return false;
            } else {
                // Reselecting MyPlus while the score page is active returns to the score page
                // instead of the MyPlus page.
                if (position == myPlusTabIndex && mIsScoreActive) {
                    viewPager.setCurrentItem(scoreIndex, false);

                    mIsScoreActive = true;

                } else {
                    // Any other allowed tab shows its own page; choosing MyPlus this way also ends
                    // the score detour.
                    viewPager.setCurrentItem(position, false);
                    if (position == myPlusTabIndex)
                        mIsScoreActive = false;

                }

                return true;
            }
        });
    }

    private void openRanda(){
        // Launches the installed package when it has a launch intent; when it is missing or has no
        // launch intent, the dialog offers the configured URL instead.
        boolean randaInstalled = Utilities.isPackageInstalled("com.randa.android", getPackageManager());
        if(randaInstalled){
            Intent i = getPackageManager().getLaunchIntentForPackage("com.randa.android");
            if(i != null)
                startActivity(i);
            else
                showRandaDialog();
        }else{
            showRandaDialog();
        }
    }

    private void showRandaDialog(){
        // Yes opens configuration.getRanda_android() full screen; No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.randa_conditions);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            Utilities.openFullScreenURL(configuration.getRanda_android(), this);
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Index 0 reloads home, 1 reloads scoring and 3 reloads the MyPlus URL when MyPlus is tab 3,
     * each only when the page is a WebFragment. Other indexes only reset a MyPlusFragment at the
     * MyPlus index while signed in.
     */
    private void reloadSectionHome(int index) {
        switch(index){
            case 0:
                if(adapter.getItem(index) instanceof WebFragment)
                    ((WebFragment)adapter.getItem(index)).clearHistoryAndLoad(configuration.getHome());
                break;
            case 1:
                if(adapter.getItem(index) instanceof WebFragment)
                    ((WebFragment)adapter.getItem(index)).clearHistoryAndLoad(configuration.getScoring());
                break;
            // In the mxpgt layout MyPlus is at 5, so index 3 reloads nothing there; in the generic
            // layout it matches only when a handicap tab exists.
            case 3:
                if(index == myPlusTabIndex && adapter.getItem(index) instanceof WebFragment)
                    ((WebFragment)adapter.getItem(index)).clearHistoryAndLoad(configuration.getMyplus_url());
                break;
            default:
                if(index == myPlusTabIndex && signedIn && adapter.getItem(index) instanceof MyPlusFragment)
                    ((MyPlusFragment)adapter.getItem(index)).showMyPlusHome();
                break;
        }
    }

    private void checkIfShowBack(int index) {
        Log.d(TAG, "checkIfShowBack: position: " + index + " - adapter item is ScorePagerFragment: " + (adapter.getItem(index) instanceof ScorePagerFragment));
        // Every page this is called for must implement INavigableHomeFragment, or the cast throws
        // ClassCastException.
        boolean cangoBack = ((INavigableHomeFragment)adapter.getItem(index)).canGoBack();
        if(cangoBack){
            backActionIcon.setVisibility(View.VISIBLE);
            // On the score page, reaching its first page or a card page leaves the score detour:
            // the pager returns to the MyPlus tab page and mIsScoreActive is cleared.
            if(index == scoreIndex && adapter.getItem(index) instanceof ScorePagerFragment){
                boolean isFirstPageOfScoreSection = ((ScorePagerFragment)adapter.getItem(index)).isFirstPage();
                boolean isCardScore = ((ScorePagerFragment)adapter.getItem(index)).isCardPage();
                Log.d(TAG, "checkIfShowBack: isFirstPage: " + isFirstPageOfScoreSection);
                if(isFirstPageOfScoreSection || isCardScore) {
                    viewPager.setCurrentItem(myPlusTabIndex);
                    mIsScoreActive = false;
                }
                // A card page also clears the score fragment's bus.
                if(isCardScore)
                    ((ScorePagerFragment)adapter.getItem(index)).clearBus();
            }
        }else{
            Handler handler = new Handler();
            // Hiding after 200 ms rather than at once.
            handler.postDelayed(()-> backActionIcon.setVisibility(View.INVISIBLE), 200);
        }
    }

    @OnClick(R.id.toolbarBackActionIcon)
    public void onBackActionIconClicked(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // handleBack returns true when the page consumed the back press; the icon is then
        // re-evaluated for the pager's current index, which may be the score page.
        boolean goBackWeb = ((INavigableHomeFragment)adapter.getCurrentFragment()).handleBack();
        if(goBackWeb) {
            checkIfShowBack(viewPager.getCurrentItem());
        } else {
            // Nothing left to go back to, so the exit dialog asks first; its answer comes back
            // through onFinishSalir.
            ModalSalir dialog = ModalSalir.newInstance();
            dialog.show(getSupportFragmentManager(), "salir_dialog");
        }
    }

    @Override
    public void onFinishSalir(boolean salir) {
        if(salir)
            finish();
    }

    @OnClick(R.id.toolbarSignOutActionIcon)
    public void onOptionsItemSelected() {
        // Sign-out errors are only logged, leaving signedIn, the toolbar and the pages unchanged.
        subscriptions.add(UserManager.signOut(this)
                .subscribe(users-> {
                    signedIn = false;
                    // Code 1 is not handled by this activity's own MyPlusBus subscriber, which
                    // reacts only to 0 and 5.
                    MyPlusBus.publish(1);
                    signoutMenuItem.setVisibility(View.GONE);
                    bPostScores.setVisibility(View.GONE);
                    // Reloads pager indexes 0 to 3 to drop signed-in content; signedIn is already
                    // false, so the default case of reloadSectionHome resets nothing.
                    reloadSectionHome(0);
                    reloadSectionHome(1);
                    reloadSectionHome(2);
                    reloadSectionHome(3);
                    SharedPreferences mPrefs = getSharedPreferences("variables", MODE_PRIVATE);
                    // Clears every entry of the "variables" preferences, not only session keys.
                    mPrefs.edit().clear().apply();
                    checkSignedOut();
                }, e-> Log.e("acme signout", "error saliendo", e)));
    }
}
