/*
 * Fetches the signed-in user's picture as a Bitmap through a one-shot Observable, which either
 * emits one image and completes or fails.
 */
package com.solrenor.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.solrenor.Models.Config;
import com.solrenor.Models.User;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class ImageManager {

    /** Downloads on io and delivers on the main thread. */
    public static Observable<Bitmap> downloadUserPicture(User user) {
        // SyncHttpClient blocks and calls the handler before get returns, so the emitter is driven
        // inside create, on the io thread.
        return Observable.<Bitmap>create(emitter -> new SyncHttpClient().get(Config.PICTURE_URL,
                new RequestParams("tk", user.getToken()), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        // decodeByteArray returns null for bytes that are not a decodable image,
                        // and that case becomes an IOException error.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                        if (bitmap == null) {
                            // tryOnError drops the error, rather than reporting it globally, when
                            // the subscriber has already disposed.
                            emitter.tryOnError(new IOException("The user picture is not an image"));
                        } else {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        emitter.tryOnError(error);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
