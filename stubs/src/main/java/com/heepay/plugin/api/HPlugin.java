/* Stand-in for the Heepay payment plug-in (billing): it pays nothing. */
package com.heepay.plugin.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Heepay payment plug-in (billing). pay() opens no payment and pays nothing: it
 * only records the request, so the order stays unpaid.
 */
public class HPlugin {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** value: "bankTradeCode,agentId,innerTradeCode,30". */
    public static void pay(Activity activity, String value) {
        requests.add(value);
    }
}
