/*
 * Layout contract for a view that takes a height and a click listener, reports an offset for a
 * given ratio and attaches to a RelativeLayout.
 */
package com.qihoo.gdtapi.ad.base.view;

import android.view.View;
import android.widget.RelativeLayout;

public interface AdLayoutController {

    void setHeight(int height);

    int getOffset(int ratio);

    void setClickListener(View.OnClickListener clickListener);

    void addToLayout(RelativeLayout adViewContainer);
}
