/*
 * Requests an SMS verification code on a new thread and delivers the parsed reply to a listener.
 * The request URL comes from LoginUrls.getSendSmsCodeUrl, the reply goes through HttpClient and
 * then SdkHelper, and the content is posted back through the Handler made in the constructor.
 * Because of that Handler, the constructor must run on a thread that has a Looper.
 */
package com.qihoo.gamecenter.sdk.login.account;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.realname.RealNameResult;
import com.qihoo.gamecenter.sdk.login.impl.realname.SdkHelper;

public class SmsCodeFetcher {
    private static final String TAG = "SmsCodeFetcher";
    private Context context;
    private Handler handler;
    private String fields;
    private String result;
    private SmsCodeListener listener;
    /**
     * Each constant's value is the string sent as the condition parameter.
     */
    public enum SmsSendType {
        AccountExist("1"), AccountNotExist("2"), AlwaysSend("0");
        private String value;

        SmsSendType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
    public SmsCodeFetcher(Context context, String fields) {
        this.fields = fields;
        this.context = context;
        this.handler = new Handler();
    }

    public void fetchSmsCode(final int scene, final String account, final SmsSendType sendType, final SmsCodeListener listener) {
        // Each reply goes to the listener of its own call, even when a newer call has replaced
        // the field.
        this.listener = listener;
        new Thread() {
            public void run() {
                // No callback is made when context is null or when a null account means no URL is
                // built.
                if (context != null) {
                    String url = LoginUrls.getSendSmsCodeUrl(context, account, sendType.getValue(), fields, scene);
                    if (url != null) {
                        String res = HttpClient.request(context, url, null);
                        RealNameResult rrn = SdkHelper.parseResult(TAG, context, res, url);
                        final String content = rrn.getContent();
                        result = content;
                        // A zero delay still hands the callback to the handler's thread, away from
                        // this worker thread.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onResult(content);
                                }
                            }
                        }, 0);
                    }
                }
            }
        }.start();
    }
}
