/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

import android.graphics.Point;
import android.view.View;

/** What a reward-video adapter reports. Video states: 81 start, 82 pause, 83 continue, 84 error, 85 complete. */
public interface AkRewardListener {
    void onAdShowed(View view);

    void onVideoChanged(View view, int state, int position);

    void onAdClick(View view, Point down, Point up);

    void onAdClosed();

    void onReward();
}
