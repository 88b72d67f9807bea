// Stand-in for the OnlySDK channel framework (not served): the base of a channel's pay plug-in.
// Called members only.
package onlysdk.framework.protocol;

import android.app.Activity;

import onlysdk.framework.listener.PayResultListener;

public abstract class OnlySDKIAP {
    protected String _channelName = "";
    protected boolean _isDebugMode = false;
    protected PayResultListener _listenerPayResult = null;
    protected Activity _activity = null;
    protected boolean _isLandScape = true;
    protected boolean _isBgTransparent = false;

    public void setResultListener(PayResultListener listener) {
        _listenerPayResult = listener;
    }

    public void releaseData() {
    }
}
