package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.common.http.PayServer;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.login.realname.RealNameRegisterUtils;
import com.qihoo.gamecenter.sdk.pay.callback.PayCallback;
import com.qihoo.gamecenter.sdk.pay.callback.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.PaySelectorGrid;
import com.qihoo.gamecenter.sdk.pay.risk.BankCardPayTask;
import com.qihoo.gamecenter.sdk.pay.risk.QihooBiBalanceTask;
import com.qihoo.gamecenter.sdk.pay.weixin.WeixinPayHandler;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The pay screen of function 1025: the product and amount from the game's intent, the pay types
 * (bank card, WeChat, platform coins) and the chosen type's request. The game gets
 * {"error_code":0,...} only for a paid order; an order left unpaid answers -1.
 */
public class APayContainer {
    /** The order last handed to Heepay / a WeChat web page, read back when the player returns. */
    public static String weixinHeepayOrderId;
    public static String weixinWapOrderId;

    static final String[] PAY_TYPES = {"银行卡", "微信支付", "平台币"};

    private final ContainerActivity host;
    private final Intent intent;
    private final LinearLayout detail;
    private final TextView message;

    private APayContainer(ContainerActivity host, Intent intent) {
        this.host = host;
        this.intent = intent;
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView product = new TextView(host);
        product.setText("商品：" + intent.getStringExtra("product_name") + "  金额：" + intent.getStringExtra("amount") + "元");
        root.addView(product);
        PaySelectorGrid grid = new PaySelectorGrid(host);
        grid.setColumnCount(PAY_TYPES.length);
        grid.setSelectorFactory(new PaySelectorGrid.SelectorFactory() {
            @Override
            public boolean onDeselected(View selected, String title, int index) {
                return true;
            }

            @Override
            public boolean onSelected(View selected, String title, int index) {
                choose(index);
                return true;
            }

            @Override
            public View createSelectorView(View cacheToUse, String title, int index) {
                TextView v = cacheToUse instanceof TextView ? (TextView) cacheToUse : new TextView(APayContainer.this.host);
                v.setText(title);
                return v;
            }

            @Override
            public View getSpecialView() {
                return null;
            }

            @Override
            public Pair<View, String> getSpecialItem() {
                return null;
            }
        });
        grid.bindData(PAY_TYPES);
        root.addView(grid);
        detail = new LinearLayout(host);
        detail.setOrientation(LinearLayout.VERTICAL);
        root.addView(detail);
        message = new TextView(host);
        root.addView(message);
        host.setContentView(root);
    }

    /** Opens the pay screen, after the pay-time real-name check when one is required. */
    public static void start(final ContainerActivity host, final Intent intent) {
        boolean checking = RealNameRegisterUtils.checkPayRealName(host, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                new APayContainer(host, intent);
            }
        });
        if (!checking) {
            new APayContainer(host, intent);
        }
    }

    private void choose(int index) {
        detail.removeAllViews();
        message.setText("");
        if (index == 0) {
            showBankCard();
        } else if (index == 1) {
            payWithWeixin();
        } else {
            showBalance();
        }
    }

    private EditText field(String hint) {
        EditText e = new EditText(host);
        e.setHint(hint);
        detail.addView(e);
        return e;
    }

    private void showBankCard() {
        final EditText cardNo = field("银行卡号");
        final EditText holder = field("持卡人姓名");
        final EditText certNo = field("身份证号");
        final EditText phone = field("银行预留手机号");
        Button pay = new Button(host);
        pay.setText("支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BankCardPayTask(host, false, new HttpTask.Callback<BankCardPayTask.PayResult>() {
                    @Override
                    public void onResult(BankCardPayTask.PayResult r) {
                        if (r == null) {
                            message.setText("网络错误，请稍后再试");
                        } else if (!r.isSuccess()) {
                            message.setText(r.getErrorMsg());
                        } else if (r.getStatus() == 1) {
                            finish(PayResultCode.SUCCESS, r.getOrderId(), "支付成功");
                        } else {
                            finish(PayResultCode.FAILURE, r.getOrderId(), "未支付");
                        }
                    }
                }, intent).execute(text(cardNo), "", "", text(holder), text(certNo), intent.getStringExtra("amount"),
                        "", text(phone), "", "", "", "1", "", "", "", "", "");
            }
        });
        detail.addView(pay);
    }

    private void payWithWeixin() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_key", FileUtils.getAppKey(host));
        params.put("amount", intent.getStringExtra("amount"));
        params.put("product_id", intent.getStringExtra("product_id"));
        params.put("app_order_id", intent.getStringExtra("app_order_id"));
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("bank_code", "WEIXIN");
        String query = FileUtils.buildParamString(params, FileUtils.getAppSecret(host));
        new WeixinPayHandler().startWeixinPay(host, PayServer.url("/recharge/create_order.json?") + query,
                new PayCallback() {
                    @Override
                    public void onResult(int code, String orderId, String msg) {
                        finish(code, orderId, msg);
                    }
                });
    }

    private void showBalance() {
        new QihooBiBalanceTask(host, new HttpTask.Callback<QihooBiBalanceTask.BalanceResult>() {
            @Override
            public void onResult(QihooBiBalanceTask.BalanceResult r) {
                message.setText(r == null || !r.isSuccess() ? "查询余额失败" : "平台币余额：" + r.getBalance());
            }
        }).execute(intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"));
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    /** Answers the game: error_code 0 paid, the login codes as they are, -1 otherwise. */
    private void finish(int code, String orderId, String msg) {
        int errorCode = code == PayResultCode.SUCCESS || code == PayResultCode.TOKEN_INVALID
                || code == PayResultCode.QT_INVALID ? code : -1;
        try {
            host.answer(new JSONObject().put("error_code", errorCode).put("error_msg", msg == null ? "" : msg)
                    .put("order_id", orderId == null ? "" : orderId).toString());
        } catch (Exception e) {
            host.answer("{\"error_code\":-1,\"error_msg\":\"\"}");
        }
    }
}
