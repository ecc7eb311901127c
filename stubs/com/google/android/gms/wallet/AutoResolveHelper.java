// Stand-in: Google Pay's resolution step. It opens the stand-in payment sheet (PaymentSheetActivity) for result,
// which answers the activity's onActivityResult with the task's outcome.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        Intent sheet = new Intent(activity, PaymentSheetActivity.class);
        if (task.isSuccessful()) {
            sheet.putExtra(PaymentData.EXTRA, task.getResult().toJson());
        }
        activity.startActivityForResult(sheet, requestCode);
    }
}
