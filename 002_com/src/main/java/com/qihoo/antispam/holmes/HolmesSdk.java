package com.qihoo.antispam.holmes;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qihoo.antispam.common.Logger2;
import com.qihoo.antispam.holmes.config.ClientInfo;
import com.qihoo.antispam.holmes.config.ConfigBuilder;
import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.config.SdkConstants;
import com.qihoo.antispam.holmes.event.EventReporter;
import com.qihoo.antispam.holmes.interfaces.HolmesContext;
import com.qihoo.antispam.holmes.provider.ProviderHolmesContext;

/**
 * The type Holmes sdk.
 */
public class HolmesSdk {
    /**
     * Set by init and cleared again if its setup fails; updateConfig and getqcid refuse to run
     * while it is null.
     */
    private static HolmesContext holmesContext;

    /**
     * 初始化.
     *
     * @param context    the context
     * @param holmesConf 配置实体HolmesConfig
     */
    public static void init(final Context context, HolmesConfig holmesConf) {
        synchronized (HolmesSdk.class) {
            if (holmesConf == null) {
                Logger2.error(null, "%s", "config is null");
                return;
            }

            // A second init call is ignored with a warning, so the first config and client info
            // stay in force.
            if (holmesContext != null) {
                Logger2.warn(new Throwable(), "sdk already inited.");
                return;
            }

            if (holmesConf.mEnableLog) {
                Logger2.level = 3;
            } else {
                // disables logging
                Logger2.level = Integer.MAX_VALUE;
            }

            // Applied after the mEnableLog branch, so debug mode sets level 1 even when logging is
            // turned off.
            if (holmesConf.mDebugMode) {
                Logger2.level = 1;
            }

            // The context is assigned before the try and cleared again if setup below throws, so
            // a later init call can try again.
            if (SdkConstants.useProvider) {
                holmesContext = new ProviderHolmesContext();
            } else {
                holmesContext = new DefaultHolmesContext();
            }
            try {
                ClientInfo clientInfo = new ClientInfo();
                clientInfo.sdkVersion = SdkConstants.sdkVersion;
                clientInfo.sdkVersionCode = SdkConstants.sdkVersionCode;

                // The channel and product id must be filled in before ConfigBuilder.create so the
                // built config sees them.
                applyChannel(context, holmesConf);

                // Forced to true whatever the caller passed.
                holmesConf.mWaitCloudConfig = true;
                if (TextUtils.isEmpty(holmesConf.mProductId)) {
                    holmesConf.mProductId = SdkConstants.defaultProductId;
                }
                // The reporter gets its config before the context is initialised.
                EventReporter.setConfig(ConfigBuilder.create(context, holmesConf, clientInfo));
                holmesContext.init(context, holmesConf, clientInfo);
            } catch (Throwable e) {
                holmesContext = null;
                Logger2.error(e, e.toString());
            }
        }
    }


    /**
     * 更新配置.
     *
     * @param context   the context
     * @param runconfig 配置实体
     */
    public static void updateConfig(Context context, RuntimeConfig runconfig) {
        synchronized (HolmesSdk.class) {
            if (holmesContext == null) {
                Logger2.error(null, "must call init first.");
                return;
            }
            if (runconfig == null) {
                Logger2.error(null, "config is null");
                return;
            }
            try {
                holmesContext.updateConfig(runconfig);
            } catch (Throwable t) {
                Logger2.error(t, "updateConfig error.");
            }
        }
    }

    /**
     * Only fills mChannel when the caller left it empty. Any failure, such as missing meta-data or
     * an unknown package, is logged and leaves the config unchanged.
     */
    private static void applyChannel(Context context, HolmesConfig holmesConf) {
        try {
            if (TextUtils.isEmpty(holmesConf.mChannel)) {
                // get meta data
                ApplicationInfo info =
                        context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getString returns null when the meta-data value was stored as a number,
                // so numeric channels fall through to getInt. For example, android:value="1001"
                // gives "1001".
                String channel = info.metaData.getString("DC_CHANNEL");
                if (TextUtils.isEmpty(channel)) {
                    // getInt yields 0 when the key is absent, so a missing DC_CHANNEL becomes "0".
                    // That is non-empty and is stored.
                    int nchannel = info.metaData.getInt("DC_CHANNEL");
                    channel = String.valueOf((long) nchannel);
                }

                if (!TextUtils.isEmpty(channel)) {
                    holmesConf.mChannel = channel;
                }
            }
        } catch (Throwable t) {
            Logger2.error(t, "channel not set.");
        }
    }

    /**
     * Returns "" when init has not run, when the site key is empty, or when the native call
     * throws. The native module is initialised with the site key on every call, before the read.
     */
    public static String getqcid(final Context context, final String Sitekey) {
        synchronized (HolmesSdk.class) {

            if (holmesContext == null) {
                Logger2.error(null, "must call init first.");
                return "";
            }

            if (TextUtils.isEmpty(Sitekey)) {
                Logger2.error(null, "config is null");
                return "";
            }
            String qcid = "";
            try {
                NativeModuleImpl.initnative(context, Sitekey);
                qcid = NativeModuleImpl.ReadID(Sitekey);
            } catch (Throwable t) {
                Logger2.error(t, "gitqcid error.");
            }
            return qcid;
        }
    }

    /**
     * Like the event methods below, this forwards straight to EventReporter without checking that
     * init ran.
     */
    public static void TrackingActivity(Application app) {
        EventReporter.trackActivities(app, 1);
    }

    /**
     * On register.
     *
     * @param accountName the account name
     * @param accountType the account type
     */
    public static void onRegister(final String accountName, final int accountType) {
        EventReporter.onRegister(accountName, accountType);
    }

    /**
     * On account login.
     *
     * @param accountName the account name
     * @param accountType the account type
     */
    public static void onAccountLogin(final String accountName, final int accountType) {
        EventReporter.onAccountLogin(accountName, accountType);
    }

    /**
     * On account logout.
     *
     * @param accountName the account name
     * @param accountType the account type
     */
    public static void onAccountLogout(final String accountName, final int accountType) {
        EventReporter.onAccountLogout(accountName, accountType);
    }

    /**
     * On order.
     *
     * @param orderID   order id
     * @param productID product id
     * @param amount    amount
     */
    public static void onOrder(final String orderID, final String productID, final double amount) {
        EventReporter.onOrder(orderID, productID, amount);
    }

    /**
     * On pause.
     *
     * @param context the context
     */
    public static void onPause(final Context context) {
        EventReporter.onPause(context);
    }

    /**
     * On resume.
     *
     * @param context the context
     */
    public static void onResume(final Context context) {
        EventReporter.onResume(context);
    }

    /**
     * On clickad.
     *
     * @param adid the adid
     */
    public static void onClickad(final String adid) {
        EventReporter.onClickAd(adid);
    }

    /**
     * On account exit.
     *
     * @param context the context
     */
    public static void onAccountExit(Context context) {
        EventReporter.onAccountExit(context);
    }
}
