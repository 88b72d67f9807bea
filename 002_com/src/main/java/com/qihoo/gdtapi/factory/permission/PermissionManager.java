package com.qihoo.gdtapi.factory.permission;

/**
 * 宿主的隐私/权限适配器
 */
public enum PermissionManager {
    INSTANCE;

    private IPermissionAdapter adapter = new EmptyPermissionAdapter();

    public void setAdapter(IPermissionAdapter adapter) {
        this.adapter = adapter == null ? new EmptyPermissionAdapter() : adapter;
    }

    /** md5 of the IMEI, "" when the phone state may not be read or there is none */
    public String getMD5Imei() {
        String imei = adapter.isCanUsePhoneState() ? adapter.getImei() : null;
        return android.text.TextUtils.isEmpty(imei) ? "" : com.qihoo.gdtapi.utils.HashUtil.md5(imei);
    }

    public boolean isCanUseWifiState() {
        return adapter.isCanUseWifiState();
    }

    public GdtApiLocation getLocation() {
        GdtApiLocation location = adapter.getLocation();
        return location == null ? new GdtApiLocation(0.0, 0.0) : location;
    }

    public String getOaid() {
        String oaid = adapter.getOaid();
        return oaid == null ? "" : oaid;
    }
}
