package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.text.TextUtils;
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
import com.qihoo.gamecenter.sdk.common.net.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.realname.RealNameRegisterUtils;
import com.qihoo.gamecenter.sdk.pay.bank.BindCardInfo;
import com.qihoo.gamecenter.sdk.pay.callback.PayCallback;
import com.qihoo.gamecenter.sdk.pay.callback.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.PaySelectorGrid;
import com.qihoo.gamecenter.sdk.pay.risk.BankCardPayTask;
import com.qihoo.gamecenter.sdk.pay.risk.BindCardsTask;
import com.qihoo.gamecenter.sdk.pay.risk.CheckCardNumTask;
import com.qihoo.gamecenter.sdk.pay.risk.QihooBiBalanceTask;
import com.qihoo.gamecenter.sdk.pay.risk.QueryRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.risk.SetRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.risk.UnbindCreditCardTask;
import com.qihoo.gamecenter.sdk.pay.risk.VerifyCodeTask;
import com.qihoo.gamecenter.sdk.pay.weixin.WeixinPayHandler;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * The pay screen of function 1025: the product and amount from the game's intent, the pay types
 * (bank card, WeChat, platform coins) and the chosen type's request, for the account the SDK is
 * signed in with. The game gets {"error_code":0,...} only for a paid order; an order left unpaid
 * answers -1.
 */
public class APayContainer {
    /** The order last handed to Heepay / WeChat / a WeChat web page, read back when the player returns. */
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
        weixinHeepayOrderId = null;
        weixinWapOrderId = null;
        if (!TextUtils.isEmpty(LoginCookieUtils.getQid())) {
            intent.putExtra("qihoo_user_id", LoginCookieUtils.getQid()).putExtra("access_token", LoginCookieUtils.getAccessToken());
        }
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

