package com.zenratra.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;
import com.zenratra.game.plugin.Plugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;

/**
 * Starts 002_com: the Application SLLApp and the launcher SLLActivity under Robolectric, with the
 * game-center account server (login, user info, real name) on a loopback stand-in. The player agrees
 * to the consent question and logs in on the game-center login screen as demo / secret (an adult);
 * prints what shows and what was sent to Unity.
 * Run: mvn -q -pl 002_com -am test -Dtest=StartSLL -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartSLL {

    @Test
    public void start() throws Exception {
        GameCenterServer server = GameCenterServer.start();
        AccountStandIn accounts = AccountStandIn.mountOn(server);
        accounts.addAccount("demo", "secret");
        accounts.setRealName("demo", "张三", "110101199001010011");
        System.setProperty(FileNameParser.URL_PROPERTY, server.url("/account"));
        System.setProperty(ZenraTraActivity.CFG_PROPERTY, "{\"UserUrl\":\"" + accounts.userInfoUrl() + "\"}");
        try {
            say("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            SLLActivity activity = Robolectric.buildActivity(SLLActivity.class).setup().get();
            say("Screen: " + texts(activity.getWindow().getDecorView()));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZenraTraActivity.JKYX_MS));
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            say("Screen: " + texts(activity.getWindow().getDecorView()));
            say("Dialog: " + shadowOf(consent).getTitle() + " / " + shadowOf(consent).getMessage()
                    + " [" + consent.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + consent.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
            say("Player taps " + consent.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            say("Ad backend: " + (Plugin.impl == null ? "none" : Plugin.impl.getClass().getName()));

            Intent login = shadowOf(activity).getNextStartedActivity();
            say("Game-center screen opened: " + extras(login));
            ContainerActivity screen = open(login);
            say("Screen: " + texts(screen.getWindow().getDecorView()));
            say("Player types demo / secret and taps 登录");
            ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("demo");
            ((EditText) form.getChildAt(1)).setText("secret");
            form.getChildAt(3).performClick();
            Intent query = null;
            for (int i = 0; i < 200 && query == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                query = shadowOf(activity).getNextStartedActivity();
            }
            say("Logged in: " + activity.AlreadLogin);
            if (query != null) {
                say("Game-center screen opened: " + extras(query));
                ContainerActivity check = open(query);
                for (int i = 0; i < 200 && !check.isFinishing(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                say("Anti-addiction screen answered: " + check.isFinishing() + ", next screen: "
                        + shadowOf(activity).getNextStartedActivity());
            } else {
                say("No user info came back");
            }
            say("Toast: " + ShadowToast.getTextOfLatestToast());
            for (String[] m : UnityPlayer.getSentMessages()) {
                say("To Unity: " + m[0] + "." + m[1] + "(\"" + m[2] + "\")");
            }
        } finally {
            for (GameCenterServer.Call c : server.requests) {
                say("Account server asked: " + c.path + " " + (c.params.containsKey("method") ? c.params.get("method") : c.params.get("type")));
            }
            System.clearProperty(ZenraTraActivity.CFG_PROPERTY);
            System.clearProperty(FileNameParser.URL_PROPERTY);
            server.stop();
        }
    }

    private static ContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    private static void say(String line) {
        System.out.println("[SLL] " + line);
    }

    private static String extras(Intent intent) {
        StringBuilder b = new StringBuilder(intent.getComponent().getShortClassName());
        for (String k : intent.getExtras().keySet()) {
            if (!k.equals(Matrix.EXTRA_CALLBACK_ID)) b.append(' ').append(k).append('=').append(intent.getExtras().get(k));
        }
        return b.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return "\"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\" ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
