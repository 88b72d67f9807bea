package com.qihoo.gamecenter.sdk.login.core.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * The step after a successful login that may show guides (flag bits). This SDK has no guide
 * screens, so the step ends at once: the task is finished and gets its answer.
 */
public class LoginRequest {
    private final int flag;

    public interface Task {
        boolean tryExecute();

        void cancel();

        boolean isCanceled();

        void onResult(JSONObject result);
    }

    public LoginRequest(Context context, boolean showWelcome, boolean allowAutoLogin, int flag) {
        this.flag = flag;
    }

    public void execute(String account, final Task task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!task.isCanceled() && task.tryExecute()) {
                    task.onResult(new JSONObject());
                }
            }
        });
    }
}
