/*
 * A retry/cancel alert for a failed web load that reports to the hosting activity through
 * WebFailListener. Retry calls onRetryWebClicked and cancel calls onCancelWebClicked. Every close
 * except the cancel button's, including the one after retry, also reaches onDismissWebFail.
 * cancelClicked is what keeps the cancel path from reporting a dismiss as well.
 */
package com.solrenor.Modals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrenor.R;

/** A web section failed to load; the hosting activity implements WebFailListener. */
public class ModalWebFail extends DialogFragment {

    public interface WebFailListener {
        void onRetryWebClicked();

        void onCancelWebClicked();

        void onDismissWebFail();
    }

    /**
     * Set only by the cancel button, whose click handler runs before the dismiss that follows the
     * click.
     */
    private boolean cancelClicked;

    public static ModalWebFail newInstance() {
        return new ModalWebFail();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sin_conexion)
                .setMessage(R.string.web_error)
                .setPositiveButton(R.string.web_fail_reintentar, (dialog, which) -> listener().onRetryWebClicked())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    cancelClicked = true;
                    listener().onCancelWebClicked();
                })
                .create();
    }

    // Every close ends here, the cancel button's too; only that one must not reach onDismissWebFail.
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!cancelClicked) {
            listener().onDismissWebFail();
        }
    }

    /**
     * Looked up on each call, so the activity must implement WebFailListener whenever a button is
     * pressed or the dialog closes.
     */
    private WebFailListener listener() {
        return (WebFailListener) getActivity();
    }
}
