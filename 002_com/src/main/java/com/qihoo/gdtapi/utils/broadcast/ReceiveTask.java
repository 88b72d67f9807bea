/*
 * Background task that carries one received intent and, when run, posts it to the receiver's bus
 * as an Event. The intent is the event's key and the intent action is its match value.
 */
package com.qihoo.gdtapi.utils.broadcast;

import android.content.Intent;

import com.qihoo.gdtapi.task.base.AsyncTask;
import com.qihoo.gdtapi.utils.observer.Event;

final class ReceiveTask extends AsyncTask {
    
    private Intent                      intent;
    private NetworkChangeBus.ConnectivityReceiver receiver;
    
    ReceiveTask(NetworkChangeBus.ConnectivityReceiver receiver, String taskname, Intent intent) {
        super(taskname, 1);
        this.receiver = receiver;
        this.intent = intent;
    }
    
    @Override
    public final Object call() {
        // Using the action as value lets observers that subscribed to an action string match this
        // event.
        receiver.getBus().post(new Event(intent, intent.getAction()));
        return null;
    }
    
}
