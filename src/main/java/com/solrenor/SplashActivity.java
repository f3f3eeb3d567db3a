/*
 * Shows the splash screen while it refreshes the app's stored configuration from a remote
 * endpoint, then opens the home screen. onCreate subscribes to a messaging topic and paints the
 * splash images from any stored Configuration. When online, it fetches fresh configuration; when
 * offline, it falls back to the cached one. On success, the response handler writes the
 * "identificacion" object into the Realm Configuration in one transaction, refreshes DataManager's
 * cache, compares app versions, and may stop on an upgrade dialog instead of continuing. The realm
 * opened in onCreate is shared by the handler and closed in onDestroy. The dialog listener methods
 * at the end either open the store page or close the screen.
 */
package com.solrenor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.solrenor.Modals.ModalConnectionNeeded;
import com.solrenor.Modals.ModalUpgrade;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.data.DataManager;
import com.solrenor.data.Version;
import com.solrenor.helper.NetUtils;
import com.solrenor.ui.HomeActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both dialogs this screen can show, so their buttons call back into onAcceptClicked,
 * onCancelClicked and onConnectionErrorAcceptClicked below.
 */
public class SplashActivity extends AppCompatActivity
        implements ModalUpgrade.UpgradeNotificationListener,
        ModalConnectionNeeded.ConnectionNeededNotificationListener {

    private static final String TAG = SplashActivity.class.getSimpleName();
    public static final String GO_TO_URL = "landingURL";
    public static final String GO_TO_TYPE = "type";
    /**
     * Set on the first loadSplashUrl call, so the images are painted at most once per instance.
     * The later call from the network response only paints them if the call in onCreate never ran,
     * for example because the Realm query threw.
     */
    private boolean mSponsorLoaded;
    /**
     * Used as the Intent context in goToHome, including from the delayed handler and the Rx
     * callback.
     */
    Activity activity;
    /**
     * Supplies only the configuration URL. The local Configuration variables named config in
     * onCreate and onSuccess shadow this field.
     */
    Config config;
    /**
     * Opened in onCreate and closed in onDestroy. The HTTP callbacks test isClosed before touching
     * it, because the response can arrive after the screen is gone.
     */
    Realm realm;
    /**
     * Holds the DataManager subscription so onDestroy can drop it and no callback runs after the
     * activity is finished.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        activity = this;
        config = new Config();

        // Must be opened before the stored-configuration lookup below and before getData, since
        // both read through it.
        realm = Realm.getDefaultInstance();
        // Topic name is the app_code string resource plus a suffix; a code "abc" gives
        // "abc-general".
        String topic = String.format("%s-general", getString(R.string.app_code));
        // Only success is logged; a failed subscription has no handler and does not hold up the
        // splash flow.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(aVoid -> Log.d(TAG, "onSuccess topic: " + topic));

        // findFirst returns null when nothing is stored yet, and loadSplashUrl then shows the
        // bundled drawables. Any exception is only printed, so startup continues to the network
        // check.
        try {
            Configuration config = realm.where(Configuration.class).findFirst();
            loadSplashUrl(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Connected devices fetch fresh configuration; offline devices go home only if a stored
        // configuration exists, otherwise they get the connection-needed dialog.
        if (NetUtils.isConnected(this)) {
            getData();
        } else {
            checkConfigurationAndGoHome();
        }
    }

    /**
     * Downloads the configuration JSON and, in the response handler, persists it and decides
     * between the upgrade dialog, the home screen and the cached-configuration fallback.
     */
    public void getData() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        String urlConfig = config.getUrl(getApplicationContext());
        httpClient.setTimeout(100000); //================================= 100 segundos ==================
        httpClient.get(urlConfig, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user left the splash screen and onDestroy closed its realm: nothing to do.
                if (realm.isClosed()) return;
                try {
                    String res = new String(responseBody);
                    Gson gson = new Gson();
                    // The Gson parse also acts as a syntax check: a malformed body throws
                    // JsonSyntaxException, which the catch at the end turns into the fallback
                    // path.
                    Configuration configFromJSON = gson.fromJson(res, Configuration.class);
                    Configuration config;
                    JSONObject jsonObject = new JSONObject(res);
                    Log.d("res", jsonObject.toString());
                    // A missing "identificacion" object throws here, before the transaction
                    // begins, so the stored configuration stays unchanged. The catch below takes
                    // the failed-load path.
                    JSONObject jsonTemp = jsonObject.getJSONObject("identificacion");

                    // Both branches write inside this one transaction. A missing or null-valued
                    // key does not throw here, because getStringOrNull absorbs missing keys.
                    realm.beginTransaction();
                    config = realm.where(Configuration.class).findFirst();
                    // First run, or an emptied table: a new row is created with the next free
                    // primary key.
                    if (config == null) {
                        // getNextKeyConfig yields 1 when the table is empty.
                        config = realm.createObject(Configuration.class, getNextKeyConfig());
                        // getStringOrNull returns null for absent keys, so any field missing from
                        // the response is stored as null.
                        config.setSnap_url(getStringOrNull(jsonTemp, "snap_url"));
                        config.setLogo_url(getStringOrNull(jsonTemp, "logo_url"));
                        config.setSponsor_url(getStringOrNull(jsonTemp, "sponsor_url"));
                        config.setSponsor_tit(getStringOrNull(jsonTemp, "sponsor_tit"));
                        config.setCodigo(getStringOrNull(jsonTemp, "codigo"));
                        config.setNombre(getStringOrNull(jsonTemp, "nombre"));
                        config.setHome(getStringOrNull(jsonTemp, "home"));
                        config.setHome_tit(getStringOrNull(jsonTemp, "home_tit"));
                        config.setHome_tit_en(getStringOrNull(jsonTemp, "home_tit_en"));
                        config.setScoring(getStringOrNull(jsonTemp, "scoring"));
                        config.setScoring_tit(getStringOrNull(jsonTemp, "scoring_tit"));
                        config.setScoring_tit_en(getStringOrNull(jsonTemp, "scoring_tit_en"));
                        config.setHay_handicap(getStringOrNull(jsonTemp, "hay_handicap"));
                        config.setHandicap_tit(getStringOrNull(jsonTemp, "handicap_tit"));
                        config.setHandicap_tit_en(getStringOrNull(jsonTemp, "handicap_tit_en"));
                        config.setHay_myplus(getStringOrNull(jsonTemp, "hay_myplus"));
                        config.setMyplus_tit(getStringOrNull(jsonTemp, "myplus_tit"));
                        config.setMyplus_tit_en(getStringOrNull(jsonTemp, "myplus_tit_en"));
                        config.setMyplus_url(getStringOrNull(jsonTemp, "myplus_url"));
                        config.setNoticias(getStringOrNull(jsonTemp, "noticias"));
                        config.setScoring_historico(getStringOrNull(jsonTemp, "scoring_historico"));
                        config.setRanking(getStringOrNull(jsonTemp, "ranking"));
                        config.setScoring(getStringOrNull(jsonTemp, "scoring"));
                        config.setHay_handicap(getStringOrNull(jsonTemp, "hay_handicap"));
                        config.setHay_booking(getStringOrNull(jsonTemp, "hay_booking"));
                        config.setHay_ranking(getStringOrNull(jsonTemp, "hay_ranking"));
                        config.setModo_handicap(getStringOrNull(jsonTemp, "modo_handicap"));
                        config.setReserva(getStringOrNull(jsonTemp, "reserva"));
                        config.setMyply(getStringOrNull(jsonTemp, "myply"));
                        config.setColor(getStringOrNull(jsonTemp, "color"));
                        config.setPlayer_url(getStringOrNull(jsonTemp, "playerdata_url"));
                        config.setSearch_url(getStringOrNull(jsonTemp, "search_url"));
                        // Guarded by has(), so this value is only written when the key is sent at
                        // all.
                        if (jsonTemp.has("hcp_asoc_dir")) {
                            config.setHcp_asoc_dir(getStringOrNull(jsonTemp, "hcp_asoc_dir"));
                        }
                        if (jsonTemp.has("cr_par_mode")) {
                            config.setCrParMode(getStringOrNull(jsonTemp, "cr_par_mode"));
                        }
                        config.setUpdate(getStringOrNull(jsonTemp, "last_update"));
                        config.setAndroidVersion(getStringOrNull(jsonTemp, "android_version"));
                        // These three helpers skip keys that are absent or JSON null, leaving the
                        // stored value untouched, unlike the direct setters above.
                        setRanda(config, jsonTemp);
                        // Repaints with the downloaded URLs only if mSponsorLoaded is still false;
                        // otherwise this is a no-op.
                        loadSplashUrl(config);
                        String postscore = getStringOrNull(jsonTemp, "postscore");
                        // Posting defaults to on: an absent key gives true, "n" gives true, and
                        // only the exact string "N" gives false.
                        config.setPostScore(postscore == null || !postscore.equals("N"));
                        setHomeMenues(config, jsonTemp);
                        setBottomBarItems(config, jsonTemp);
                    } else {
                        // Logs the previous last-update value before the setter below replaces it.
                        Log.e("daye", String.valueOf(config.getUpdate()));
                        config.setSnap_url(getStringOrNull(jsonTemp, "snap_url"));
                        config.setLogo_url(getStringOrNull(jsonTemp, "logo_url"));
                        config.setSponsor_url(getStringOrNull(jsonTemp, "sponsor_url"));
                        config.setSponsor_tit(getStringOrNull(jsonTemp, "sponsor_tit"));
                        config.setCodigo(getStringOrNull(jsonTemp, "codigo"));
                        config.setNombre(getStringOrNull(jsonTemp, "nombre"));
                        config.setHome(getStringOrNull(jsonTemp, "home"));
                        config.setHome_tit(getStringOrNull(jsonTemp, "home_tit"));
                        config.setHome_tit_en(getStringOrNull(jsonTemp, "home_tit_en"));
                        config.setScoring(getStringOrNull(jsonTemp, "scoring"));
                        config.setScoring_tit(getStringOrNull(jsonTemp, "scoring_tit"));
                        config.setScoring_tit_en(getStringOrNull(jsonTemp, "scoring_tit_en"));
                        config.setHay_handicap(getStringOrNull(jsonTemp, "hay_handicap"));
                        config.setHandicap_tit(getStringOrNull(jsonTemp, "handicap_tit"));
                        config.setHandicap_tit_en(getStringOrNull(jsonTemp, "handicap_tit_en"));
                        config.setHay_myplus(getStringOrNull(jsonTemp, "hay_myplus"));
                        config.setMyplus_tit(getStringOrNull(jsonTemp, "myplus_tit"));
                        config.setMyplus_tit_en(getStringOrNull(jsonTemp, "myplus_tit_en"));
                        config.setMyplus_url(getStringOrNull(jsonTemp, "myplus_url"));
                        config.setNoticias(getStringOrNull(jsonTemp, "noticias"));
                        config.setScoring_historico(getStringOrNull(jsonTemp, "scoring_historico"));
                        config.setRanking(getStringOrNull(jsonTemp, "ranking"));
                        config.setScoring(getStringOrNull(jsonTemp, "scoring"));
                        config.setHay_handicap(getStringOrNull(jsonTemp, "hay_handicap"));
                        config.setHay_booking(getStringOrNull(jsonTemp, "hay_booking"));
                        config.setHay_ranking(getStringOrNull(jsonTemp, "hay_ranking"));
                        config.setModo_handicap(getStringOrNull(jsonTemp, "modo_handicap"));
                        config.setReserva(getStringOrNull(jsonTemp, "reserva"));
                        config.setMyply(getStringOrNull(jsonTemp, "myply"));
                        config.setColor(getStringOrNull(jsonTemp, "color"));
                        config.setPlayer_url(getStringOrNull(jsonTemp, "playerdata_url"));
                        config.setSearch_url(getStringOrNull(jsonTemp, "search_url"));
                        config.setUpdate(getStringOrNull(jsonTemp, "last_update"));
                        // When the key is absent, the value stored by an earlier run is kept,
                        // since the setter is skipped.
                        if (jsonTemp.has("hcp_asoc_dir")) {
                            config.setHcp_asoc_dir(getStringOrNull(jsonTemp, "hcp_asoc_dir"));
                        }
                        if (jsonTemp.has("cr_par_mode")) {
                            config.setCrParMode(getStringOrNull(jsonTemp, "cr_par_mode"));
                        }
                        config.setAndroidVersion(getStringOrNull(jsonTemp, "android_version"));
                        setRanda(config, jsonTemp);
                        loadSplashUrl(config);
                        String postscore = getStringOrNull(jsonTemp, "postscore");
                        config.setPostScore(postscore == null || !postscore.equals("N"));
                        setHomeMenues(config, jsonTemp);
                        setBottomBarItems(config, jsonTemp);
                        realm.copyToRealmOrUpdate(config);
                    }
                    // The commit comes before the cache refresh, so later reads see the values
                    // just written.
                    realm.commitTransaction();
                    DataManager.cacheConfiguration();
                    // Re-read from the response rather than from the stored row; a response
                    // without the key skips the version check entirely.
                    String currentAppVersion = getStringOrNull(jsonTemp, "android_version");
                    if (currentAppVersion != null) {
                        try {
                            // The installed versionName of this package is compared with the
                            // server value through the Version type.
                            String myVersion = getPackageManager().getPackageInfo(
                                    getPackageName(), 0).versionName;

                            Version installedVersion = new Version(myVersion);
                            Version serverVersion = new Version(currentAppVersion);

                            // A negative comparison means the installed version orders before the
                            // server's. The upgrade dialog is shown, and the return skips the
                            // delayed navigation, so the user must pick upgrade or cancel.
                            if (installedVersion.compareTo(serverVersion) < 0) {
                                ModalUpgrade.newInstance()
                                        .show(getSupportFragmentManager(), "upgrade_app_version_dialog");
                                return;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // A lookup failure for this package is only printed and falls through
                            // to normal navigation.
                            e.printStackTrace();
                        }
                    }
                    // The home screen opens one second after the configuration is saved, using a
                    // Handler on the current thread's looper.
                    new Handler().postDelayed(() -> goToHome(), 1000L);
                } catch (JSONException | JsonSyntaxException e) {
                    Log.e("e", e.getMessage(), e);
                    checkConfigurationAndGoHome();
                }
            }

            // isNull is true for both a missing key and an explicit JSON null, so either case
            // leaves the previously stored value in place.
            private void setRanda(Configuration config, JSONObject jsonTemp) {
                if (!jsonTemp.isNull("randa_tit")) {
                    config.setRanda_tit(getStringOrNull(jsonTemp, "randa_tit"));
                }
                if (!jsonTemp.isNull("randa_tit_en")) {
                    config.setRanda_tit_en(getStringOrNull(jsonTemp, "randa_tit_en"));
                }
                if (!jsonTemp.isNull("randa_android")) {
                    config.setRanda_android(getStringOrNull(jsonTemp, "randa_android"));
                }
            }

            // Applies the same skip-if-null rule to four home menu groups, each with base, _sp and
            // _en variants, twelve keys in total.
            private void setHomeMenues(Configuration config, JSONObject jsonTemp) {
                if (!jsonTemp.isNull("home_social")) {
                    config.setHome_social(getStringOrNull(jsonTemp, "home_social"));
                }
                if (!jsonTemp.isNull("home_social_sp")) {
                    config.setHome_social_sp(getStringOrNull(jsonTemp, "home_social_sp"));
                }
                if (!jsonTemp.isNull("home_social_en")) {
                    config.setHome_social_en(getStringOrNull(jsonTemp, "home_social_en"));
                }

                if (!jsonTemp.isNull("home_contact")) {
                    config.setHome_contact(getStringOrNull(jsonTemp, "home_contact"));
                }
                if (!jsonTemp.isNull("home_contact_sp")) {
                    config.setHome_contact_sp(getStringOrNull(jsonTemp, "home_contact_sp"));
                }
                if (!jsonTemp.isNull("home_contact_en")) {
                    config.setHome_contact_en(getStringOrNull(jsonTemp, "home_contact_en"));
                }
                if (!jsonTemp.isNull("home_virtualid")) {
                    config.setHome_virtualid(getStringOrNull(jsonTemp, "home_virtualid"));
                }
                if (!jsonTemp.isNull("home_virtualid_sp")) {
                    config.setHome_virtualid_sp(getStringOrNull(jsonTemp, "home_virtualid_sp"));
                }
                if (!jsonTemp.isNull("home_virtualid_en")) {
                    config.setHome_virtualid_en(getStringOrNull(jsonTemp, "home_virtualid_en"));
                }
                if (!jsonTemp.isNull("home_invites")) {
                    config.setHome_invites(getStringOrNull(jsonTemp, "home_invites"));
                }
                if (!jsonTemp.isNull("home_invites_sp")) {
                    config.setHome_invites_sp(getStringOrNull(jsonTemp, "home_invites_sp"));
                }
                if (!jsonTemp.isNull("home_invites_en")) {
                    config.setHome_invites_en(getStringOrNull(jsonTemp, "home_invites_en"));
                }
            }

            // Applies the skip-if-null rule to three bottom-bar groups: calendar, entry and
            // ranking, each with a value, a title and an English title.
            private void setBottomBarItems(Configuration config, JSONObject jsonTemp){
                if (!jsonTemp.isNull("scoring_calendar")) {
                    config.setScoring_calendar(getStringOrNull(jsonTemp, "scoring_calendar"));
                }
                if (!jsonTemp.isNull("scoring_calendar_tit")) {
                    config.setScoring_calendar_tit(getStringOrNull(jsonTemp, "scoring_calendar_tit"));
                }
                if (!jsonTemp.isNull("scoring_calendar_tit_en")) {
                    config.setScoring_calendar_tit_en(getStringOrNull(jsonTemp, "scoring_calendar_tit_en"));
                }

                if (!jsonTemp.isNull("scoring_entry")) {
                    config.setScoring_entry(getStringOrNull(jsonTemp, "scoring_entry"));
                }
                if (!jsonTemp.isNull("scoring_entry_tit")) {
                    config.setScoring_entry_tit(getStringOrNull(jsonTemp, "scoring_entry_tit"));
                }
                if (!jsonTemp.isNull("scoring_entry_tit_en")) {
                    config.setScoring_entry_tit_en(getStringOrNull(jsonTemp, "scoring_entry_tit_en"));
                }

                if (!jsonTemp.isNull("scoring_ranking")) {
                    config.setScoring_ranking(getStringOrNull(jsonTemp, "scoring_ranking"));
                }
                if (!jsonTemp.isNull("scoring_ranking_tit")) {
                    config.setScoring_ranking_tit(getStringOrNull(jsonTemp, "scoring_ranking_tit"));
                }
                if (!jsonTemp.isNull("scoring_ranking_tit_en")) {
                    config.setScoring_ranking_tit_en(getStringOrNull(jsonTemp, "scoring_ranking_tit_en"));
                }

            }

            // Any HTTP error status or network failure, including hitting the timeout, takes the
            // cached-configuration path, unless the screen has already been destroyed.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                if (realm.isClosed()) return;
                Log.e("error", error.getMessage(), error);
                checkConfigurationAndGoHome();
            }
        });
    }

    /**
     * Paints the sponsor, background and federation images, preferring remote URLs from the given
     * configuration and accepting null. The sponsor view id is resolved by name at runtime, and
     * getIdentifier returns 0 when the name is not defined.
     */
    final void loadSplashUrl(Configuration config) {
        int logoId = getResources().getIdentifier("logo_sponsor", "id", getPackageName());
        try {
            // The flag is set before any loading, so even if loading throws, later calls will not
            // retry.
            if (!mSponsorLoaded) {
                mSponsorLoaded = true;
                ImageView logo_sponsor = findViewById(logoId);
                if (logo_sponsor != null) {
                    // An empty or null sponsor URL falls back to the bundled sponsor drawable.
                    if (config != null && !TextUtils.isEmpty(config.getSponsor_url())) {
                        Glide.with(this).load(config.getSponsor_url()).into(logo_sponsor);
                    } else {
                        logo_sponsor.setImageResource(R.drawable.sponsor);
                    }
                }
                ImageView logoSplash = findViewById(R.id.fondo);
                if (logoSplash != null) {
                    // An empty or null splash URL falls back to the bundled splash drawable.
                    if (config != null && !TextUtils.isEmpty(config.getSnap_url())) {
                        Glide.with(this)
                                .load(config.getSnap_url())
                                .into(logoSplash);
                    } else {
                        logoSplash.setImageResource(R.drawable.splash);
                    }
                }
                ImageView logoFederacion = findViewById(R.id.logo_federacion);
                // No fallback here: without a logo URL, the view keeps whatever its layout
                // defines.
                if (logoFederacion != null && config != null && !TextUtils.isEmpty(config.getLogo_url())) {
                    Glide.with(this)
                            .load(config.getLogo_url())
                            .into(logoFederacion);
                }
            }
        } catch (Exception e) {
            // Image errors are reported to Crashlytics and swallowed, so the splash flow carries
            // on.
            Crashlytics.logException(e);
        }
    }

    /**
     * Used whenever fresh data cannot be applied. If DataManager's configuration stream emits, the
     * app goes home; if it errors, the connection-needed dialog appears, and its accept button
     * closes the activity. The subscription is kept so onDestroy can clear it.
     */
    final void checkConfigurationAndGoHome() {
        subscriptions.add(DataManager
                .getConfiguration()
                .subscribe(
                        configuration -> goToHome(),
                        throwable -> ModalConnectionNeeded.newInstance()
                                .show(getSupportFragmentManager(), "connection_needed_dialog")
                )
        );
    }

    /**
     * The original_ui boolean resource picks MainActivity or HomeActivity. Extras from the
     * launching intent are copied over, and finish removes the splash from the back stack, so Back
     * does not return here.
     */
    final void goToHome() {
        Intent intent = new Intent(activity,
                getApplicationContext().getResources().getBoolean(R.bool.original_ui)
                        ? MainActivity.class : HomeActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * JSONObject.getString throws for a missing key, and this converts that into null. A key
     * present with JSON null is not turned into null here, which is why the optional-group helpers
     * check isNull before calling it.
     */
    final String getStringOrNull(JSONObject json, String name) {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Next primary key is the current maximum id plus one. An empty table makes max return null,
     * giving 1; a maximum of 3 gives 4.
     */
    public int getNextKeyConfig() {
        Number currentIdNum = realm.where(Configuration.class).max("id");
        int nextId;
        if (currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }
        return nextId;
    }

    @Override
    protected void onDestroy() {
        // Closing the realm here is what the isClosed checks in the HTTP callbacks detect when a
        // response arrives late.
        super.onDestroy();
        realm.close();
        // clear disposes the held subscription but leaves the container reusable.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }

    /**
     * Upgrade accepted: tries the store app's market URI first. If no activity handles it,
     * ActivityNotFoundException is thrown and the web store page opens instead. The splash stays
     * open underneath.
     */
    @Override
    public void onAcceptClicked() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    /**
     * Declining the upgrade closes the splash without going home, so the app cannot be used until
     * it is upgraded.
     */
    @Override
    public void onCancelClicked() {
        finish();
    }

    /**
     * Without a connection or a stored configuration, there is nothing to show, so the screen
     * closes.
     */
    @Override
    public void onConnectionErrorAcceptClicked() {
        finish();
    }
}
