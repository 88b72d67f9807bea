package com.qihoo.gdtapi.view.interstitial;

import android.app.Activity;
import android.app.Dialog;

/**
 * 插屏广告对话框
 */
final class InterstitialDialog extends Dialog {
    InterstitialDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }
}
