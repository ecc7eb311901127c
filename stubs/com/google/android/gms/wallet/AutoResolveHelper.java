// Stand-in: Google Pay's payment sheet. It shows nothing: it sends the task's outcome to the activity's
// onActivityResult (RESULT_OK with the PaymentData, RESULT_CANCELED when not paid).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        Intent data = new Intent();
        if (task.isSuccessful()) {
            data.putExtra(PaymentData.EXTRA, task.getResult().toJson());
        }
        try {
            activity.createPendingResult(requestCode, data, PendingIntent.FLAG_ONE_SHOT)
                    .send(activity, task.isSuccessful() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
