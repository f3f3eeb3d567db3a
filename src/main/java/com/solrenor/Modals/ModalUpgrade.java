/*
 * An upgrade alert that forwards the choice to the hosting activity: accept goes to
 * onAcceptClicked, cancel to onCancelClicked. Closing it with back or an outside tap also reaches
 * onCancelClicked, so each of these ways of ending the dialog sends the activity an answer.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrenor.R;

/** Tells that a newer version is published; the hosting activity implements the listener. */
public class ModalUpgrade extends DialogFragment {

    public interface UpgradeNotificationListener {
        void onAcceptClicked();

        void onCancelClicked();
    }

    public static ModalUpgrade newInstance() {
        return new ModalUpgrade();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upgrade_titulo)
                .setMessage(R.string.upgrade_mensaje)
                .setPositiveButton(R.string.upgrade_actualizar, (dialog, which) -> listener().onAcceptClicked())
                .setNegativeButton(R.string.cancel, (dialog, which) -> listener().onCancelClicked())
                .create();
    }

    // Back behaves like the cancel button, so the splash is not left waiting.
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener().onCancelClicked();
    }

    /**
     * Cast on each call, so it uses whichever activity hosts the dialog at that moment; that
     * activity must implement UpgradeNotificationListener.
     */
    private UpgradeNotificationListener listener() {
        return (UpgradeNotificationListener) getActivity();
    }
}
