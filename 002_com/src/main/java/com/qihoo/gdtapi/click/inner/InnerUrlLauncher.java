/*
 * Opens a URL in the LandingPage activity. The page data goes through WeakObjectCache under a
 * fresh UUID key instead of inside the Intent.
 */
package com.qihoo.gdtapi.click.inner;

import android.content.Intent;
import android.view.WindowManager;

import com.qihoo.gdtapi.cache.WeakObjectCache;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;
import com.qihoo.gdtapi.utils.DeviceUtils;
import com.qihoo.gdtapi.view.webpage.WebPageParams;

public final class InnerUrlLauncher implements InnerUrlAdapter {
    private Object landingHandle;
    /**
     * Copied into the page params on each open; null unless other code in this package sets it.
     */
    String adKey;

    public InnerUrlLauncher() {

    }


    @Override
    public final boolean onOpenUrl(String url, String title) {
        // Always returns true. FLAG_ACTIVITY_NEW_TASK is required because the activity is started
        // from the application context rather than from an Activity.
        Intent intent = new Intent(LifecycleManager.getApplication2(), LandingPage.class);
       String key = DeviceUtils.getUuid();
        WebPageParams pageParams = new WebPageParams();
        pageParams.url = url;
        pageParams.title = title;
        pageParams.adKey = adKey;
        landingHandle = WeakObjectCache.put(key, pageParams);
        LandingBundle intentBundle = new LandingBundle();
        // Only the key travels in the Intent, so LandingPage has to find the params under it.
        intentBundle.key = key;
        intentBundle.type = 1;
        intentBundle.windowFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        intent.putExtra("IntentBundle", intentBundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        LifecycleManager.getApplication2().startActivity(intent);
        return true;
    }
}
