/*
 * Mutable pair: EventBus matches subscriptions against value, while key carries the payload, such
 * as the Intent from ReceiveTask.
 */
package com.qihoo.gdtapi.utils.observer;

/**
 * 感兴趣的"事件"，对于"主题"来说，每个关注它的"订阅者"都会订阅一系列"事件"，而这些"事件"可能只是该"主题"众多"事件"的一部分。
 * 对应的，对于"订阅者"来说，其订阅的"事件"可能来自不同的"主题"。
 */
public final class Event {
    public Object key;
    /** 用于与观察者订阅的关键字进行匹配 */
    public Object value;
    
    public Event(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
