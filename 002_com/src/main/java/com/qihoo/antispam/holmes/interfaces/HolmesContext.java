package com.qihoo.antispam.holmes.interfaces;

import android.content.Context;

import com.qihoo.antispam.holmes.config.ClientInfo;
import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;

/**
 * The running SDK.
 */
public interface HolmesContext {
    void init(Context context, HolmesConfig config, ClientInfo clientInfo);

    void updateConfig(RuntimeConfig config);
}