    /**
     * Card form (number checked first), the SMS code of an order that asks for one (the order is
     * then sent again with it), the bound cards with unbind and the pin-free limit.
     */
    private void showBankCard() {
        final EditText cardNo = field("银行卡号");
        final EditText holder = field("持卡人姓名");
        final EditText certNo = field("身份证号");
        final EditText phone = field("银行预留手机号");
        Button pay = button("支付");
        final EditText code = field("短信验证码");
        final Button confirm = button("确认支付");
        code.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        final LinearLayout cards = new LinearLayout(host);
        cards.setOrientation(LinearLayout.VERTICAL);
        detail.addView(cards);
        final LinearLayout limit = new LinearLayout(host);
        limit.setOrientation(LinearLayout.VERTICAL);
        detail.addView(limit);
        final String[] orderId = new String[1];
        final HttpTask.Callback<BankCardPayTask.PayResult> answer = new HttpTask.Callback<BankCardPayTask.PayResult>() {
            @Override
            public void onResult(BankCardPayTask.PayResult r) {
                if (r != null && (r.getErrorCode() == BankCardPayTask.PayResult.CODE_VERIFY_REQUIRED
                        || r.isSuccess() && r.isNeedSendSms())) {
                    orderId[0] = r.isSuccess() ? r.getOrderId() : orderId[0];
                    message.setText(r.isSuccess() ? "请输入短信验证码" : r.getErrorMsg());
                    code.setVisibility(View.VISIBLE);
                    confirm.setVisibility(View.VISIBLE);
                    if (!r.isHasSendSms()) {
                        sendCode(orderId[0], text(phone));
                    }
                } else if (r == null) {
                    message.setText("网络错误，请稍后再试");
                } else if (!r.isSuccess()) {
                    message.setText(r.getErrorMsg());
                } else if (r.getStatus() == 1) {
                    finish(host, PayResultCode.SUCCESS, r.getOrderId(), "支付成功");
                } else {
                    finish(host, PayResultCode.FAILURE, r.getOrderId(), "未支付");
                }
            }
        };
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckCardNumTask(host, new BaseHttpTask.Callback<CheckCardNumTask.CheckCardNumResult>() {
                    @Override
                    public void onResult(CheckCardNumTask.CheckCardNumResult r) {
                        if (r == null || !r.isSuccess()) {
                            message.setText(r == null ? "网络错误，请稍后再试" : r.getErrorMsg());
                        } else {
                            new BankCardPayTask(host, false, answer, intent).execute(text(cardNo), "", "", text(holder),
                                    text(certNo), intent.getStringExtra("amount"), "", text(phone), "", "", "", "1", "", "", "", "", "");
                        }
                    }
                }).execute(qid(), token(), text(cardNo));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BankCardPayTask(host, false, answer, intent).execute(text(cardNo), "", "", text(holder), text(certNo),
                        intent.getStringExtra("amount"), text(code), text(phone), "", "", "", "1", "", "", "", "", "");
            }
        });
        showCards(cards);
        showLimit(limit);
    }

    private Button button(String label) {
        Button b = new Button(host);
        b.setText(label);
        detail.addView(b);
        return b;
    }

    private String qid() {
        return intent.getStringExtra("qihoo_user_id");
    }

    private String token() {
        return intent.getStringExtra("access_token");
    }

    /** Asks the server to send the order's SMS code to the card's phone. */
    private void sendCode(String orderId, String phone) {
        new VerifyCodeTask(host, intent, new HttpTask.Callback<VerifyCodeTask.VerifyCodeResult>() {
            @Override
            public void onResult(VerifyCodeTask.VerifyCodeResult r) {
                message.setText(r == null ? "网络错误，请稍后再试" : r.isSuccess() ? "验证码已发送" : r.getErrorMsg());
            }
        }).execute(orderId, phone);
    }

    /** The bound cards, each with its unbind button. */
    private void showCards(final LinearLayout cards) {
        new BindCardsTask(host, new HttpTask.Callback<BindCardsTask.BindCardsResult>() {
            @Override
            public void onResult(BindCardsTask.BindCardsResult r) {
                cards.removeAllViews();
                if (r == null || r.getCards() == null) {
                    return;
                }
                for (final BindCardInfo card : r.getCards()) {
                    TextView label = new TextView(host);
                    label.setText(card.getBank() + " 尾号" + card.getCardLastNo());
                    cards.addView(label);
                    Button unbind = new Button(host);
                    unbind.setText("解绑");
                    unbind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new UnbindCreditCardTask(host, new BaseHttpTask.Callback<UnbindCreditCardTask.UnbindCardResult>() {
                                @Override
                                public void onResult(UnbindCreditCardTask.UnbindCardResult u) {
                                    message.setText(u == null ? "网络错误，请稍后再试" : u.isSuccess() ? "已解绑" : u.getErrorMsg());
                                    showCards(cards);
                                }
                            }).execute(qid(), token(), card.getBindId(), card.getSubBankCode());
                        }
                    });
                    cards.addView(unbind);
                }
            }
        }).execute(qid(), token(), "1");
    }

    /** The pin-free limit and one button for each amount it may be set to. */
    private void showLimit(final LinearLayout limit) {
        new QueryRiskLimitTask(host, new BaseHttpTask.Callback<QueryRiskLimitTask.QueryRiskLimitResult>() {
            @Override
            public void onResult(QueryRiskLimitTask.QueryRiskLimitResult r) {
                limit.removeAllViews();
                if (r == null || !r.isSuccess()) {
                    return;
                }
                TextView label = new TextView(host);
                label.setText("免密支付额度：" + r.getPinAmount() + (r.isLimitSwitchOn() ? "" : "（未开启）"));
                limit.addView(label);
                for (final long amount : r.getValidAmounts() == null ? new long[0] : r.getValidAmounts()) {
                    Button set = new Button(host);
                    set.setText("设为" + amount);
                    set.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SetRiskLimitTask(host, new BaseHttpTask.Callback<SetRiskLimitTask.SetRiskLimitResult>() {
                                @Override
                                public void onResult(SetRiskLimitTask.SetRiskLimitResult s) {
                                    message.setText(s == null ? "网络错误，请稍后再试"
                                            : s.isSuccess() || s.isAlreadySet() ? "已设置" : s.getErrorMsg());
                                    showLimit(limit);
                                }
                            }).execute(qid(), token(), String.valueOf(amount));
                        }
                    });
                    limit.addView(set);
                }
            }
        }).execute(qid(), token(), "0");
    }

    private void payWithWeixin() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_key", FileUtils.getAppKey(host));
        params.put("amount", intent.getStringExtra("amount"));
        params.put("product_id", intent.getStringExtra("product_id"));
        params.put("app_order_id", intent.getStringExtra("app_order_id"));
        params.put("user_id", qid());
        params.put("access_token", token());
        params.put("bank_code", "WEIXIN");
        String query = FileUtils.buildParamString(params, FileUtils.getAppSecret(host));
        new WeixinPayHandler().startWeixinPay(host, PayServer.url("/recharge/create_order.json?") + query,
                new PayCallback() {
                    @Override
                    public void onResult(int code, String orderId, String msg) {
                        finish(host, code, orderId, msg);
                    }
                });
    }

    private void showBalance() {
        new QihooBiBalanceTask(host, new HttpTask.Callback<QihooBiBalanceTask.BalanceResult>() {
            @Override
            public void onResult(QihooBiBalanceTask.BalanceResult r) {
                message.setText(r == null || !r.isSuccess() ? "查询余额失败" : "平台币余额：" + r.getBalance());
            }
        }).execute(qid(), token());
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    /** The player is back on the pay screen from the channel an order was handed to: it is not known to be paid. */
    public static void onReturn(ContainerActivity host) {
        String orderId = weixinHeepayOrderId != null ? weixinHeepayOrderId : weixinWapOrderId;
        if (orderId != null) {
            weixinHeepayOrderId = null;
            weixinWapOrderId = null;
            finish(host, PayResultCode.FAILURE, orderId, "未支付");
        }
    }

    /** Answers the game: error_code 0 paid, the login codes as they are, -1 otherwise. */
    private static void finish(ContainerActivity host, int code, String orderId, String msg) {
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
