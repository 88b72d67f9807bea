package com.qihoo.gdtapi.utils.observer;

/**
 * EventBus 观察者
 */
public interface EventListener {
    void onEvent(EventBus bus, Event event);
}
