/*
 * Holds at most one loading dialog at a time in a static field, tied to its owner activity. show
 * reuses a dialog already showing for the same activity and replaces one owned by another; cancel
 * acts only for the owning activity, so one screen's request cannot close another screen's dialog.
 */
package com.ixmetra.passionfruit.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框
 */
public class CProgressDialogUtils {

    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            // Repeated shows for one activity keep a single dialog, which one cancel then closes.
            if (sProgressDialog.getOwnerActivity() == activity) return;
            sProgressDialog.dismiss();
        }
        sProgressDialog = new ProgressDialog(activity);
        sProgressDialog.setOwnerActivity(activity);
        sProgressDialog.setMessage("加载中...");
        sProgressDialog.setCanceledOnTouchOutside(false);
        sProgressDialog.show();
    }

    public static void cancelProgressDialog(Activity activity) {
        if (sProgressDialog != null && sProgressDialog.getOwnerActivity() == activity) {
            if (sProgressDialog.isShowing() && !activity.isDestroyed()) {
                sProgressDialog.dismiss();
            }
            // Cleared even when not dismissed, because it was already hidden or its owner
            // destroyed, so the next show builds a fresh one.
            sProgressDialog = null;
        }
    }
}
