package com.qihoo360.ld.sdk;

public class DeviceIdInfo {
    public String OAID;
    public String VAID;
    public String AAID;
    public boolean isSupported;

    public DeviceIdInfo() {
    }

    public String getOAID() {
        return OAID;
    }

    @Override
    public String toString() {
        return "OAID=" + OAID + ", supported=" + isSupported;
    }
}
