/*
 * A bare RelativeLayout subclass that passes each of the three standard view constructors to its
 * parent and adds no behaviour of its own.
 */
package com.qihoo.gdtapi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GdtApiMediaView extends RelativeLayout {

    public GdtApiMediaView(Context context) {
        super(context);
    }

    public GdtApiMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GdtApiMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
