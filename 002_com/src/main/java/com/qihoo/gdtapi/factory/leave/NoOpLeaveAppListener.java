/*
 * LeaveAppListener whose onLeavedApp returns immediately with no effect.
 */
package com.qihoo.gdtapi.factory.leave;

public final class NoOpLeaveAppListener implements LeaveAppListener {
    @Override
    public final void onLeavedApp() {

    }
}
