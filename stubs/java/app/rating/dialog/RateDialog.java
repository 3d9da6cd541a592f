// Stand-in for the outside rating dialog library, which no registry serves: a plain dialog with Rate and Cancel.
package app.rating.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.rating.dialog.listener.OnRateListener;

public class RateDialog implements DialogInterface.OnClickListener {
    final Context context;
    final OnRateListener listener;

    public RateDialog(Context context, OnRateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", this)
                .setNegativeButton("Cancel", this)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onRate();
        } else {
            listener.onCancel();
        }
    }
}
