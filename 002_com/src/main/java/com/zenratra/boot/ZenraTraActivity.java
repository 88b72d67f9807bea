package com.zenratra.boot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.unity3d.player.UnityPlayerActivity;
import com.zenratra.game.plugin.Plugin;
import com.zenratra.game.plugin.PluginImplBase;
import com.zenratra.game.plugin.UnityMessageSender;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The Unity player activity the game's launcher extends. On start it reads the config, lays the ad
 * holders over the player, shows the health notice, then asks GDPR consent; the subclass goes on
 * from onConsentInfoUpdate (ads, login). The subclass gives the layouts and ids through the _*
 * hooks.
 */
public abstract class ZenraTraActivity extends UnityPlayerActivity implements GDPR.IGDPRCallback {
    /** How long the health notice stays before the consent question. */
    static final long JKYX_MS = 3000;
    /** Setting: JSON whose keys replace those of the config (e.g. UserUrl, RewardInterval). */
    public static final String CFG_PROPERTY = "zenratra.cfg";

    public static ZenraTraActivity inst;

    public boolean AlreadLogin;
    public boolean GDPRStarted;
    /** Whether the game-center login runs after consent. */
    public boolean DoLogin = true;
    /** The built-in config (JSON), set by the subclass in GetCfg. */
    public String DefaultCfg = "{}";
    /** The config in use. */
    public JSONObject CdfData = new JSONObject();

    private ViewGroup bannerView;
    private ViewGroup splashView;
    private View jkyxView;
    private Dialog exitDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        GetCfg();
        ViewGroup root = mUnityPlayer;
        LayoutInflater inflater = LayoutInflater.from(this);
        splashView = (ViewGroup) inflater.inflate(_adsplash(), root, false);
        root.addView(splashView);
        View banner = inflater.inflate(_vbanner(), root, false);
        root.addView(banner);
        bannerView = banner.findViewById(_vadcontainer());
        jkyxView = inflater.inflate(_jkyx(), root, false);
        root.addView(jkyxView);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.removeView(jkyxView);
                askConsent();
            }
        }, JKYX_MS);
    }

    private void askConsent() {
        GDPR.getInstance().init(this);
        GDPR.getInstance().checkIfNeedsToBeShown(this,
                new GDPRSetup(getString(_gdpr_type_ads()), getString(_gdpr_type_home())));
    }

    /** Parses DefaultCfg into CdfData; the keys of the setting CFG_PROPERTY replace its own. */
    protected void GetCfg() {
        try {
            CdfData = new JSONObject(DefaultCfg);
            String over = System.getProperty(CFG_PROPERTY);
            if (over != null && over.length() > 0) {
                JSONObject o = new JSONObject(over);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    CdfData.put(k, o.get(k));
                }
            }
        } catch (Exception e) {
            Logger.log("bad config: " + e);
        }
    }

    /** Makes the ad backend named by the config's AdClass the plug-in's backend, once per process. */
    protected void InitAdSdk() {
        if (Plugin.impl != null) return;
        String cls = CdfData.optString("AdClass", "");
        try {
            PluginImplBase backend = (PluginImplBase) Class.forName(cls).newInstance();
            Plugin.impl = backend;
            Plugin.impls.add(backend);
            Logger.log("ad backend " + cls);
        } catch (Exception e) {
            Logger.log("no ad backend " + cls + ": " + e);
        }
    }

    /** The user is logged in (or no login is needed): the game may go on. */
    public void OnLoginFinish() {
        Logger.log("login finished");
        UnityMessageSender.sendMessage("OnLoginFinish", "");
    }

    /** A minor may play for the given minutes; then the game says so and closes. */
    public void CheckAntiLimit(int minutes) {
        ShowToast("未成年人本次游戏时间为" + minutes + "分钟");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(ZenraTraActivity.this)
                        .setMessage("游戏时间已到，请注意休息")
                        .setCancelable(false)
                        .setPositiveButton("确定", (d, w) -> finishAndRemoveTask())
                        .show();
            }
        }, minutes * 60000L);
    }

    public void ShowToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZenraTraActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A rewarded ad was asked for inside its cool-down: seconds left. */
    public void ShowRewardLimit(int seconds) {
        ShowToast("请" + seconds + "秒后再观看广告");
    }

    /** Seconds between rewarded ads (config RewardInterval; 0 = no limit). */
    public int getRewardAdInterval() {
        return CdfData.optInt("RewardInterval", 0);
    }

    /** Seconds between interstitials (config InsertInterval; 0 = no limit). */
    public int getInsertAdInterval() {
        return CdfData.optInt("InsertInterval", 0);
    }

    public boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The holder the banner ad goes in. */
    public ViewGroup getBannerView() {
        return bannerView;
    }

    /** The holder splash ads render into. */
    public ViewGroup getSplashView() {
        return splashView;
    }

    /** Back asks before leaving the game. */
    @Override
    public void onBackPressed() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new Dialog(this);
        exitDialog.setContentView(_exitview());
        exitDialog.findViewById(_exitok()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        View.OnClickListener stay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        };
        exitDialog.findViewById(_exitcancel()).setOnClickListener(stay);
        exitDialog.findViewById(_exitclose()).setOnClickListener(stay);
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (inst == this) {
            inst = null;
        }
        super.onDestroy();
    }

    protected abstract int _jkyx();

    protected abstract int _exitok();

    protected abstract int _exitcancel();

    protected abstract int _exitclose();

    protected abstract int _exitview();

    protected abstract int _gdpr_type_ads();

    protected abstract int _gdpr_type_home();

    protected abstract int _vbanner();

    protected abstract int _vadcontainer();

    protected abstract int _adsplash();
}
