/*
 * Shows simple dialogs on an activity and hands them back to the caller. Both methods return null
 * and show nothing when the activity is null or already finishing.
 */
package app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogUtil {

    public static Dialog showMessage(Activity activity, String message) {
        // A finishing activity has no usable window for a dialog, so the caller gets null instead.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    /** A spinner that the user cannot dismiss; the caller dismisses it when its work ends. */
    public static Dialog showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The caller must keep the returned dialog, because it is the only way to close it.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
