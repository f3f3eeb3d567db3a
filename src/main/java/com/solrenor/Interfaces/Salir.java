package com.solrenor.Interfaces;

/** Answer of ModalSalir: true when the user confirms leaving the app. */
public interface Salir {
    void onFinishSalir(boolean salir);
}
