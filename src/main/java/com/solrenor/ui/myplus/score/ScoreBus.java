/*
 * Process-wide event bus for the score screens. publish records the event number in a static
 * history list, tags the bundle with it under EVENT, and emits it to the current subscribers of a
 * PublishSubject. Each event number is a page index, and getPrevEvent walks the history backwards
 * for back navigation.
 */
package com.solrenor.ui.myplus.score;

import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class ScoreBus {
    public static final int FIRST = 0;
    public static final int CHOICE_MY_COURSES = 1;
    public static final int CHOICE_COUNTRY = 2;
    public static final int CHOICE_CLUB = 3;
    public static final int CHOICE_TEE = 4;
    public static final int LETS_START = 5;
    public static final int CREATE_TEE = 6;
    public static final int CARD = 7;
    static final String EVENT = "event";
    private static PublishSubject<Bundle> eventsSubject = PublishSubject.create();
    private static final ArrayList<Integer> sEvents = new ArrayList<>();

    /**
     * Subscribers that arrive later never see this emission, but the history keeps the event
     * anyway. The caller's bundle is changed in place.
     */
    public static void publish(Integer event, Bundle data) {
        sEvents.add(event);
        data.putInt(EVENT, event);
        eventsSubject.onNext(data);
    }

    public static void publish(Integer event) {
        publish(event, new Bundle());
    }

    public static Observable<Bundle> getEvents() {
        return eventsSubject;
    }

    /**
     * Drops the current event and returns the one before it, or FIRST when there is none.
     * History [1, 2, 3] returns 2 and leaves [1, 2].
     */
    public static int getPrevEvent() {
        if (sEvents.size() > 0) {
            sEvents.remove(sEvents.size() - 1);
            if (sEvents.size() > 0) {
                return sEvents.get(sEvents.size() - 1);
            }else return FIRST;
        } else return FIRST;
    }

    public static void clearEvents() {
        sEvents.clear();
    }


}
