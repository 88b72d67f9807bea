/*
 * Connects the game's generic purchase request to the channel SDK's payment screen and reports the
 * outcome back. payForProduct reads string fields from the game's map, fills in defaults and
 * parses the numbers. getPayIntent then packs these values into a Bundle on an Intent for
 * ContainerActivity, which Matrix.invokeActivity launches with mPayCallback. When the SDK
 * finishes, mPayCallback parses its JSON reply and passes a success or failure code, with the
 * message, to _listenerPayResult. It reads _activity, _isLandScape, _isBgTransparent, _isDebugMode
 * and the listener from the base class, so these are expected to be set before a payment starts.
 */
package sdkplugin.framework.protocol;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;

import onlysdk.framework.enumtype.PayResultCode;
import onlysdk.framework.protocol.OnlySDKIAP;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginIAP extends OnlySDKIAP {
	
	/**
	 * Receives the SDK's JSON reply. An error_code of 0 maps to kPaySuccess, and any other value
	 * keeps kPayFail; for example, an error_code of 1 reports kPayFail along with the error_msg
	 * text.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		
        public void onFinished(String data){
        	if (_isDebugMode)
			{
				Log.d( _channelName, "mPayCallback, data is "+data);
			}

			try
			{
				PayResultCode resultCode = PayResultCode.kPayFail;
				// If data is not valid JSON, or lacks error_code or error_msg, a JSONException is
				// thrown here and caught below, so the listener gets no result for that payment.
				JSONObject jsonRes = new JSONObject(data);
				int errorCode = jsonRes.getInt("error_code");
				String errorMsg = jsonRes.getString("error_msg");
				if (errorCode == 0) 
				{
					if (_isDebugMode)
						Log.d( _channelName, "pay success");
					resultCode = PayResultCode.kPaySuccess;
				}
				else
				{
					if (_isDebugMode)
						Log.d( _channelName, "pay failed, errorCode: " + errorCode);
				}
				
				if (_isDebugMode)
					Log.d( _channelName, "pay finish callback, errorMsg: " + errorMsg);
				// The third argument is always null. Without a listener, the result is only
				// logged, and that log is written even outside debug mode.
				if (_listenerPayResult != null)
					_listenerPayResult.onPayResult(resultCode, errorMsg, null);
				else
					Log.d( _channelName, "error _listenerPayResult is null");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
        }
        
    };
    
	public PluginIAP() {
		super();
		// The channel name is also the log tag for every Log.d call in this class.
		_channelName = "Qihoo360";
	}
	
	public String getPluginVersion()
	{
		return "2.3.4(788)kof97";
	}

	public void releaseData() {
		super.releaseData();
	}
	
	public boolean isSupportFunction(){
		return true;
    }
	
	/**
	 * 获取支付的Intent
	 */
	protected Intent getPayIntent(boolean isLandScape,
							   String orderNo,
							   int itemId, 
							   String itemName,
							   int itemNum,
							   float price, 
							   String serviceID,
							   String roleName,
							   String roleID,
							   String rate,
							   String userID,
							   String accessToken,
							   String appName,
							   String serviceName,
							   int roleLevel,
							   int money,
							   String vipLevel,
							   String factionName,
							   String payCallbackURL) {
		// The cast truncates toward zero, so a price of 6.9 becomes an amount of "6"; the amount
		// field only carries whole units.
		int nPrice = (int)price;
		int nRate = 10;
		if (rate != null)
		{
			if (rate.equals(""))
				nRate = 10;
			else
			{
				
			}
		}
		// Some values go under more than one key: roleID goes to app_user_id and ROLE_ID, roleName
		// goes to app_user_name and ROLE_NAME, and serviceID goes to app_ext_1 and SERVER_ID.
		Bundle bundle = new Bundle(); 
		bundle.putBoolean("screen_orientation", isLandScape); 
		bundle.putString("access_token", accessToken);	//授权成功后所获取的360 access_token
		bundle.putString("qihoo_user_id", userID);		//授权成功后获取到的360账号用户ID
		bundle.putString("amount", "" + nPrice);	//支付金额，单位：元
		bundle.putString("product_name", itemName);		//商品描述
		bundle.putString("product_id", "" + itemId);	//商品id，应用根据自身特点填写
		bundle.putString("notify_uri", payCallbackURL);		//支付结果通知到应用的地址
		bundle.putString("app_name", appName);			//应用名
		bundle.putString("app_user_name", roleName);	//应用的用户名
		bundle.putString("app_user_id", roleID);		//应用的用户id
		bundle.putString("app_ext_1", ""+serviceID);			//透传参数，支付通知返回给商户
		bundle.putString("app_ext_2", "");
		bundle.putString("app_order_id", orderNo);		//商户订单号
		bundle.putInt("PRODUCT_COUNT", itemNum);		//购买商品数量
		bundle.putString("SERVER_ID", serviceID);		//区服ID
		bundle.putString("SERVER_NAME", serviceName);	//区服名
		bundle.putInt("EXCHANGE_RATE", nRate);	//兑换比率
		bundle.putString("GAMEMONEY_NAME", "钻石");	//游戏币名称
		bundle.putString("ROLE_ID", roleID);			//角色ID
		bundle.putString("ROLE_NAME", roleName);		//角色名
		bundle.putInt("ROLE_GRADE", roleLevel);		//角色等级
		bundle.putInt("ROLE_BALANCE", money);	//角色游戏币余额
		bundle.putString("ROLE_VIP", vipLevel);		//角色会员等级
		bundle.putString("ROLE_USERPARTY", factionName);	//帮派，帮会，帮会城市名称
		// The Intent is built from _activity and targets the SDK's ContainerActivity;
		// function_code and the background flag are not set here, so any caller of getPayIntent
		// has to add them before launching.
		Intent intent = new Intent(_activity, ContainerActivity.class); 
		intent.putExtras(bundle);
		return intent;
	}

	/**
     * 支付.
     * 
     * @param info 游戏传递过来的支付相关信息 包含字段如下:
     * 					orderNo, 订单号
     * 					roleID, 角色ID
     * 					roleName, 角色名字
     * 					serviceID, 游戏服务器ID
     * 					serviceName, 游戏服务器名字
     * 					roleLevel, 角色等级
     * 					vipLevel, vip等级
     * 					money, 拥有的货币数
     * 					factionName, 联盟名字
     * 					itemId, 游戏中定义的商品ID
     * 					itemName, 游戏中定义的商品名字
     * 					price, 金额，单位元
     * 					itemNum, 商品数量
     * 					rate, 充值比例
     * 					payType, 支付方式
     * 					userID, 渠道的用户ID
     * 					accessToken, accessToken
     * 					payCallbackURL, 支付成功回调地址
     */
	public void payForProduct(HashMap<String, String> info) {
		// A null map returns without launching anything or notifying the listener.
		if(null != info) {
            String orderNo = info.get("orderNo");
            String str_itemId  = info.get("itemId");
            String itemName = info.get("itemName");
            String str_itemNum = info.get("itemNum");
            String str_price = info.get("price");
            String payType = info.get("payType");
            
            String roleName = info.get("roleName");
            String roleID = info.get("roleID");
            String rate = info.get("rate");
            String userID = info.get("userID");
            String accessToken = info.get("accessToken");	
            String payCallbackURL = info.get("payCallbackURL");	
            String appName = info.get("appName");	
            String serviceID = info.get("serviceID");	
            String serviceName = info.get("serviceName");	
            String str_roleLevel = info.get("roleLevel");	
            String str_money = info.get("money");	
            String vipLevel = info.get("vipLevel");	
            String factionName = info.get("factionName");	
            
            // The accessToken value is never written to the log, only whether it is null.
            if (_isDebugMode)
            {
            	Log.d( _channelName, "payForProduct");
            	if (orderNo == null) Log.d( _channelName, "orderNo: null");
            	else  Log.d( _channelName, "orderNo: " + orderNo);
            	if (str_itemId == null) Log.d( _channelName, "itemId: null");
            	else  Log.d( _channelName, "itemId: " + str_itemId);
            	if (itemName == null) Log.d( _channelName, "itemName: null");
            	else  Log.d( _channelName, "itemName: " + itemName);
            	if (str_itemNum == null) Log.d( _channelName, "itemNum: null");
            	else  Log.d( _channelName, "itemNum: " + str_itemNum);
            	if (str_price == null) Log.d( _channelName, "price: null");
            	else  Log.d( _channelName, "price: " + str_price);
            	if (serviceID == null) Log.d( _channelName, "serviceID: null");
            	else  Log.d( _channelName, "serviceID: " + serviceID);
            	if (payType == null) Log.d( _channelName, "payType: null");
            	else  Log.d( _channelName, "payType: " + payType);
            	
            	if (roleName == null) Log.d( _channelName, "roleName: null");
            	else  Log.d( _channelName, "roleName: " + roleName);
            	if (roleID == null) Log.d( _channelName, "roleID: null");
            	else  Log.d( _channelName, "roleID: " + roleID);
            	if (rate == null) Log.d( _channelName, "rate: null");
            	else  Log.d( _channelName, "rate: " + rate);
            	if (userID == null) Log.d( _channelName, "userID: null");
            	else  Log.d( _channelName, "userID: " + userID);
            	if (accessToken == null) Log.d( _channelName, "accessToken: null");
            	else  Log.d( _channelName, "accessToken: <hidden>");
            	if (payCallbackURL == null) Log.d( _channelName, "payCallbackURL: null");
            	else  Log.d( _channelName, "payCallbackURL: " + payCallbackURL);
            	if (appName == null) Log.d( _channelName, "appName: null");
            	else  Log.d( _channelName, "appName: " + appName);
            	
            }
            // Null strings are replaced with "" so the Bundle holds empty values instead of nulls;
            // serviceID, serviceName, vipLevel and factionName get no default and can reach the
            // Bundle as null.
            if (orderNo == null) orderNo = "";
        	int itemId = 0;
        	if (str_itemId != null && !str_itemId.equals(""))
        	{
        		// Integer.valueOf throws NumberFormatException on non-numeric text; a non-numeric
        		// itemId keeps 0, but nothing catches it for itemNum, roleLevel, money and price.
        		try {
        			itemId = Integer.valueOf(str_itemId);
        		} catch (NumberFormatException e) {
        			itemId = 0;
        		}
        	}
            if (itemName == null) itemName = "";
            
        	// A missing or empty itemNum defaults to 1 item, while itemId, roleLevel and money
        	// default to 0.
        	int itemNum = 1;
        	if (str_itemNum != null && !str_itemNum.equals(""))
        	{
        		itemNum = Integer.valueOf(str_itemNum);
        	}
        	
            // Price is the one required field. If it is missing or empty, the call ends silently
            // and the listener receives no pay result.
            if (str_price == null || str_price.equals(""))
            	return;

            // Float.valueOf accepts text such as "6" or "6.00"; getPayIntent later truncates the
            // parsed value to an int.
            float price = Float.valueOf(str_price);
            
            if (roleName == null)
            	roleName = "";
            if (roleID == null)
            	roleID = "";
            if (rate == null)
            	rate = "";
            if (userID == null)
            	userID = "";
            if (accessToken == null)
            	accessToken = "";
            if (payCallbackURL == null)
            	payCallbackURL = "";
            if (appName == null)
            	appName = "";
            int roleLevel = 0;
            if (str_roleLevel != null && !str_roleLevel.equals(""))
            	roleLevel = Integer.valueOf(str_roleLevel);
            int money = 0;
            if (str_money != null && !str_money.equals(""))
            	money = Integer.valueOf(str_money);
            
            //调用支付
            if (!payCallbackURL.equals("")){
                Intent intent = getPayIntent(_isLandScape, orderNo, itemId, itemName, itemNum, price, serviceID, roleName, roleID, rate,
                		userID, accessToken, appName, serviceName, roleLevel, money, vipLevel, factionName, payCallbackURL);
                intent.putExtra("function_code", 1025);	
                intent.putExtra("login_bg_transparent", _isBgTransparent); 
                // The pay result is not returned by this call; it arrives later through
                // mPayCallback.onFinished.
                Matrix.invokeActivity(_activity, intent, mPayCallback);
            }
            
		}
	}

}
