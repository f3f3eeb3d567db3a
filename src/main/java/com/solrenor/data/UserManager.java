/*
 * Sign-in state kept as Realm User rows. signIn posts the credentials, stores the returned token
 * as the only User row and emits it. The lookups read the first stored row, isLoggedIn tests
 * whether one exists, and signOut deletes all rows.
 */
package com.solrenor.data;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solrenor.Models.Config;
import com.solrenor.Models.User;
import com.solrenor.data.error.TokenExpiredException;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;

/**
 * The signed-in user is the single stored User row.
 */
public class UserManager {

    /**
     * The lookup runs on each subscription, so a sign-in or sign-out made after the Observable was
     * created is seen. No row gives a NoSuchElementException error.
     */
    public static Observable<User> getSignedInUser() {
        return Observable.fromCallable(() -> {
            User user = getCachedSignedInUser();
            if (user == null) {
                throw new NoSuchElementException("No signed-in user");
            }
            return user;
        });
    }

    public static User getCachedSignedInUser() {
        return Realm.getDefaultInstance().where(User.class).findFirst();
    }

    public static boolean isLoggedIn() {
        return getCachedSignedInUser() != null;
    }

    /**
     * Deleting all rows first, inside the same transaction, keeps at most one User, so a new token
     * replaces the old one instead of sitting beside it.
     */
    public static void setSignedInUser(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(User.class).findAll().deleteAllFromRealm();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
    }

    /** Blocking: the caller subscribes on a background scheduler. */
    public static Observable<User> signIn(String user, String password) {
        return Observable.create(emitter -> new SyncHttpClient().post(Config.SIGNIN_URL,
                new RequestParams("user", user, "password", password), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        try {
                            User signedIn = new User();
                            // The response must be a JSON object with a "token" string; otherwise
                            // the JSONException becomes the error.
                            signedIn.setToken(new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("token"));
                            // The user is stored before it is emitted, so a subscriber can already
                            // read it through getCachedSignedInUser.
                            setSignedInUser(signedIn);
                            emitter.onNext(signedIn);
                            emitter.onComplete();
                        } catch (JSONException e) {
                            emitter.tryOnError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        // Only a 403 whose body carries the error "token_expired" becomes
                        // TokenExpiredException. Any other failure passes the library's error
                        // through.
                        emitter.tryOnError(statusCode == 403 && isTokenExpired(body) ? new TokenExpiredException() : error);
                    }
                }));
    }

    private static boolean isTokenExpired(byte[] body) {
        try {
            // A null body, a non-JSON body, or one without an error field (optString then gives an
            // empty string) counts as not expired.
            return body != null && "token_expired".equals(new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("error"));
        } catch (JSONException e) {
            return false;
        }
    }

    public static Observable<Boolean> signOut(Context context) {
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.where(User.class).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            // Emits true once the User rows are deleted, on the subscribing thread.
            return true;
        });
    }
}
