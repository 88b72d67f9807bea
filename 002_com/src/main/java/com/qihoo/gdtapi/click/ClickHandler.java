/*
 * Turns a deep link plus an optional app package into a launch attempt and a TaskResult whose
 * code, status and JSON message record the outcome. buildClickResult parses the link as an intent
 * URI and narrows it with restrictToBrowsable. launchIntentIfResolvable then starts it only when
 * some activity resolves, and describeResolvedApps lists the matching packages with their versions
 * for the message. Any throwable in that path becomes code 23 instead of escaping. dialPhone is a
 * separate helper that opens the dialer.
 */
package com.qihoo.gdtapi.click;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;

import com.qihoo.gdtapi.constants.TaskResult;
import com.qihoo.gdtapi.constants.TaskResult.ResultStatus;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.utils.PackageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util for deep-link.
 */
public final class ClickHandler {

    /**
     * Starts the deep link if an app can handle it and describes the outcome.
     */
    public static TaskResult buildClickResult(String deepLink, String pkgName) {
        // Codes set below: 10 means launched in the given package, 11 launched with no package
        // given, 20 empty link, 21 the given package cannot handle it but other apps can (nothing
        // launched), 22 no app handles it, and 23 a throwable was caught.
        TaskResult result = new TaskResult();
        JSONObject content = new JSONObject();
        try {
            content.put("deepLink", deepLink);
            content.put("package", pkgName);
        } catch (JSONException e) {
        }
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                // URI_INTENT_SCHEME accepts both plain links and intent: URIs, so the link may
                // carry its own action, extras and flags; parse errors land in the outer catch as
                // code 23.
                Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
                restrictToBrowsable(intent);
                if (!TextUtils.isEmpty(pkgName)) {
                    // setPackage limits resolution to that one app, so success here means the
                    // named app itself handles the link.
                    intent.setPackage(pkgName);
                    if (launchIntentIfResolvable(intent)) {
                        final String appVersionPair = describeResolvedApps(intent);
                        result.code = 10;
                        content.put("msg", appVersionPair);
                        result.message = content.toString();
                        result.status = ResultStatus.SUCCESS;
                        return result;
                    }

                    // the given app can't handle the deeplink, query all apps on the device
                    intent.setPackage(null);
                    // With the package cleared, the query covers every installed app; this branch
                    // only reports which apps match and never launches one.
                    List<ResolveInfo> infos = ContextUtils.getContext().getPackageManager()
                            .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                    if (infos.size() > 0) {
                        final String appVersionPair = describeResolvedApps(intent);
                        result.code = 21;
                        content.put("msg", appVersionPair);
                        result.message = content.toString();
                        result.status = ResultStatus.FAILURE;
                        return result;
                    }
                    result.code = 22;
                    // With no handler anywhere, the message separates a disabled install, a plain
                    // install and a missing app, all under code 22.
                    if (PackageUtils.isAppInstalled(pkgName)) {
                        if (PackageUtils.isAppDisabled(pkgName)) {
                            // the app is installed but disabled
                            content.put("msg", "app had disabled");
                        } else {
                            content.put("msg", "app had installed");
                        }
                    } else {
                        content.put("msg", "no_app");
                    }
                    result.message = content.toString();
                    result.status = ResultStatus.FAILURE;
                    return result;

                } else {
                    if (launchIntentIfResolvable(intent)) {
                        final String appVersionPair = describeResolvedApps(intent);
                        result.code = 11;
                        content.put("msg", appVersionPair);
                        result.message = content.toString();
                        result.status = ResultStatus.SUCCESS;
                        return result;
                    } else {
                        result.code = 22;
                        content.put("msg", "no_app");
                        result.message = content.toString();
                        result.status = ResultStatus.FAILURE;
                        return result;
                    }
                }
            } else {
                result.code = 20;
                try {
                    content.put("msg", "link_empty");
                    result.message = content.toString();
                } catch (JSONException e) {
                    result.message = "JSONException";
                }
                result.status = ResultStatus.FAILURE;
                return result;
            }
        } catch (Throwable e) {
            Logger2.error(e);
            // The exception message is URL-encoded before it goes into the JSON; a null message
            // becomes the text "null" through String.valueOf.
            result.code = 23;
            try {
                String encodedMsg = URLEncoder.encode(String.valueOf(e.getMessage()), "UTF-8");
                content.put("msg", encodedMsg);
                result.message = content.toString();
            } catch (UnsupportedEncodingException ex) {
                try {
                    content.put("msg", "exception_encode_failed");
                    result.message = content.toString();
                } catch (JSONException exJ) {
                    result.message = "JSONException";
                }
            } catch (JSONException ej) {
                result.message = "JSONException";
            }
            result.status = ResultStatus.FAILURE;
        }
        return result;
    }

    /**
     * Marks the intent browsable and strips any explicit component, the selector and all URI grant
     * flags. A parsed intent: link can then reach only activities whose filters accept browsable
     * intents, and it cannot pass URI read or write permission to the started app.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    /**
     * Builds package_version pairs joined by underscores from every activity matching the intent;
     * e.g. apps a at 1.0 and b at 2.3 give a_1.0_b_2.3. No match, or any throwable, yields an
     * empty string.
     */
    private static String describeResolvedApps(Intent intent) {
        String appversion = "";
        try {
            List<ResolveInfo> infos = ContextUtils.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (infos.size() > 0) {
                for (ResolveInfo resolveInfo : infos) {
                    String otherApp = resolveInfo.activityInfo.packageName;

                    String appVersionPair = otherApp + "_" + PackageUtils.getAppVersionName(otherApp) + "_";
                    appversion += appVersionPair;
                }
                // to get rid of the appended "_"
                appversion = appversion.substring(0, appversion.length() - 1);
            }
        } catch (Throwable e) {
        }
        return appversion;
    }

    /**
     * Returns false without starting anything when no activity resolves; otherwise it returns true
     * once the intent has been handed to PackageUtils.startIntent.
     */
    private static boolean launchIntentIfResolvable(Intent intent) {
        List<ResolveInfo> infos = ContextUtils.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (infos.size() > 0) {

            intent.setComponent(null);

            // NEW_TASK lets the start come from a context that is not an Activity, and the extra
            // names this app as the sender of the link.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, ContextUtils.getContext().getPackageName());

            PackageUtils.startIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * Opens the dialer with the number filled in through a tel: URI, without placing the call; any
     * exception, such as having no dialer app, gives false.
     */
    public static boolean dialPhone(String phoneNum) {
        try {
            Uri uri = Uri.parse("tel:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtils.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
