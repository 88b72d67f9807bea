package com.qihoo.gamecenter.sdk.pay.bank;

import org.json.JSONArray;
import org.json.JSONObject;

/** A bank card as the pay server describes it (bound card or checked card number). */
public class BindCardInfo {
    private String bindId;
    private String bank;
    private String bankType;
    private String cardLastNo;
    private String cardNo;
    private long maxMoney = Long.MAX_VALUE;
    private String cardType;
    private String channelType;
    private int active;
    private int highRisk;
    private String subBankCode;
    private JSONArray uiFields;

    /** A bound card of get_bind_cards, or null without a bind id. */
    public static BindCardInfo fromJson(JSONObject json) {
        if (json == null || json.optString("bind_id").length() == 0) {
            return null;
        }
        BindCardInfo c = new BindCardInfo();
        c.bindId = json.optString("bind_id");
        c.bank = json.optString("bank");
        c.bankType = json.optString("bank_type");
        c.cardLastNo = json.optString("cardlastno");
        c.cardType = json.optString("cardtype");
        c.channelType = json.optString("channel_type");
        c.subBankCode = json.optString("sub_bank_code");
        c.maxMoney = json.optLong("max_money", Long.MAX_VALUE);
        return c;
    }

    public void setBank(String bank) { this.bank = bank; }
    public void setBankType(String bankType) { this.bankType = bankType; }
    public void setCardLastNo(String cardLastNo) { this.cardLastNo = cardLastNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public void setMaxMoney(long maxMoney) { this.maxMoney = maxMoney; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    public void setChannelType(String channelType) { this.channelType = channelType; }
    public void setActive(int active) { this.active = active; }
    public void setHighRisk(int highRisk) { this.highRisk = highRisk; }
    public void setSubBankCode(String subBankCode) { this.subBankCode = subBankCode; }
    public void setUiFields(JSONArray uiFields) { this.uiFields = uiFields; }

    public String getBindId() { return bindId; }
    public String getBank() { return bank; }
    public String getSubBankCode() { return subBankCode; }
    public String getCardLastNo() { return cardLastNo; }
    public long getMaxMoney() { return maxMoney; }

    @Override
    public String toString() {
        return bank + " " + cardType + " *" + cardLastNo + (bindId == null ? "" : " bind=" + bindId);
    }
}
