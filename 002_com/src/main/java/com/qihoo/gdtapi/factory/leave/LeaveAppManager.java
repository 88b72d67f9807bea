package com.qihoo.gdtapi.factory.leave;

/**
 * 离开应用通知
 */
public enum LeaveAppManager {
    INSTANCE;

    private LeaveAppListener listener = new NoOpLeaveAppListener();

    public void setListener(LeaveAppListener listener) {
        this.listener = listener == null ? new NoOpLeaveAppListener() : listener;
    }

    public void onAppLaunched() {
        listener.onLeavedApp();
    }
}
