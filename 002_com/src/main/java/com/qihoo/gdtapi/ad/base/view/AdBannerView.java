/*
 * Banner view contract that takes a description and banner text, then attaches itself to a
 * RelativeLayout container.
 */
package com.qihoo.gdtapi.ad.base.view;

import android.widget.RelativeLayout;

public interface AdBannerView {

    void setDescription(String description);

    void setBannerText(String bannerText);

    void addToLayout(RelativeLayout adViewContainer);
}
