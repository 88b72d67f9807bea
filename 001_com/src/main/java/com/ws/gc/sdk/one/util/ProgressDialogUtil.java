/*
 * Creates, updates and dismisses ProgressDialog instances for callers that keep the returned
 * dialog and hand it back later. The four show overloads differ only in taking text or resource
 * ids and in attaching a cancel listener; each builds a non-cancelable dialog and returns null if
 * building or showing throws. The update and dismiss methods accept that null, so a caller can
 * pass the result along without checking it.
 */
package com.ws.gc.sdk.one.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogUtil {

    /**
     * Any exception during creation or show is printed and turned into a null result instead of
     * reaching the caller.
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message) {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // Back presses and outside touches do not close the dialog; it stays until
            // dismissProgressDialog or other code holding it closes it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    /**
     * Resolves messageId through context.getText, so a styled string resource keeps its styling;
     * an unknown id throws and yields null.
     */
    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId) {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setTitle(titleId);
            dialog.setMessage(context.getText(messageId));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    /**
     * A null title or message leaves that part unchanged, so (dialog, null, "Saving") replaces
     * only the message.
     */
    public static void updateProgressDialog(ProgressDialog dialog, String title, String message) {
        if (dialog != null) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
        }
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        // Skips dialogs that are not showing or have no window and swallows exceptions from
        // dismiss, so a second call on the same dialog does nothing.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message,
                                                    DialogInterface.OnCancelListener cancleListener) {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            // The listener is attached although the dialog is not cancelable, so it runs only when
            // cancel() is called on the dialog directly.
            dialog.setOnCancelListener(cancleListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId,
                                                    DialogInterface.OnCancelListener cancleListener) {
        ProgressDialog dialog = null;
        try {
            dialog = new ProgressDialog(context);
            dialog.setTitle(titleId);
            dialog.setMessage(context.getText(messageId));
            dialog.setCancelable(false);
            dialog.setOnCancelListener(cancleListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
        return dialog;
    }

    /**
     * Replaces the cancel listener only when a new one is given; passing null keeps the existing
     * listener rather than removing it.
     */
    public static void updateProgressDialog(ProgressDialog dialog, String title, String message,
                                            DialogInterface.OnCancelListener cancleListener) {
        if (dialog != null) {
            if (cancleListener != null) {
                dialog.setOnCancelListener(cancleListener);
            }
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
        }
    }
}
