package com.qihoo360.ld.sdk;

/** Kinds of id the SDK hands out. */
public enum IDType {
    OAID(1), ANDROID_ID(2), SERIAL(3), LDID(4);

    private final int type;

    IDType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
