package com.solrenor.ui.myplus;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * MyPlus events. Codes: 0 signed in, 1 signed out, 4 password reset asked for, 5 post scores.
 * Web requests go to MyPlusWebFragment.
 */
public class MyPlusBus {

    public enum Page { MyPlusHome, PasswordReset }

    public static class WebRequest {
        public final Page page;
        public final String url;

        public WebRequest(Page page, String url) {
            this.page = page;
            this.url = url;
        }
    }

    private static final PublishSubject<Integer> events = PublishSubject.create();
    // Replays the latest request: it may be published before the web page has subscribed.
    private static final BehaviorSubject<WebRequest> web = BehaviorSubject.create();

    public static void publish(int event) {
        events.onNext(event);
    }

    public static Observable<Integer> getEvents() {
        return events;
    }

    public static void publishWeb(WebRequest request) {
        web.onNext(request);
    }

    public static Observable<WebRequest> getWeb() {
        return web;
    }
}
