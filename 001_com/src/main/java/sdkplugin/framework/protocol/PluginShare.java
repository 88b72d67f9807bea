/*
 * Registers the share module for this channel, whose share method accepts any type and content and
 * does nothing, so no share request ever reaches the channel.
 */
package sdkplugin.framework.protocol;

import java.util.HashMap;

import onlysdk.framework.enumtype.ShareType;
import onlysdk.framework.protocol.OnlySDKShare;

public final class PluginShare extends OnlySDKShare {
	public PluginShare() {
		super();
		_channelName = "Qihoo360";
	}

	public String getPluginVersion()
	{
		return "2.3.4(788)kof97";
	}
	
    /**
     * 分享，此渠道不做任何处理.
     * 
     * @param type  				分享方式
     * @param content				分享内容
     */
	public void share(ShareType type, HashMap<String, String> content){}
}
