package com.qihoo.gdtapi.utils.observer;

/**
 * 在主线程把事件交给观察者
 */
final class DeliverTask implements Runnable {
    private final EventBus bus;
    private final EventListener listener;
    private final Event event;

    DeliverTask(EventBus bus, EventListener listener, Event event) {
        this.bus = bus;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.onEvent(bus, event);
    }
}
