/*
 * Static wrappers for the score section's server requests and the push-token registration, each
 * sending one AsyncHttpClient request with a BodyHandler subclass. The course, club and country
 * requests parse JSON arrays into model objects. The tee and club results are stored in the
 * TeesController singleton before a Callback fires, while countries and associations go straight
 * to a DataCallback. Requests that need the user send the token of the cached signed-in user.
 * BodyHandler logs every failure, including a response that does not parse, and addCourse also
 * shows a dialog.
 */
package com.solrenor.data.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solrenor.Models.Association;
import com.solrenor.Models.Club;
import com.solrenor.Models.Config;
import com.solrenor.Models.Country;
import com.solrenor.Models.Tee;
import com.solrenor.controllers.TeesController;
import com.solrenor.data.UserManager;
import com.solrenor.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The server calls of the score section and the push registration. Callbacks run on the main
 * thread; failures are logged.
 */
public class ApiFacade {
    private static final String TAG = "ApiFacade";
    /** In the "variables" preferences, which sign-out clears. */
    private static final String PREF_PUSH_TOKEN_USER = "push_token_user";

    /**
     * Signals that results are now stored in TeesController; it carries no data.
     */
    public interface Callback {
        void onDone();
    }

    /**
     * Receives the parsed result directly.
     */
    public interface DataCallback<T> {
        void onData(T data);
    }

