/*
 * Static access to the app's stored Configuration, plus the refresh of the user's player group.
 * The configuration is re-read from Realm into a static field whenever it is requested or
 * checkMyGroup runs. checkMyGroup uses that field to choose between Player and PlayerAr rows,
 * fetches the group with the signed-in user's token, and replaces the stored rows.
 */
package com.solrenor.data;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Player;
import com.solrenor.Models.PlayerAr;
import com.solrenor.Models.User;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.realm.Realm;
import io.realm.RealmObject;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class DataManager {
    private static final String TAG = "DataManager";

    /**
     * Shared cache written by cacheConfiguration. It is null when no Configuration row is stored.
     */
    private static Configuration configuration;

    /** Emits on subscribe, on the subscribing thread; an error when no configuration is stored. */
    public static Observable<Configuration> getConfiguration() {
        // Each subscriber runs this callable separately. A missing row becomes an onError with
        // NoSuchElementException rather than a null emission.
        return Observable.fromCallable(() -> {
            // Refreshed on every subscribe, so a configuration replaced or removed in Realm is never served stale.
            cacheConfiguration();
            if (configuration == null) {
                throw new NoSuchElementException("No configuration stored");
            }
            return configuration;
        });
    }

    public static void cacheConfiguration() {
        configuration = Realm.getDefaultInstance().where(Configuration.class).findFirst();
    }

    /**
     * Replaces the stored group (Player rows, or PlayerAr rows in "ar" mode) with the signed-in
     * user's group on the server.
     */
    public static void checkMyGroup(Context context) {
        cacheConfiguration();
        User user = UserManager.getCachedSignedInUser();
        // equalsIgnoreCase makes both "ar" and "AR" select PlayerAr. Any other mode, null
        // included, selects Player.
        final boolean ar = "ar".equalsIgnoreCase(configuration.getModo_handicap());
        final Class<? extends RealmObject> rowClass = ar ? PlayerAr.class : Player.class;
        // A signed-in user is a precondition, since its token is sent as tk.
        RequestParams params = new RequestParams("fed", configuration.getHcp_asoc_dir(), "tk", user.getToken());
        new AsyncHttpClient().get(Config.GROUP_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                List<RealmObject> group = new ArrayList<>();
                try {
                    // The whole response is parsed before the transaction starts, so a malformed
                    // row leaves the stored group untouched.
                    JSONArray rows = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("Lista_Jugadores");
                    for (int i = 0; i < rows.length(); i++) {
                        group.add(ar ? playerAr(rows.getJSONObject(i)) : player(rows.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "bad group response", e);
                    return;
                }
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // Deleting and inserting in one transaction replaces the group in a single step,
                // so players dropped from the server's list disappear locally.
                realm.where(rowClass).findAll().deleteAllFromRealm();
                for (RealmObject player : group) {
                    realm.copyToRealmOrUpdate(player);
                }
                realm.commitTransaction();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // On failure, the previously stored group stays as it was.
                Log.e(TAG, "group request failed: HTTP " + statusCode, error);
            }
        });
    }

    private static Player player(JSONObject row) throws JSONException {
        Player player = new Player();
        player.setId(row.getString("id"));
        // Stored as name and lastname joined by a space.
        player.setNombre(row.getString("name") + " " + row.getString("lastname"));
        player.setIndex(row.getString("index"));
        player.setStatus(row.getString("status"));
        player.setPenalty(row.getString("penalty"));
        return player;
    }

    private static PlayerAr playerAr(JSONObject row) throws JSONException {
        PlayerAr player = new PlayerAr();
        player.setId(row.getString("id"));
        player.setNombre(row.getString("lastname"));
        player.setHcp_std(row.getString("hcp_std"));
        player.setHcp_par3(row.getString("hcp_par3"));
        player.setStatus(row.getString("status"));
        player.setSubidas_anio(row.getString("subidas_anio"));
        player.setClub(row.getString("club"));
        // vigencia is parsed as an ISO local date and stored as a Date at midnight in the device's
        // default time zone.
        player.setVigencia(new LocalDate(row.getString("vigencia")).toDate());
        return player;
    }
}
