/*
 * Carries handicap-tab events between screens over two static RxJava PublishSubjects, one for
 * chosen players and one for calculator requests. Senders call the publish methods and listeners
 * subscribe through the getters. A PublishSubject replays nothing, so a listener sees only events
 * published after it subscribed. The subjects are static and outlive every screen, so each
 * subscriber has to dispose of its own subscription.
 */
package com.solrenor.ui.handicap;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** Handicap tab events: a player row was chosen, the calculator was asked for. */
public class HandicapBus {

    /**
     * Serializable, which lets a request be put into a Bundle or an Intent extra.
     */
    public static class PlayerRequest implements Serializable {
        public final String playerId;

        public PlayerRequest(String playerId) {
            this.playerId = playerId;
        }
    }

    public static class CalculatorRequest {
        public final String id;
        /**
         * Boxed Float, so the index can be null.
         */
        public final Float index;
        public final String nombre;
        public final String apellido;
        public final String sexo;
        public final String club;

        public CalculatorRequest(String id, Float index, String nombre, String apellido, String sexo, String club) {
            this.id = id;
            this.index = index;
            this.nombre = nombre;
            this.apellido = apellido;
            this.sexo = sexo;
            this.club = club;
        }
    }

    private static final PublishSubject<PlayerRequest> playerClicks = PublishSubject.create();
    private static final PublishSubject<CalculatorRequest> calculatorRequests = PublishSubject.create();

    public static void publishPlayerClicked(PlayerRequest request) {
        playerClicks.onNext(request);
    }

    public static Observable<PlayerRequest> getPlayerClicks() {
        return playerClicks;
    }

    public static void publishCalculatorRequest(CalculatorRequest request) {
        calculatorRequests.onNext(request);
    }

    public static Observable<CalculatorRequest> getCalculatorRequests() {
        return calculatorRequests;
    }
}
