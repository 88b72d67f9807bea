package com.qihoo.antispam.holmes.provider;

import com.qihoo.antispam.holmes.DefaultHolmesContext;

/**
 * The SDK as run for SdkConstants.useProvider; this build runs it in the calling process like the default.
 */
public class ProviderHolmesContext extends DefaultHolmesContext {
}