    /** Registers this device's push token for the user once per user token. */
    public static void sendFireTokenIfNeeded(Context context, String userToken) {
        SharedPreferences preferences = context.getSharedPreferences("variables", Context.MODE_PRIVATE);
        // The stored value is the user token last registered. A match skips the work, while no
        // stored value or a different user leads to a new registration.
        if (userToken.equals(preferences.getString(PREF_PUSH_TOKEN_USER, null))) {
            return;
        }
        // The device token arrives asynchronously, and only a successful lookup posts it.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(deviceToken -> {
            RequestParams params = new RequestParams("tk", userToken, "device", deviceToken, "platform", "android");
            new AsyncHttpClient().post(Config.PUSH_TOKEN_URL, params, new BodyHandler("push token") {
                @Override
                void onBody(String body) {
                    // The user token is remembered only after a successful, parsed response, so a
                    // failed post is tried again on the next call.
                    preferences.edit().putString(PREF_PUSH_TOKEN_USER, userToken).apply();
                }
            });
        });
    }

    /** Stores the signed-in user's tees in TeesController, then calls back. */
    public static void getMyCourses(Context context, Callback callback) {
        // Requires a signed-in user for its token.
        RequestParams params = new RequestParams("tk", UserManager.getCachedSignedInUser().getToken());
        new AsyncHttpClient().get(Config.MY_COURSES_URL, params, new BodyHandler("my courses") {
            @Override
            void onBody(String body) throws JSONException {
                // The body is a JSON array of tee objects, each also carrying its club name,
                // country code and country name.
                JSONArray rows = new JSONArray(body);
                List<Tee> tees = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Each row gets its own Club, so two tees of one club hold separate but equal
                    // Club objects; grouping later goes by country name.
                    Club club = club(row.getString("club"), row.getString("country_code"), row.getString("country_name"));
                    tees.add(tee(row, club));
                }
                TeesController.getInstance().setMyTees(tees);
                // The callback runs only after a fully parsed response. A failure leaves the
                // previous tees in place and is only logged.
                callback.onDone();
            }
        });
    }

    /**
     * No token is sent, and the list goes straight to the callback without being stored.
     */
    public static void getCountries(Context context, DataCallback<List<Country>> callback) {
        new AsyncHttpClient().get(Config.COUNTRIES_URL, new BodyHandler("countries") {
            @Override
            void onBody(String body) throws JSONException {
                JSONArray rows = new JSONArray(body);
                List<Country> countries = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    countries.add(new Country(rows.getJSONObject(i).getString("code"), rows.getJSONObject(i).getString("name")));
                }
                callback.onData(countries);
            }
        });
    }

    /** Stores the country's clubs, with their tees, in TeesController, then calls back. */
    public static void getClubs(String countryCode, String countryName, Context context, Callback callback) {
        // The clubs carry the country passed in, not values from the response.
        new AsyncHttpClient().get(Config.CLUBS_URL, new RequestParams("country", countryCode), new BodyHandler("clubs") {
            @Override
            void onBody(String body) throws JSONException {
                JSONArray rows = new JSONArray(body);
                List<Club> clubs = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    Club club = club(rows.getJSONObject(i).getString("name"), countryCode, countryName);
                    JSONArray tees = rows.getJSONObject(i).getJSONArray("tees");
                    for (int j = 0; j < tees.length(); j++) {
                        // Each tee points back to the club whose list holds it.
                        club.getTees().add(tee(tees.getJSONObject(j), club));
                    }
                    clubs.add(club);
                }
                TeesController.getInstance().setClubs(clubs);
                // Replaces any clubs from an earlier country. On failure the old list stays and
                // the callback never runs.
                callback.onDone();
            }
        });
    }

    /**
     * Like getCountries, this sends no token and does not store the result.
     */
    public static void getAssociations(Context context, DataCallback<List<Association>> callback) {
        new AsyncHttpClient().get(Config.ASSOCIATIONS_URL, new BodyHandler("associations") {
            @Override
            void onBody(String body) throws JSONException {
                JSONArray rows = new JSONArray(body);
                List<Association> associations = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    associations.add(new Association(rows.getJSONObject(i).getString("name"), rows.getJSONObject(i).getString("country_code")));
                }
                callback.onData(associations);
            }
        });
    }

    /** Sends a new course; the callback gets the server's message, a failure shows the failure dialog. */
    public static void addCourse(Tee tee, Activity activity, DataCallback<String> callback) {
        RequestParams params = new RequestParams();
        params.put("tk", UserManager.getCachedSignedInUser().getToken());
        params.put("club", tee.getClub().getName());
        params.put("country_code", tee.getClub().getCountryCode());
        params.put("association", tee.getAssociation());
        params.put("name", tee.getName());
        params.put("rating", tee.getCourseRating());
        params.put("slope", tee.getSlope());
        params.put("par3", tee.getPar3());
        params.put("check", tee.getCheckBeforeStart());
        // Holes 1 to 18 become the keys c01..c18 and h01..h18. Locale.US keeps the zero-padded
        // ASCII digits, so hole 7 gives "c07".
        for (int hole = 1; hole <= 18; hole++) {
            params.put(String.format(Locale.US, "c%02d", hole), tee.getC(hole));
            params.put(String.format(Locale.US, "h%02d", hole), tee.getH(hole));
        }
        params.put("ydi", tee.getYDI());
        params.put("ydv", tee.getYDV());
        new AsyncHttpClient().post(Config.COURSES_URL, params, new BodyHandler("add course") {
            @Override
            void onBody(String body) throws JSONException {
                // A body without a "message" string throws JSONException, which BodyHandler routes
                // to onFailure.
                callback.onData(new JSONObject(body).getString("message"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Logs through BodyHandler, then shows the dialog. This runs both for HTTP
                // failures and for success bodies that do not parse.
                super.onFailure(statusCode, headers, body, error);
                DialogUtils.showOnAddCourseFailureDialog(activity);
            }
        });
    }

    private static Club club(String name, String countryCode, String countryName) {
        Club club = new Club();
        club.setName(name);
        club.setCountryCode(countryCode);
        club.setCountryName(countryName);
        return club;
    }

    /** A TEE object of the server (see /clubs and /mycourses). */
    private static Tee tee(JSONObject json, Club club) throws JSONException {
        // Every key is required. A missing one throws JSONException, which aborts the whole
        // response and leaves TeesController unchanged.
        Tee tee = new Tee();
        tee.setClub(club);
        tee.setId(json.getString("id"));
        tee.setName(json.getString("name"));
        tee.setCourseRating(json.getString("rating"));
        tee.setSlope(json.getString("slope"));
        tee.setPar3(json.getString("par3"));
        tee.setAssociation(json.getString("association"));
        tee.setCheckBeforeStart(json.getString("check"));
        tee.setC01(json.getString("c01"));
        tee.setC02(json.getString("c02"));
        tee.setC03(json.getString("c03"));
        tee.setC04(json.getString("c04"));
        tee.setC05(json.getString("c05"));
        tee.setC06(json.getString("c06"));
        tee.setC07(json.getString("c07"));
        tee.setC08(json.getString("c08"));
        tee.setC09(json.getString("c09"));
        tee.setC10(json.getString("c10"));
        tee.setC11(json.getString("c11"));
        tee.setC12(json.getString("c12"));
        tee.setC13(json.getString("c13"));
        tee.setC14(json.getString("c14"));
        tee.setC15(json.getString("c15"));
        tee.setC16(json.getString("c16"));
        tee.setC17(json.getString("c17"));
        tee.setC18(json.getString("c18"));
        tee.setH01(json.getString("h01"));
        tee.setH02(json.getString("h02"));
        tee.setH03(json.getString("h03"));
        tee.setH04(json.getString("h04"));
        tee.setH05(json.getString("h05"));
        tee.setH06(json.getString("h06"));
        tee.setH07(json.getString("h07"));
        tee.setH08(json.getString("h08"));
        tee.setH09(json.getString("h09"));
        tee.setH10(json.getString("h10"));
        tee.setH11(json.getString("h11"));
        tee.setH12(json.getString("h12"));
        tee.setH13(json.getString("h13"));
        tee.setH14(json.getString("h14"));
        tee.setH15(json.getString("h15"));
        tee.setH16(json.getString("h16"));
        tee.setH17(json.getString("h17"));
        tee.setH18(json.getString("h18"));
        tee.setYDI(json.getString("ydi"));
        tee.setYDV(json.getString("ydv"));
        return tee;
    }

    /** Hands a 2xx body (UTF-8) to onBody; logs failures, an unparsable body counting as one. */
    private abstract static class BodyHandler extends AsyncHttpResponseHandler {
        /**
         * Label that names the request in failure logs.
         */
        private final String request;

        BodyHandler(String request) {
            this.request = request;
        }

        abstract void onBody(String body) throws JSONException;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            try {
                // The bytes are decoded as UTF-8 whatever the response headers say.
                onBody(new String(body, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                // A parse error reuses onFailure with the success status, so the log reads, for
                // example, "my courses failed: HTTP 200".
                onFailure(statusCode, headers, body, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            // Only logs. The request's callbacks are never called, so callers waiting on them get
            // no signal.
            Log.e(TAG, request + " failed: HTTP " + statusCode, error);
        }
    }
}
