/*
 * Shows a modal error dialog with fixed English text and a single OK button. Like any dialog, it
 * needs a live activity and the UI thread.
 */
package unnamed;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Tells the user that the network is down. */
public class NetworkNotice {
    public static void show(Activity activity) {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("No network")
                .setContentText("Please check your network connection.")
                .setConfirmText("OK")
                .show();
    }
}
