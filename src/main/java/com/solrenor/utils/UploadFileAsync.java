/*
 * Posts one file to the configured scores URL as a multipart form that also carries the token,
 * type and number, on an AsyncTask background thread. SyncHttpClient blocks and calls the handler
 * on the same thread, so the task ends only after the response has been handled. Several tasks can
 * share one AtomicInteger to count successful uploads.
 */
package com.solrenor.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solrenor.Models.Config;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Uploads a ".scores" file from the app's files dir; each accepted upload increments the counter.
 */
public class UploadFileAsync extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "UploadFileAsync";

    private final File file;
    private final String type;
    private final int n;
    private final AtomicInteger counter;
    private final String token;

    public UploadFileAsync(String filename, String type, Context context, int n, AtomicInteger counter, String token) {
        // The name is resolved against the app's private files directory when the task is built.
        this.file = new File(context.getFilesDir(), filename);
        this.type = type;
        this.n = n;
        this.counter = counter;
        this.token = token;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // n is sent as text, so 3 becomes "3".
        RequestParams params = new RequestParams("tk", token, "type", type, "n", String.valueOf(n));
        try {
            // put throws when the file doesn't exist; the error is logged and the task ends before
            // any request is made.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "no file " + file, e);
            return null;
        }
        // The call blocks until the server answers, so the counter is settled when doInBackground
        // returns.
        new SyncHttpClient().post(Config.SCORES_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                counter.incrementAndGet();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A failed upload leaves the counter unchanged.
                Log.e(TAG, "upload of " + file.getName() + " failed: HTTP " + statusCode, error);
            }
        });
        return null;
    }
}
