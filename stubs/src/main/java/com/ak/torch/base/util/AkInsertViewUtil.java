/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AkInsertViewUtil {
    /** Adds child over the root view: into root when it is a FrameLayout, else into root's first child that is one. */
    public static void insertRootToContentView(View root, View child) {
        if (root instanceof FrameLayout) {
            ((FrameLayout) root).addView(child, new GdtSdkLogoLayoutParams());
        } else if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0
                && ((ViewGroup) root).getChildAt(0) instanceof FrameLayout) {
            ((FrameLayout) ((ViewGroup) root).getChildAt(0)).addView(child, new GdtSdkLogoLayoutParams());
        }
    }

    /** Where the source's logo goes on a native ad: the bottom-right corner. */
    public static class GdtSdkLogoLayoutParams extends FrameLayout.LayoutParams {
        public GdtSdkLogoLayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        }
    }
}
