/* Shared helper of the ad-network stand-ins (com.bytedance.sdk.openadsdk, com.qq.e, com.huawei.hms.ads,
 * com.kwad.sdk.api), which are not served: the plain view each stand-in's ad shows. No part of any real SDK. */
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The ad's own view: its text is clickable, its "x" child closes it, attaching it to a window counts as shown. */
public final class AdViews {
    public static final String CLOSE = "x";

    private AdViews() {
    }

    public static FrameLayout make(Context context, String text, final Runnable onShow, final Runnable onClick,
                            final Runnable onClose) {
        final FrameLayout root = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(text);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) onClick.run();
            }
        });
        root.addView(body);
        TextView close = new TextView(context);
        close.setText(CLOSE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
                if (onClose != null) onClose.run();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, 0x35));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (onShow != null) onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    /** Full-screen ads cover the activity's content. */
    public static FrameLayout overlay(Activity activity, String text, Runnable onShow, Runnable onClick, Runnable onClose) {
        FrameLayout view = make(activity, text, onShow, onClick, onClose);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }
}
