/*
 * Shows a short Toast with the given message on the shared application context, and does nothing
 * when ContextUtils cannot supply one.
 */
package com.qihoo.gdtapi.lifecycle;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        if (ContextUtils.getContext() != null) {
            Toast.makeText(ContextUtils.getContext(), this.message, Toast.LENGTH_SHORT).show();
        }
    }
}
