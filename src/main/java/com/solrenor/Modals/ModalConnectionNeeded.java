/*
 * A non-cancelable alert that tells the user a connection is required. Its one button calls back
 * the hosting activity. The activity must implement ConnectionNeededNotificationListener, because
 * it is cast when the button is pressed.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrenor.R;

/** Shown when there is no stored configuration and none can be fetched. */
public class ModalConnectionNeeded extends DialogFragment {

    public interface ConnectionNeededNotificationListener {
        void onConnectionErrorAcceptClicked();
    }

    public static ModalConnectionNeeded newInstance() {
        ModalConnectionNeeded modal = new ModalConnectionNeeded();
        // Back and outside taps cannot close it, so the button callback is the only way out.
        modal.setCancelable(false);
        return modal;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sin_conexion)
                .setMessage(R.string.conexion_mensaje)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        ((ConnectionNeededNotificationListener) getActivity()).onConnectionErrorAcceptClicked())
                .create();
    }
}
