/*
 * Holds the SDK start-up settings in an immutable object filled by a nested builder. A caller gets
 * a Builder from builder(appKey), calls setters in any order, and build() copies the builder's
 * current values into the final fields. setDebug, setOpenNotify and directDownloadNetworkType also
 * write straight into static GlobalSettings fields when they are called. Those global values apply
 * whether or not build() runs, and the last call from any builder wins.
 */
package com.qihoo.gdtapi;

import com.qihoo.gdtapi.click.inner.InnerUrlAdapter;
import com.qihoo.gdtapi.constants.GlobalSettings;
import com.qihoo.gdtapi.factory.leave.LeaveAppListener;
import com.qihoo.gdtapi.factory.permission.IPermissionAdapter;
import com.qihoo.gdtapi.factory.provider.FileProviderAdapter;

/**
 * GdtApiSDK初始化配置类
 */
public final class GdtApiConfig {

    /**
     * 应用Key
     */
    private final String appKey;

    /**
     * 是否为debug版本
     */
    private final boolean isDebug;

    /**
     * 是否在锁屏时展示广告页面
     */
    private final boolean isShowActivityWhenLocked;

    /**
     * 文件路径适配器
     */
    private final FileProviderAdapter fileProviderAdapter;

    /**
     * 内部跳转适配器
     */
    private final InnerUrlAdapter innerUrlListener;

    /**
     * 权限适配器
     */
    private final IPermissionAdapter permissionAdapter;

    /**
     * 离开应用监听器
     */
    private final LeaveAppListener leaveAppListener;

    /**
     * Takes a snapshot at build time: setters called on the builder afterwards do not change this
     * config, though adapter and listener objects are shared by reference.
     */
    private GdtApiConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.isDebug = builder.isDebug;
        this.isShowActivityWhenLocked = builder.isShowActivityWhenLocked;
        this.fileProviderAdapter = builder.fileProviderAdapter;
        this.innerUrlListener = builder.innerUrlListener;
        this.permissionAdapter = builder.permissionAdapter;
        this.leaveAppListener = builder.leaveAppListener;
    }

    public final boolean isShowActivityWhenLocked() {
        return isShowActivityWhenLocked;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final boolean isDebug() {
        return isDebug;
    }

    public final FileProviderAdapter getFileProviderAdapter() {
        return fileProviderAdapter;
    }

    public final InnerUrlAdapter getInnerUrlListener() {
        return innerUrlListener;
    }

    public final IPermissionAdapter getPermissionAdapter() {
        return permissionAdapter;
    }

    public final LeaveAppListener getLeaveAppListener() {
        return leaveAppListener;
    }

    /**
     * 根据初始化参数生成构建器
     *
     * @param appKey 应用Key
     * @return 配置构建器
     */
    public static Builder builder(String appKey) {
        return new Builder(appKey);
    }

    public static class Builder {

        private String appKey;
        /**
         * Both flags default to false when their setters are never called; the adapters stay null.
         */
        private boolean isDebug = false;
        private boolean isShowActivityWhenLocked = false;
        private FileProviderAdapter fileProviderAdapter;
        private InnerUrlAdapter innerUrlListener;
        private LeaveAppListener leaveAppListener;
        private IPermissionAdapter permissionAdapter;

        /**
         * appKey is stored as given, with no null or empty check.
         */
        private Builder(String appKey) {
            this.appKey = appKey;
        }

        /**
         * 设置是否允许测试模式
         */
        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            // Besides the config field, this sets the process-wide debug flag at once, before init
            // reads the config.
            GlobalSettings.debug = isDebug;
            return this;
        }

        /**
         * 设置是否弹出提示
         */
        public Builder setOpenNotify(boolean notify) {
            // The notify flag lives only in GlobalSettings and is not kept in the built config.
            GlobalSettings.openNotify = notify;
            return this;
        }

        /**
         * 设置锁屏时是否展示广告页面
         */
        public Builder setShowActivityWhenLocked(boolean showActivityWhenLocked) {
            isShowActivityWhenLocked = showActivityWhenLocked;
            return this;
        }

        /**
         * 在指定网络类型强制直下
         */
        public Builder directDownloadNetworkType(int... networkType) {
            // Varargs store the array itself: no arguments gives an empty array, and an array
            // passed directly is kept without copying, so later changes to it by the caller are
            // seen.
            GlobalSettings.directDownloadNetworkTypes = networkType;
            return this;
        }

        /**
         * 设置FileProvider适配
         *
         * @param providerAdapter 文件路径适配器
         */
        public Builder setFileProviderAdapter(FileProviderAdapter providerAdapter) {
            this.fileProviderAdapter = providerAdapter;
            return this;
        }

        /**
         * 设置内部跳转监听
         *
         * @param listener 监听器
         */
        public Builder setInnerUrlListener(InnerUrlAdapter listener) {
            this.innerUrlListener = listener;
            return this;
        }

        /**
         * 设置离开应用监听
         */
        public Builder setLeaveAppListener(LeaveAppListener listener) {
            this.leaveAppListener = listener;
            return this;
        }

        /**
         * 设置权限适配器
         */
        public Builder setPermissionAdapter(IPermissionAdapter mPermissionAdapter) {
            this.permissionAdapter = mPermissionAdapter;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new config with the builder's current
         * values.
         */
        public GdtApiConfig build() {
            return new GdtApiConfig(this);
        }

    }

}
