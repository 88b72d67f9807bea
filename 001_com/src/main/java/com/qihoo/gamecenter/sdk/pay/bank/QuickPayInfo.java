package com.qihoo.gamecenter.sdk.pay.bank;

import android.content.Context;
import android.os.Build;

import com.qihoo.gamecenter.sdk.common.utils.FileUtils;

import org.json.JSONObject;

/** The JSON fields quick_info (card data) and risk_control (device facts) of the bank-card requests. */
public class QuickPayInfo {

    private static String json(String... kv) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null && kv[i + 1].length() > 0) {
                    obj.put(kv[i], kv[i + 1]);
                }
            }
        } catch (Exception ignored) {
        }
        return obj.length() == 0 ? "" : obj.toString();
    }

    public static String build(Context context, String cardNo, String cardStartDate, String cardCvv,
                               String cardHolderName, String cardCertNo, String identityCode, String phoneNo,
                               String bankMobileNo, String imsi, String cardConfirmDate, String cardHolderMobile) {
        return json("card_no", cardNo, "card_start_date", cardStartDate, "card_cvv", cardCvv,
                "card_holder_name", cardHolderName, "card_cert_no", cardCertNo, "identity_code", identityCode,
                "phone_no", phoneNo, "bank_mobile_no", bankMobileNo, "imsi", imsi,
                "card_confirm_date", cardConfirmDate, "card_holder_mobile", cardHolderMobile);
    }

    public static String buildQuickInfo(Context context, String bindId, String cardNo, String subBankCode) {
        return json("bind_id", bindId, "card_no", cardNo, "sub_bank_code", subBankCode);
    }

    public static String buildUnbindInfo(Context context, String bindId, String subBankCode) {
        return json("bind_id", bindId, "sub_bank_code", subBankCode);
    }

    public static String buildBasic(Context context) {
        return json("m2", FileUtils.getM2(context));
    }

    public static String buildRiskControl(Context context) {
        return json("m2", FileUtils.getM2(context), "model", Build.MODEL, "os", Build.VERSION.RELEASE,
                "pkg", context.getPackageName());
    }
}
