package com.solrenor.ui;

import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Home screen events: a section went a level down, a web page failed, a retry was asked for. */
public class HomeNavigationBus {

    public enum Section { Home, Scoring, Handicap, MyPlus, Calendar, Ranking, Entry }

    private static final PublishSubject<Pair<Section, String>> navigateDown = PublishSubject.create();
    private static final PublishSubject<Pair<Section, String>> webFail = PublishSubject.create();
    private static final PublishSubject<Boolean> webRetry = PublishSubject.create();
    private static final PublishSubject<Boolean> webRefresh = PublishSubject.create();

    public static void publishNavigatedDown(Pair<Section, String> sectionAndUrl) {
        navigateDown.onNext(sectionAndUrl);
    }

    public static Observable<Pair<Section, String>> getNavigateDown() {
        return navigateDown;
    }

    public static void publishWebFail(Pair<Section, String> sectionAndUrl) {
        webFail.onNext(sectionAndUrl);
    }

    public static Observable<Pair<Section, String>> getWebFail() {
        return webFail;
    }

    public static void publishWebRetry() {
        webRetry.onNext(true);
    }

    public static Observable<Boolean> getWebRetry() {
        return webRetry;
    }

    // Nothing in the app publishes a refresh; WebFragment listens for one.
    public static Observable<Boolean> getWebRefresh() {
        return webRefresh;
    }
}
