package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one "please wait" dialog of the pay screens. */
public enum LoadingDialogManager {
    INSTANCE;

    private ProgressDialog dialog;

    public void show(Activity activity, String message) {
        dismiss();
        if (activity != null && !activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, null, message);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
