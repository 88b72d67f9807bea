package com.qihoo.gamecenter.sdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {
    private final String[] answer = new String[1];
    private final IDispatcherCallback cb = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            answer[0] = data;
        }
    };

    /** Starts the function through the facade and opens the screen it started. */
    static ActivityController<ContainerActivity> run(Activity game, Intent intent, IDispatcherCallback cb) {
        Matrix.execute(game, intent, cb);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ContainerActivity.class, started).setup();
    }

    @Test
    public void initAnswers2092AndQuitScreenAnswersTheChoice() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] code = new int[1];
        Matrix.setActivity(game, new CPCallBackMgr.MatrixCallBack() {
            @Override
            public void execute(Context context, int functionCode, String params) {
                code[0] = functionCode;
            }
        }, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2092, code[0]);

        ActivityController<ContainerActivity> quit = run(game, new Intent().putExtra("function_code", 2050), cb);
        ViewGroup root = (ViewGroup) quit.get().findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) root.getChildAt(0);
        ((Button) screen.getChildAt(2)).performClick();
        assertEquals(2, new JSONObject(answer[0]).getInt("which"));
        assertTrue(quit.get().isFinishing());
    }

    @Test
    public void closingAScreenUnansweredGivesTheCancelAnswer() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        run(game, new Intent().putExtra("function_code", 2050), cb);
        Matrix.destroy(game);
        assertEquals(0, new JSONObject(answer[0]).getInt("which"));
    }
}
