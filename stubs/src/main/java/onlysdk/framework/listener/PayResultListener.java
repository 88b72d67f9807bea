// Stand-in for the OnlySDK channel framework (not served), the host of the sdkplugin plug-ins: called members only.
package onlysdk.framework.listener;

import java.util.HashMap;

import onlysdk.framework.enumtype.PayResultCode;

public interface PayResultListener {
    void onPayResult(PayResultCode ret, String strMsg, HashMap<String, String> mapInfo);
}
