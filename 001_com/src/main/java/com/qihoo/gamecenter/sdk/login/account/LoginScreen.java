package com.qihoo.gamecenter.sdk.login.account;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.core.model.LoginParams;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginUtils;
import com.qihoo.gamecenter.sdk.login.impl.realname.SdkHelper;
import com.qihoo.gamecenter.sdk.login.realname.PasswordEncoder;
import com.qihoo.gamecenter.sdk.login.realname.RealNameResult;
import com.qihoo.gamecenter.sdk.login.realname.RegisterUtils;
import com.qihoo.gamecenter.sdk.suspend.SettingsScreen;
import com.qihoo.gamecenter.sdk.suspend.storage.FloatSettings;
import com.qihoo.gamecenter.sdk.support.wxlogin.LoginResult;
import com.qihoo.gamecenter.sdk.support.wxlogin.WxLoginHelper;

import org.json.JSONObject;

/**
 * The login screen of functions 257 (login) and 258 (switch account): account and password, or
 * account and SMS code, or WeChat. 257 first tries the cached login of the last account while
 * auto login is on (FloatSettings); the intent's show_autologin_switch shows its check box. A
 * successful login answers the game with the server's result; a failed one shows the error.
 * It also registers a new name (account and password) and resets a forgotten password: a phone
 * account gets a find-password SMS code and sets the password field as its new password with it;
 * other accounts get the find-password page. A successful register or reset logs in.
 */
public class LoginScreen {
    private final ContainerActivity host;
    private final LoginLogic logic;
    private final boolean showAutoLoginSwitch;
    private EditText account;
    private EditText password;
    private EditText smsCode;
    private TextView message;

    private LoginScreen(ContainerActivity host, Intent intent) {
        this.host = host;
        this.logic = LoginLogic.create(host, intent);
        this.showAutoLoginSwitch = intent.getBooleanExtra("show_autologin_switch", false);
    }

    public static LoginScreen start(ContainerActivity host, Intent intent, boolean switchAccount) {
        LoginScreen screen = new LoginScreen(host, intent);
        screen.show();
        if (!switchAccount && FloatSettings.isAutoLogin(host) && screen.logic.tryAutoLoginBySdk(true)) {
            screen.account.setText(screen.logic.getCurrentAccount());
            screen.login(screen.logic.getCurrentAccount(), null,
                    screen.logic.buildLoginParams(false, false, null, null));
        }
        return screen;
    }

