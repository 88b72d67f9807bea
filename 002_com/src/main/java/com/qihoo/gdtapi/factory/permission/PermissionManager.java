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
}
