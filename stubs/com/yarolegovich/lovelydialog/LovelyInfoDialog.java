// Stand-in for LovelyDialog's info dialog: an AlertDialog with the icon on a coloured band, the message and a confirm button.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

public class LovelyInfoDialog {
    private final Context context;
    private int iconRes;
    private int topColor;
    private CharSequence message;
    private Integer confirmButtonColor;
    private String confirmButtonText;

    public LovelyInfoDialog(Context context) {
        this.context = context;
        confirmButtonText = context.getString(android.R.string.ok);
    }

    public LovelyInfoDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public LovelyInfoDialog setTopColor(int topColor) {
        this.topColor = topColor;
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public LovelyInfoDialog setConfirmButtonColor(int color) {
        confirmButtonColor = color;
        return this;
    }

    public LovelyInfoDialog setConfirmButtonText(String text) {
        confirmButtonText = text;
        return this;
    }

    public Dialog show() {
        ImageView top = new ImageView(context);
        top.setImageResource(iconRes);
        top.setBackgroundColor(topColor);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        top.setPadding(padding, padding, padding, padding);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(top)
                .setMessage(message)
                .setPositiveButton(confirmButtonText, null)
                .show();
        if (confirmButtonColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmButtonColor);
        }
        return dialog;
    }
}
