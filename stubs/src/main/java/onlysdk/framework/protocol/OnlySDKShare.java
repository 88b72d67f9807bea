// Stand-in for the OnlySDK channel framework (not served): the base of a channel's share plug-in.
// Called members only.
package onlysdk.framework.protocol;

import android.app.Activity;

import java.util.HashMap;

import onlysdk.framework.enumtype.ShareType;
import onlysdk.framework.listener.ShareResultListener;

public abstract class OnlySDKShare {
    protected String _channelName = "";
    protected Activity _activity = null;
    protected ShareResultListener _listenerShareResult = null;

    public void setResultListener(ShareResultListener listener) {
        _listenerShareResult = listener;
    }

    public abstract void share(ShareType type, HashMap<String, String> content);
}
