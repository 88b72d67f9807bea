package com.ak.torch.plgdtsdk;

import android.os.SystemClock;

/**
 * De-bounces ad clicks: a click within MIN_INTERVAL_MILLIS of the last allowed one is refused.
 */
public final class ClickChecker {
    static final long MIN_INTERVAL_MILLIS = 1000;
    private long lastClick = -1;

    public boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < MIN_INTERVAL_MILLIS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
