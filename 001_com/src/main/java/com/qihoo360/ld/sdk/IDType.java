package com.qihoo360.ld.sdk;

/** Kinds of id the SDK hands out. */
public enum IDType {
    OAID(1);

    private final int type;

    IDType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
