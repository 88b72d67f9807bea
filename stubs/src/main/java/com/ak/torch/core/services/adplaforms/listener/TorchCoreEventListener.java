/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

import android.graphics.Point;
import android.view.View;

public interface TorchCoreEventListener<T> {
    void onAdClick(T ad, View view, Point down, Point up);

    void onAdCreativeClick(T ad, View view, Point down, Point up);

    void onAdSourceAdShow(T ad);

    void onRootViewAdShow(T ad);

    void onAdClose(T ad);
}
