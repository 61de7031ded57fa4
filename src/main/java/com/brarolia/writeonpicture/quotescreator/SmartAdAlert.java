/*
 * Thin wrappers over the platform AlertDialog builder that turn the clicked button into an integer
 * for one listener. confirm is select with Yes and No labels. The dialog is built and shown at
 * once on the given activity.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's alert dialogs. The listener gets 1 for the confirming or positive button and 0 for the
 * negative one.
 */
public class SmartAdAlert {

    public interface SmartAdAlertListener {
        void result(int btnId);
    }

    public static void confirm(Activity activity, String message, boolean cancelable, SmartAdAlertListener listener) {
        select(activity, message, "Yes", "No", cancelable, listener);
    }

    /** A null negative label leaves the dialog without a negative button. */
    public static void select(Activity activity, String message, String positive, String negative,
                              boolean cancelable, final SmartAdAlertListener listener) {
        // One handler serves both buttons, and any button other than BUTTON_POSITIVE reports 0.
        // When cancelable is true, closing the dialog by back or an outside touch calls neither
        // button, and the listener hears nothing.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.result(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, onClick);
        if (negative != null) {
            builder.setNegativeButton(negative, onClick);
        }
        builder.show();
    }
}
