/* Stand-in for the game-center pay server (billing), served by GameCenterServer on loopback: orders stay unpaid. */
package standin.gamecenter;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the game-center pay server (billing), mounted at /pay. It checks each request's
 * sign (md5 of the sorted non-empty values joined by "#", then "#" and the app secret), opens the
 * k/d envelope (k: the DES key under this server's RSA key, d: the signed parameters under the DES
 * key) and answers bank-card pay, verify codes, bound cards, card checks, unbinding, pin-free
 * limits, WeChat orders and the coin balance. A bank-card order asks for the SMS code that
 * getverify sends for it and is confirmed when sent again with that code; a WeChat order answers
 * code "S" with the paydata of weixinChannel (WEIXIN_SDK, HEEPAY_WEIXIN or a *_WAP page served
 * here). Every order stays unpaid: only a test's own call (markPaid) makes the next order paid.
 */
public class PayStandIn implements GameCenterServer.Service {
    private final String appSecret;
    private final KeyPair rsa;
    private final Map<String, List<String>> boundCards = new ConcurrentHashMap<String, List<String>>();
    private final Map<String, Long> limits = new ConcurrentHashMap<String, Long>();
    private final Map<String, Long> balances = new ConcurrentHashMap<String, Long>();
    /** Orders created, by order id: their parameters. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    /** SMS codes sent by getverify, by order id and by the phone they went to. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> smsSent = new ConcurrentHashMap<String, String>();
    /** Bank-card orders waiting for their SMS code, by user id and app order id. */
    private final Map<String, String> awaitingCode = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private GameCenterServer server;
    /** The channel a WeChat order is paid through; its WeChat app id. */
    public volatile String weixinChannel = "WEIXIN_SDK";
    public volatile String weixinAppId = "YOUR_WEIXIN_APPID";
    private volatile boolean payNextOrder;
    private int nextOrder = 1;
    private int nextBind = 1;

    private PayStandIn(String appSecret) throws Exception {
        this.appSecret = appSecret;
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        rsa = gen.generateKeyPair();
    }

    public static PayStandIn mountOn(GameCenterServer server, String appSecret) throws Exception {
        PayStandIn s = new PayStandIn(appSecret);
        s.server = server;
        server.mount("/pay", s);
        return s;
    }

    /** The public key (X.509, Base64) the client wraps its DES keys with. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    /** Test only: the next order is reported paid. */
    public void markPaid() {
        payNextOrder = true;
    }

    public synchronized String bindCard(String userId, String bank, String cardNo) {
        String bindId = "B" + (nextBind++);
        boundCards.computeIfAbsent(userId, k -> new ArrayList<String>())
                .add("{\"bind_id\":\"" + bindId + "\",\"bank\":\"" + bank + "\",\"cardtype\":\"DC\",\"channel_type\":\"BANK_QUICKPAY\",\"cardlastno\":\""
                        + cardNo.substring(cardNo.length() - 4) + "\",\"sub_bank_code\":\"" + bank + "\"}");
        return bindId;
    }

    public void setBalance(String userId, long balance) {
        balances.put(userId, balance);
    }

