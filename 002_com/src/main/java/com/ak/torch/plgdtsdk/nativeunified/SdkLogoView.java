package com.ak.torch.plgdtsdk.nativeunified;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The GDT source mark laid over a native ad's root view.
 */
final class SdkLogoView extends TextView {
    SdkLogoView(Context context) {
        super(context);
        setText("GDT");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x80000000);
    }
}
