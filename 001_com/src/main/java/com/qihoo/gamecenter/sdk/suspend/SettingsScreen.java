package com.qihoo.gamecenter.sdk.suspend;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.account.LoginUrls;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginUtils;
import com.qihoo.gamecenter.sdk.login.impl.realname.SdkHelper;
import com.qihoo.gamecenter.sdk.login.realname.PasswordEncoder;
import com.qihoo.gamecenter.sdk.login.realname.RealNameResult;
import com.qihoo.gamecenter.sdk.login.realname.RegisterUtils;
import com.qihoo.gamecenter.sdk.suspend.storage.FloatSettings;

/**
 * The SDK's settings screen (function 2053): the auto-login switch FloatSettings keeps, saved as
 * it is switched, and the password change of the signed-in account (old and new password; a
 * phone account that has no password to give sets the new one with its access token). Closing
 * the screen answers the game.
 */
public class SettingsScreen {
    private static final String TAG = "SettingsScreen";
    private final ContainerActivity host;
    private EditText oldPassword;
    private EditText newPassword;
    private TextView message;

    private SettingsScreen(ContainerActivity host) {
        this.host = host;
    }

    public static SettingsScreen start(ContainerActivity host) {
        SettingsScreen screen = new SettingsScreen(host);
        screen.show();
        return screen;
    }

    private void show() {
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        oldPassword = field("原密码");
        newPassword = field("新密码");
        Button change = new Button(host);
        change.setText("修改密码");
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        message = new TextView(host);
        root.addView(autoLoginBox(host));
        root.addView(oldPassword);
        root.addView(newPassword);
        root.addView(change);
        root.addView(message);
        host.setContentView(root);
    }

    /** The 自动登录 check box: ticked as FloatSettings keeps it, saved as it is switched. */
    public static CheckBox autoLoginBox(final ContainerActivity host) {
        CheckBox autoLogin = new CheckBox(host);
        autoLogin.setText("自动登录");
        autoLogin.setChecked(FloatSettings.isAutoLogin(host));
        autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                FloatSettings.setAutoLogin(host, checked);
            }
        });
        return autoLogin;
    }

    private EditText field(String hint) {
        EditText e = new EditText(host);
        e.setHint(hint);
        e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return e;
    }

    private void changePassword() {
        final String account = LoginCookieUtils.getUsername();
        final String oldPwd = oldPassword.getText().toString();
        final String newPwd = newPassword.getText().toString();
        message.setText("");
        new Thread() {
            public void run() {
                String url;
                if (TextUtils.isEmpty(oldPwd) && LoginUtils.isPhoneAccount(host, account)) {
                    url = LoginUrls.getResetPwdByTokenUrl(host, account, LoginCookieUtils.getAccessToken(),
                            PasswordEncoder.encode(newPwd), "");
                } else {
                    url = RegisterUtils.buildModifyPwdUrl(host, account, oldPwd, newPwd, "2");
                }
                final RealNameResult res = SdkHelper.parseResult(TAG, host, HttpClient.request(host, url, null), url);
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errmsg = res.json == null ? "" : res.json.optString("errmsg");
                        message.setText(res.status == 0 ? "密码已修改" : RegisterUtils.getRegisterErrorMessage(res.status, errmsg));
                    }
                });
            }
        }.start();
    }
}
