package com.qihoo.gamecenter.sdk.pay.component;

/** A part of the pay screen. */
public interface PayComponent {
    void initialize(int feature);
}
