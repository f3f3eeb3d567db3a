/*
 * A yes/no alert whose two buttons report true or false through Salir.onFinishSalir on the hosting
 * activity. The activity is cast at click time, so it must implement Salir.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrenor.Interfaces.Salir;
import com.solrenor.R;

/** Asks before leaving the app; the hosting activity implements Salir. */
public class ModalSalir extends DialogFragment {

    public static ModalSalir newInstance() {
        return new ModalSalir();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Closing with back or an outside tap presses neither button, so in that case the activity
        // gets no answer.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.salir_titulo)
                .setMessage(R.string.salir_mensaje)
                .setPositiveButton(R.string.yes, (dialog, which) -> ((Salir) getActivity()).onFinishSalir(true))
                .setNegativeButton(R.string.no, (dialog, which) -> ((Salir) getActivity()).onFinishSalir(false))
                .create();
    }
}
