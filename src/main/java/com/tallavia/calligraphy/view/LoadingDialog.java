package com.tallavia.calligraphy.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Does nothing when the activity is already finishing or no dialog is showing.
     */
    public static void dissmiss(Activity activity) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
