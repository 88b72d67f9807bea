package com.qihoo.gamecenter.sdk.login.realname;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.RealNameStatusStore;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.impl.LoginResources;
import com.qihoo.gamecenter.sdk.login.impl.model.CommonParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Real-name registration (function 260) and the anti-addiction query (2052) at the account server,
 * for when no plug-in takes them. Both answer the game with
 * {"error_code":0,"content":{"ret":[{"status":N}]}} (0 unknown, 1 minor, 2 adult) and keep the
 * status for the pay checks. Both are for the account the SDK is signed in with (the intent's ids
 * only when none is).
 */
public class RealNameService {

    /** Asks the server for the user's real-name status. */
    public static void query(final ContainerActivity host, Intent intent) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.getRealNameInfo");
        request(host, intent, params, null);
    }

    /** Shows the form (name, ID number) and registers it. */
    public static void showRegister(final ContainerActivity host, final Intent intent) {
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(host);
        name.setHint("真实姓名");
        final EditText idNumber = new EditText(host);
        idNumber.setHint("身份证号");
        final TextView message = new TextView(host);
        Button submit = new Button(host);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("method", "CommonAccount.realNameRegister");
                params.put("realname", name.getText().toString().trim());
                params.put("idcard", idNumber.getText().toString().trim());
                request(host, intent, params, message);
            }
        });
        root.addView(name);
        root.addView(idNumber);
        root.addView(submit);
        root.addView(message);
        host.setContentView(root);
    }

    private static void request(final ContainerActivity host, Intent intent, HashMap<String, String> params,
                                final TextView message) {
        String qid = LoginCookieUtils.getQid();
        final String userId = TextUtils.isEmpty(qid) ? intent.getStringExtra("qihoo_user_id") : qid;
        String token = LoginCookieUtils.getAccessToken();
        params.put("qid", userId);
        params.put("access_token", TextUtils.isEmpty(token) ? intent.getStringExtra("access_token") : token);
        params.put("des", "0");
        params.putAll(CommonParams.get(host));
        final String url = FileNameParser.buildUrl(params, FileUtils.getAppId(host));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = toAnswer(host, userId, url == null ? null : HttpClient.request(host, url, null));
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null && !answer.contains("\"error_code\":0")) {
                            message.setText(errorText(answer));
                        } else {
                            host.answer(answer);
                        }
                    }
                });
            }
        }, "sdk-realname").start();
    }

    private static String toAnswer(ContainerActivity host, String userId, String body) {
        try {
            if (body == null) {
                return new JSONObject().put("error_code", -1)
                        .put("error_msg", LoginResources.getString(LoginResources.StringId.io_exception)).toString();
            }
            JSONObject res = new JSONObject(body);
            int errno = res.optInt("errno", -1);
            if (errno != 0) {
                return new JSONObject().put("error_code", errno).put("error_msg", res.optString("errmsg")).toString();
            }
            int status = res.getJSONObject("data").optInt("status");
            RealNameStatusStore.saveRealNameStatus(host, status, userId);
            JSONObject ret = new JSONObject().put("status", status);
            return new JSONObject().put("error_code", 0)
                    .put("content", new JSONObject().put("ret", new JSONArray().put(ret))).toString();
        } catch (Exception e) {
            return "{\"error_code\":-1,\"error_msg\":\"\"}";
        }
    }

    private static String errorText(String answer) {
        try {
            return new JSONObject(answer).optString("error_msg");
        } catch (Exception e) {
            return answer;
        }
    }
}
