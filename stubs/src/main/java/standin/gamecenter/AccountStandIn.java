/* Stand-in for the game-center account server (sign-in, SMS codes, real-name), served by GameCenterServer on loopback. */
package standin.gamecenter;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game-center account server (a sign-in service), mounted at /account. It answers
 * from the accounts it is given (addAccount) or registers (CommonAccount.register with a password):
 * password login (UserIntf.login, password as MD5 hex),
 * login by the session cookies Q/T (CommonAccount.getUserInfo), SMS codes
 * (CommonAccount.sendSmsCode; condition 1 only to an existing account) and SMS register-and-login
 * (CommonAccount.register), password reset by SMS code (CommonAccount.findAccountPwd) or by the
 * account's access token (CommonAccount.mobileResetPassByToken), password change with the old
 * password (CommonAccount.modifyAccountPwd), real-name
 * status and registration (CommonAccount.getRealNameInfo / realNameRegister). Answers are
 * {"errno":0,"errmsg":"","data":{..}}; a login sets the cookies Q and T. The user info of the
 * account a login's access token belongs to (type=get_userinfo_by_token&token=..) answers
 * {"status":"ok","data":{"id":qid,"name":..,"avatar":""}} or {"status":"error","msg":..}.
 * The forum page (forumUrl(); its path names the login domain, since the SDK puts the session
 * cookies only on pages whose address names it) greets the account of the Q/T cookies it is sent.
 */
public class AccountStandIn implements GameCenterServer.Service {

    static class Account {
        final String name;
        final String qid;
        String passwordMd5;
        String token;
        int realNameStatus;