    private void show() {
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        account = field("帐号/手机号", InputType.TYPE_CLASS_TEXT);
        password = field("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        smsCode = field("短信验证码", InputType.TYPE_CLASS_NUMBER);
        message = new TextView(host);
        root.addView(account);
        root.addView(password);
        root.addView(smsCode);
        root.addView(button("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClicked();
            }
        }));
        root.addView(button("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        }));
        root.addView(button("微信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWeixin();
            }
        }));
        root.addView(button("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        }));
        root.addView(button("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        }));
        root.addView(button("重置密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        }));
        if (showAutoLoginSwitch) {
            root.addView(SettingsScreen.autoLoginBox(host));
        }
        root.addView(message);
        host.setContentView(root);
    }

    private EditText field(String hint, int type) {
        EditText e = new EditText(host);
        e.setHint(hint);
        e.setInputType(type);
        return e;
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(host);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    private void onLoginClicked() {
        String name = account.getText().toString().trim();
        String pwd = password.getText().toString();
        String code = smsCode.getText().toString().trim();
        logic.resetLoginState();
        logic.setCurrentAccount(name);
        logic.setLoginManual(true);
        LoginParams params;
        if (!TextUtils.isEmpty(code)) {
            logic.setLoginType(5);
            logic.setLoginPassword(code);
            params = logic.buildLoginParams(true, false, name, null);
        } else {
            logic.setLoginType(2);
            params = logic.buildLoginParams(true, false, name, TextUtils.isEmpty(pwd) ? "" : PasswordEncoder.encode(pwd));
        }
        login(name, pwd, params);
    }

    private void login(final String name, final String pwd, LoginParams params) {
        message.setText("");
        logic.startLogin(new LoginResultCallback() {
            @Override
            public void onResult(JSONObject res) {
                int errno = res.optInt("errno", -1);
                if (errno == 0) {
                    JSONObject data = res.optJSONObject("data");
                    if (data != null && data.has("qid")) {
                        LoginCookieUtils.setQid(host, data.optString("qid"));
                    }
                    logic.onLoginSuccess(res, name, pwd, false);
                    host.answer(res.toString());
                } else {
                    message.setText(LoginUrls.getLoginErrMsg(errno, res.optString("errmsg")));
                }
            }
        }, params);
    }

    private void requestSmsCode() {
        new SmsCodeFetcher(host, "").fetchSmsCode(1, account.getText().toString().trim(),
                SmsCodeFetcher.SmsSendType.AlwaysSend, new SmsCodeListener() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject res = new JSONObject(result);
                            int errno = res.optInt("errno", -1);
                            message.setText(errno == 0 ? "验证码已发送" : LoginUrls.getLoginErrMsg(errno, res.optString("errmsg")));
                        } catch (Exception e) {
                            message.setText(LoginUrls.getLoginErrMsg(-1, ""));
                        }
                    }
                });
    }

    private void loginWithWeixin() {
        WxLoginHelper helper = new WxLoginHelper();
        helper.init(host);
        helper.doWxAuth2(host, new WxLoginHelper.LoginCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                message.setText(TextUtils.isEmpty(result.loginToastTxt) ? result.loginResMessage : result.loginToastTxt);
            }
        });
    }

    private void register() {
        final String name = account.getText().toString().trim();
        final String pwd = password.getText().toString();
        message.setText("");
        new Thread() {
            public void run() {
                final RealNameResult res = RegisterUtils.doNameRegister(host, name, pwd, "", "");
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAccountSaved(res);
                    }
                });
            }
        }.start();
    }

    private void findPassword() {
        String name = account.getText().toString().trim();
        if (!LoginUtils.isPhoneAccount(host, name)) {
            Intent page = new Intent(host, ContainerActivity.class);
            page.putExtra("function_code", ContainerActivity.FUNC_WEBVIEW);
            page.putExtra("WEBVIEW_LAYER_EXTRA_URL", LoginUrls.getFindPwdUrl(host, name));
            host.startActivity(page);
            return;
        }
        new SmsCodeFetcher(host, "").fetchSmsCode(1, name, SmsCodeFetcher.SmsSendType.AccountExist, new SmsCodeListener() {
            @Override
            public void onResult(String result) {
                RealNameResult res = SdkHelper.parseResult("LoginScreen", host, result, "");
                message.setText(res.status == 0 ? "验证码已发送" : errorOf(res));
            }
        });
    }

    private void resetPassword() {
        final String name = account.getText().toString().trim();
        final String code = smsCode.getText().toString().trim();
        final String pwd = password.getText().toString();
        message.setText("");
        new Thread() {
            public void run() {
                String url = LoginUrls.getSetNewPwdBySmsCodeUrl(host, name, code, PasswordEncoder.encode(pwd), "");
                final RealNameResult res = SdkHelper.parseResult("LoginScreen", host, HttpClient.request(host, url, null), url);
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAccountSaved(res);
                    }
                });
            }
        }.start();
    }

    /** After a register or a password reset: logs in with the account and password typed, or shows the error. */
    private void onAccountSaved(RealNameResult res) {
        if (res != null && res.status == 0) {
            smsCode.setText("");
            onLoginClicked();
        } else {
            message.setText(errorOf(res));
        }
    }

    private static String errorOf(RealNameResult res) {
        String errmsg = res == null || res.json == null ? "" : res.json.optString("errmsg");
        return RegisterUtils.getRegisterErrorMessage(res == null ? -1 : res.status, errmsg);
    }
}
