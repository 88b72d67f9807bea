package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.account.LoginScreen;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.realname.RealNameRegisterUtils;
import com.qihoo.gamecenter.sdk.login.realname.RealNameService;
import com.qihoo.gamecenter.sdk.login.realname.WebViewHelper;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;
import com.qihoo.gamecenter.sdk.suspend.SettingsScreen;
import com.qihoo.gamecenter.sdk.suspend.storage.FloatSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's screen. Reads "function_code" and the other extras of its intent, runs that function
 * and answers the game through the callback given to Matrix (once; closing the screen without an
 * answer gives the function's cancel answer).
 */
public class ContainerActivity extends Activity {
    public static final String FUNCTION_CODE = "function_code";
    public static final int FUNC_SELF_CHECK = 0;
    public static final int FUNC_LOGIN = 257;
    public static final int FUNC_SWITCH_ACCOUNT = 258;
    public static final int FUNC_REAL_NAME_REGISTER = 260;
    public static final int FUNC_WEBVIEW = 263;
    public static final int FUNC_LOGOUT = 265;
    public static final int FUNC_PAY = 1025;
    public static final int FUNC_BBS = 2049;
    public static final int FUNC_QUIT = 2050;
    public static final int FUNC_ANTI_ADDICTION_QUERY = 2052;
    public static final int FUNC_SETTINGS = 2053;

    private IDispatcherCallback mCallback;
    private boolean mAnswered;
    private int mFunctionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Matrix.screenOpened(this);
        Intent intent = getIntent();
        mFunctionCode = intent.getIntExtra(FUNCTION_CODE, FUNC_SELF_CHECK);
        mCallback = Matrix.takeCallback(intent);
        runFunction(mFunctionCode, intent);
    }

    private void runFunction(int code, Intent intent) {
        switch (code) {
            case FUNC_SELF_CHECK:
                selfCheck();
                break;
            case FUNC_QUIT:
                showQuit();
                break;
            case FUNC_LOGIN:
                LoginScreen.start(this, intent, false);
                break;
            case FUNC_SWITCH_ACCOUNT:
                LoginScreen.start(this, intent, true);
                break;
            case FUNC_REAL_NAME_REGISTER:
                if (!RealNameRegisterUtils.dispatchRealNameRegister(this, code, intent, answerer())) {
                    RealNameService.showRegister(this, intent);
                }
                break;
            case FUNC_ANTI_ADDICTION_QUERY:
                if (!RealNameRegisterUtils.dispatchAntiAddictionQuery(this, code, intent, answerer())) {
                    RealNameService.query(this, intent);
                }
                break;
            case FUNC_PAY:
                APayContainer.start(this, intent);
                break;
            case FUNC_WEBVIEW:
                showPage(intent.getStringExtra("WEBVIEW_LAYER_EXTRA_URL"));
                break;
            case FUNC_BBS:
                String bbs = FloatSettings.getBbsUrl(this);
                if (bbs == null || bbs.length() == 0) {
                    answer(json("error_code", -1, "error_msg", "no forum"));
                } else {
                    showForum(bbs);
                }
                break;
            case FUNC_LOGOUT:
                LoginCookieUtils.clearCookies();
                answer(json("errno", 0, "errmsg", ""));
                break;
            case FUNC_SETTINGS:
                SettingsScreen.start(this);
                break;
            default:
                answer(json("error_code", -1, "error_msg", "function " + code + " not available"));
                break;
        }
    }

    /** A web page (pay page, forum); closing it answers the game. */
    private void showPage(String url) {
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(url);
    }

    /** The forum page, loaded once WebViewHelper.checkLogin has set the signed-in account's cookies for it (or given up). */
    private void showForum(final String url) {
        final WebView web = new WebView(this);
        setContentView(web);
        WebViewHelper.checkLogin(web, url, new WebViewHelper.Callback2() {
            @Override
            public void onResult(boolean loggedIn) {
                web.loadUrl(url);
            }
        });
    }

    /** A callback that answers the game with what it gets. */
    private IDispatcherCallback answerer() {
        return new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                answer(data);
            }
        };
    }

    /** The SDK's set-up check: the app key must be in the manifest. */
    private void selfCheck() {
        if (Matrix.getAppKey(this).length() == 0) {
            answer(json("error_code", 1, "error_msg", "DC_APPKEY meta-data missing"));
        } else {
            answer(json("error_code", 0, "error_msg", "ok"));
        }
    }

    /** Quit screen: which 0 = back to the game, 2 = quit the game. */
    private void showQuit() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView msg = new TextView(this);
        msg.setText("确定退出游戏吗？");
        root.addView(msg);
        root.addView(quitButton("继续游戏", 0));
        root.addView(quitButton("退出游戏", 2));
        setContentView(root);
    }

    private Button quitButton(final String label, final int which) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(json("which", which, "label", label));
            }
        });
        return b;
    }

    /** Answers the game once and closes the screen. */
    public void answer(String data) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        if (mCallback != null) {
            mCallback.onFinished(data);
        }
        finish();
    }

    private String cancelAnswer() {
        switch (mFunctionCode) {
            case FUNC_LOGIN:
            case FUNC_SWITCH_ACCOUNT:
                return json("errno", -1, "errmsg", "cancel");
            case FUNC_PAY:
                return json("error_code", 1, "error_msg", "cancel");
            case FUNC_QUIT:
                return json("which", 0, "label", "cancel");
            case FUNC_SETTINGS:
                return json("error_code", 0, "error_msg", "");
            default:
                return json("error_code", -1, "error_msg", "cancel");
        }
    }

    /** Closes the screen with the function's cancel answer. */
    public void cancel() {
        answer(cancelAnswer());
    }

    /** Back on the pay screen from a pay channel (WeChat, Heepay, a pay page). */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFunctionCode == FUNC_PAY) {
            APayContainer.onReturn(this);
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        cancel();
        Matrix.screenClosed(this);
        super.onDestroy();
    }

    public static String json(String k1, Object v1, String k2, Object v2) {
        try {
            return new JSONObject().put(k1, v1).put(k2, v2).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