        Account(String name, String qid, String passwordMd5) {
            this.name = name;
            this.qid = qid;
            this.passwordMd5 = passwordMd5;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextQid = 100001;
    private GameCenterServer server;

    public static AccountStandIn mountOn(GameCenterServer server) {
        AccountStandIn s = new AccountStandIn();
        s.server = server;
        server.mount("/account", s);
        return s;
    }

    /** The user-info URL the access token is appended to. */
    public String userInfoUrl() {
        return server.url("/account/mobileSDK/api.php?type=get_userinfo_by_token&token=");
    }

    public synchronized String addAccount(String name, String password) throws Exception {
        Account a = new Account(name, String.valueOf(nextQid++), md5(password));
        accounts.put(name, a);
        return a.qid;
    }

    /** Gives the account a registered real name; its status follows from the ID number's birth date. */
    public void setRealName(String account, String name, String idCard) {
        accounts.get(account).realNameStatus = statusOf(name, idCard);
    }

    /** The forum page's address. */
    public String forumUrl() {
        return server.url("/account/m.sdkhost.example/bbs");
    }

    /** The last SMS code sent to this account, or null. */
    public String lastSmsCode(String account) {
        return smsCodes.get(account);
    }

    @Override
    public GameCenterServer.Answer handle(GameCenterServer.Call call) throws Exception {
        Map<String, String> p = call.params;
        String method = p.get("method");
        if ("get_userinfo_by_token".equals(p.get("type"))) {
            Account a = byToken(null, p.get("token"));
            return GameCenterServer.Answer.json(a == null ? "{\"status\":\"error\",\"msg\":\"invalid access token\"}"
                    : "{\"status\":\"ok\",\"data\":{\"id\":\"" + a.qid + "\",\"name\":\"" + a.name
                    + "\",\"avatar\":\"\"}}");
        }
        if (call.path.endsWith("/bbs")) {
            Account a = bySession(call.headers.get("Cookie"));
            GameCenterServer.Answer page = new GameCenterServer.Answer();
            page.body = "<html><body>" + (a == null ? "请登录" : "欢迎 " + a.name) + "</body></html>";
            return page.header("Content-Type", "text/html; charset=utf-8");
        }
        if (method == null || (p.get("appid") == null && p.get("appkey") == null)) {
            return error(5099, "bad request");
        }
        switch (method) {
            case "UserIntf.login": {
                Account a = accounts.get(nvl(p.get("username")));
                if (nvl(p.get("username")).isEmpty()) {
                    return error(5006, "请输入帐号");
                }
                if (a == null) {
                    return error(5007, "帐号不存在");
                }
                if (!a.passwordMd5.equalsIgnoreCase(nvl(p.get("password")))) {
                    return error(5009, "密码错误");
                }
                return login(a);
            }
            case "CommonAccount.getUserInfo": {
                Account a = bySession(call.headers.get("Cookie"));
                return a == null ? error(4010207, "登录已过期") : login(a);
            }
            case "CommonAccount.sendSmsCode": {
                String account = nvl(p.get("account"));
                if (!account.matches("1\\d{10}")) {
                    return error(1034, "手机号格式不正确");
                }
                if ("1".equals(p.get("condition")) && !accounts.containsKey(account)) {
                    return error(5007, "帐号不存在");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(account, code);
                return GameCenterServer.Answer.json("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"sent\":1}}");
            }
            case "CommonAccount.register": {
                String account = nvl(p.get("account"));
                if (p.get("smscode") == null) {
                    if (account.isEmpty()) {
                        return error(1030, "帐号为空");
                    }
                    if (accounts.containsKey(account)) {
                        return error(213, "用户名已存在");
                    }
                    accounts.put(account, new Account(account, String.valueOf(nextQid++), nvl(p.get("password"))));
                    return login(accounts.get(account));
                }
                String code = smsCodes.get(account);
                if (code == null || !code.equals(p.get("smscode"))) {
                    return error(1351, "验证码错误");
                }
                smsCodes.remove(account);
                Account a = accounts.get(account);
                if (a == null) {
                    addAccount(account, Long.toHexString(random.nextLong()));
                    a = accounts.get(account);
                }
                return login(a);
            }
            case "CommonAccount.findAccountPwd": {
                Account a = accounts.get(nvl(p.get("account")));
                if (a == null) {
                    return error(5007, "帐号不存在");
                }
                String code = smsCodes.get(a.name);
                if (code == null || !code.equals(p.get("smscode"))) {
                    return error(1351, "验证码错误");
                }
                smsCodes.remove(a.name);
                return newPassword(a, p.get("newpwd"));
            }
            case "CommonAccount.mobileResetPassByToken": {
                Account a = byToken(null, p.get("token"));
                if (a == null || !a.name.equals(p.get("account"))) {
                    return error(4010201, "未登录");
                }
                return newPassword(a, p.get("password"));
            }
            case "CommonAccount.modifyAccountPwd": {
                Account a = accounts.get(nvl(p.get("account")));
                if (a == null) {
                    return error(5007, "帐号不存在");
                }
                if (!a.passwordMd5.equalsIgnoreCase(nvl(p.get("oldpwd")))) {
                    return error(5009, "密码错误");
                }
                return newPassword(a, p.get("newpwd"));
            }
            case "CommonAccount.getRealNameInfo":
            case "CommonAccount.realNameRegister": {
                Account a = byToken(p.get("qid"), p.get("access_token"));
                if (a == null) {
                    a = bySession(call.headers.get("Cookie"));
                }
                if (a == null) {
                    return error(4010201, "未登录");
                }
                if (method.equals("CommonAccount.realNameRegister")) {
                    int status = statusOf(nvl(p.get("realname")), nvl(p.get("idcard")));
                    if (status < 0) {
                        return error(4010301, "身份信息不正确");
                    }
                    a.realNameStatus = status;
                }
                return GameCenterServer.Answer.json("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"qid\":\"" + a.qid
                        + "\",\"status\":" + a.realNameStatus + "}}");
            }
            default:
                return error(5099, "unknown method");
        }
    }

    /** 2 adult, 1 minor, -1 when name or ID number (18 chars, yyyyMMdd at 6) is not valid. */
    static int statusOf(String name, String idCard) {
        if (name.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears() >= 18 ? 2 : 1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Sets the account's password (its MD5, as sent). */
    private static GameCenterServer.Answer newPassword(Account a, String passwordMd5) {
        a.passwordMd5 = nvl(passwordMd5);
        return GameCenterServer.Answer.json("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"qid\":\"" + a.qid + "\"}}");
    }

    private GameCenterServer.Answer login(Account a) {
        a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        String q = "q" + Long.toHexString(random.nextLong());
        String t = "t" + Long.toHexString(random.nextLong());
        sessions.put(q + "|" + t, a.name);
        return GameCenterServer.Answer.json("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"access_token\":\"" + a.token
                + "\",\"qid\":\"" + a.qid + "\",\"username\":\"" + a.name + "\"}}")
                .header("Set-Cookie", "Q=" + q + "; path=/").header("Set-Cookie", "T=" + t + "; path=/");
    }

    private Account bySession(List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return null;
        }
        String q = null;
        String t = null;
        for (String header : cookieHeaders) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (c.startsWith("Q=")) {
                    q = c.substring(2);
                } else if (c.startsWith("T=")) {
                    t = c.substring(2);
                }
            }
        }
        String name = sessions.get(q + "|" + t);
        return name == null ? null : accounts.get(name);
    }

    private Account byToken(String qid, String token) {
        for (Account a : accounts.values()) {
            if ((qid == null || a.qid.equals(qid)) && a.token != null && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private static GameCenterServer.Answer error(int errno, String msg) {
        return GameCenterServer.Answer.json("{\"errno\":" + errno + ",\"errmsg\":\"" + msg + "\"}");
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }

    static String md5(String s) throws Exception {
        return GameCenterServer.md5(s.getBytes("UTF-8"));
    }
}
