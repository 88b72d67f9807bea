package com.qihoo.antispam.holmes.event;

/**
 * The soft keyboard was shown or hidden.
 */
public class KeyboardVisibilityEvent {
    public final boolean visible;

    public KeyboardVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
