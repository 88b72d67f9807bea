/* Stand-in for the game-center pay server (billing), served by GameCenterServer on loopback: orders stay unpaid. */
package standin.gamecenter;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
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

/**
 * Stand-in for the game-center pay server (billing), mounted at /pay. It checks each request's
 * sign (md5 of the sorted non-empty values joined by "#", then "#" and the app secret), opens the
 * k/d envelope (k: the DES key under this server's RSA key, d: the signed parameters under the DES
 * key) and answers bank-card pay, verify codes, bound cards, card checks, unbinding, pin-free
 * limits and the coin balance. Every order stays unpaid: only a test's own call (markPaid) makes
 * the next order paid.
 */
public class PayStandIn implements GameCenterServer.Service {
    private final String appSecret;
    private final KeyPair rsa;
    private final Map<String, List<String>> boundCards = new ConcurrentHashMap<String, List<String>>();
    private final Map<String, Long> limits = new ConcurrentHashMap<String, Long>();
    private final Map<String, Long> balances = new ConcurrentHashMap<String, Long>();
    /** Orders created, by order id: their parameters. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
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

    @Override
    public GameCenterServer.Answer handle(GameCenterServer.Call call) throws Exception {
        String path = call.path.substring("/pay".length());
        Map<String, String> p = call.params;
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
                String orderId = createOrder(p);
                int status = payNextOrder ? 1 : 0;
                payNextOrder = false;
                return json("{\"error_code\":0,\"error\":\"\",\"order_id\":\"" + orderId + "\",\"status\":" + status
                        + ",\"need_send_sms\":" + (status == 1 ? 0 : 1) + ",\"has_send_sms\":" + (status == 1 ? 0 : 1)
                        + ",\"interval\":60,\"smscodelen\":6,\"channel_type\":\"BANK_QUICKPAY\"}");
            }
            case "/bankpay/getverify.json":
                if (!orders.containsKey(String.valueOf(p.get("order_id")))) {
                    return error(4009801, "订单不存在");
                }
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