    /** The SMS code last sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        return smsSent.get(phone);
    }

    @Override
    public GameCenterServer.Answer handle(GameCenterServer.Call call) throws Exception {
        String path = call.path.substring("/pay".length());
        Map<String, String> p = call.params;
        if (path.equals("/wap/weixin.html")) {
            GameCenterServer.Answer page = new GameCenterServer.Answer();
            page.body = "<html><body>微信支付 订单 " + p.get("order_id") + "：未支付</body></html>";
            return page.header("Content-Type", "text/html; charset=utf-8");
        }
        if (p.containsKey("k") && p.containsKey("d")) {
            p = open(p.get("k"), p.get("d"));
            if (p == null) {
                return error(4009909, "参数解密失败");
            }
        }
        if (!signOk(p)) {
            return error(4009909, "签名错误");
        }
        if (isEmpty(p.get("access_token"))) {
            return error(4010201, "access_token无效");
        }
        String user = p.get("user_id");
        switch (path) {
            case "/internal/mobile_pay.json":
            case "/recharge/create_order.json": {
                if ("WEIXIN".equals(p.get("bank_code"))) {
                    return weixinOrder(createOrder(p));
                }
                String key = user + "|" + p.get("app_order_id");
                String orderId = awaitingCode.get(key);
                String code = field(p.get("quick_info"), "identity_code");
                if (orderId == null || code == null) {
                    orderId = createOrder(p);
                    awaitingCode.put(key, orderId);
                    return json("{\"error_code\":0,\"error\":\"\",\"order_id\":\"" + orderId + "\",\"status\":0"
                            + ",\"need_send_sms\":1,\"has_send_sms\":0,\"smscodelen\":6,\"channel_type\":\"BANK_QUICKPAY\"}");
                }
                if (!code.equals(smsCodes.get(orderId))) {
                    return error(4009916, "验证码错误");
                }
                awaitingCode.remove(key);
                smsCodes.remove(orderId);
                return json("{\"error_code\":0,\"error\":\"\",\"order_id\":\"" + orderId + "\",\"status\":" + (takePaid() ? 1 : 0)
                        + ",\"need_send_sms\":0,\"has_send_sms\":0,\"channel_type\":\"BANK_QUICKPAY\"}");
            }
            case "/bankpay/getverify.json":
                if (!orders.containsKey(String.valueOf(p.get("order_id")))) {
                    return error(4009801, "订单不存在");
                }
                String sms = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(p.get("order_id"), sms);
                smsSent.put(String.valueOf(p.get("card_phone")), sms);
                return json("{\"error_code\":0,\"error\":\"\",\"order_id\":\"" + p.get("order_id") + "\",\"interval\":60}");
            case "/bankpay/get_bind_cards.json":
                return json("{\"error_code\":0,\"error_msg\":\"\",\"cards\":["
                        + String.join(",", boundCards.getOrDefault(user, new ArrayList<String>())) + "]}");
            case "/bankpay/query_card_no.json": {
                String cardNo = field(p.get("quick_info"), "card_no");
                if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
                    return error(4009801, "银行卡号不正确");
                }
                return json("{\"error_code\":0,\"cardtype\":\"DC\",\"channel_type\":\"BANK_QUICKPAY\",\"bank\":\"BANK"
                        + cardNo.substring(0, 4) + "\",\"bank_type\":\"DEBIT\",\"card_no\":\"" + cardNo
                        + "\",\"max_money\":5000,\"active\":0,\"highrisk\":0}");
            }
            case "/bankpay/unbind_card.json": {
                String bindId = field(p.get("quick_info"), "bind_id");
                List<String> cards = boundCards.getOrDefault(user, new ArrayList<String>());
                boolean removed = cards.removeIf(c -> c.contains("\"bind_id\":\"" + bindId + "\""));
                return removed ? json("{\"error_code\":0,\"error_msg\":\"\",\"bind_id\":\"" + bindId + "\"}")
                        : error(4009802, "未绑定此卡");
            }
            case "/bankpay/query_limit.json": {
                Long limit = limits.get(user);
                return json("{\"error_code\":0,\"pin_amount\":" + (limit == null ? 20000 : limit) + ",\"limit_switch\":"
                        + (limit == null ? 0 : 1) + ",\"has_mobilepwd\":\"0\",\"valid_amounts\":[20000,50000,100000]}");
            }
            case "/bankpay/set_limit.json": {
                long amount = Long.parseLong(p.get("pin_amount"));
                Long old = limits.put(user, amount);
                return old != null && old == amount ? error(4010201, "已设置") : json("{\"error_code\":0,\"error\":\"\"}");
            }
            case "/internal/pay_user_balance_v2.json":
                return json("{\"error_code\":0,\"error\":\"\",\"timestamp\":" + System.currentTimeMillis() + ",\"balance\":"
                        + balances.getOrDefault(user, 0L) + "}");
            default:
                return error(404, "unknown");
        }
    }

    private synchronized String createOrder(Map<String, String> p) {
        String orderId = "O" + (nextOrder++);
        orders.put(orderId, new LinkedHashMap<String, String>(p));
        return orderId;
    }

    private synchronized boolean takePaid() {
        boolean paid = payNextOrder;
        payNextOrder = false;
        return paid;
    }

    /**
     * A paid WeChat order answers its order id alone; one still to be paid answers code "S" and
     * the paydata of weixinChannel: the WeChat SDK's pay request, the Heepay trade codes or the
     * URL of a WAP page.
     */
    private GameCenterServer.Answer weixinOrder(String orderId) throws Exception {
        if (takePaid()) {
            return json("{\"error_code\":0,\"error\":\"\",\"order_id\":\"" + orderId + "\"}");
        }
        JSONObject payData = new JSONObject().put("channel_type", weixinChannel);
        if (weixinChannel.equals("WEIXIN_SDK")) {
            String nonce = Long.toHexString(random.nextLong());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + GameCenterServer.md5((orderId + nonce).getBytes("UTF-8"));
            payData.put("now_params", new JSONObject().put("appid", weixinAppId).put("partnerid", "PARTNER")
                    .put("prepayid", prepay).put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", time)
                    .put("sign", GameCenterServer.md5((weixinAppId + nonce + prepay + time + appSecret).getBytes("UTF-8")))
                    .toString());
        } else if (weixinChannel.equals("HEEPAY_WEIXIN")) {
            payData.put("bank_trade_code", "BT" + orderId).put("inner_trade_code", "IT" + orderId);
        } else {
            payData.put("url", server.url("/pay/wap/weixin.html?order_id=" + orderId));
        }
        return json(new JSONObject().put("error_code", 0).put("order_id", orderId).put("code", "S")
                .put("paydata", payData.toString()).toString());
    }

    /** RSA-unwraps the DES key, decrypts the signed parameter string and parses it. */
    private Map<String, String> open(String k, String d) {
        try {
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] key = rsaCipher.doFinal(Base64.getMimeDecoder().decode(k));
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            String plain = new String(des.doFinal(Base64.getMimeDecoder().decode(d)), "UTF-8");
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /** The sign covers every non-empty parameter except sign and the device ids added after signing. */
    private boolean signOk(Map<String, String> p) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey();
            if (!isEmpty(e.getValue()) && !key.equals("sign") && !key.equals("m2") && !key.equals("qdas_m2")
                    && !key.equals("oaid")) {
                sorted.put(key, e.getValue());
            }
        }
        StringBuilder values = new StringBuilder();
        for (String v : sorted.values()) {
            values.append(v).append('#');
        }
        return GameCenterServer.md5((values + appSecret).getBytes("UTF-8")).equals(p.get("sign"));
    }

    private static String field(String json, String name) throws Exception {
        if (json == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static GameCenterServer.Answer json(String body) {
        return GameCenterServer.Answer.json(body);
    }

    private static GameCenterServer.Answer error(int code, String msg) {
        return json("{\"error_code\":" + code + ",\"error\":\"" + msg + "\",\"error_msg\":\"" + msg + "\"}");
    }
}
