/*
 * Callback with a single no-argument, void hook, onLeavedApp, for implementers.
 */
package com.qihoo.gdtapi.factory.leave;

public interface LeaveAppListener {
    void onLeavedApp();
}
