package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gdtapi.ad.listener.InterstitialAdListener;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.factory.SdkFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdtApiInitTest {

    /** Init applies the first config only; a load before init answers INIT_MISS without a request. */
    @Test
    public void initOnceAndLoadBeforeInitFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GdtTestEnv.startServer();
        SdkFactory.INSTANCE.initialized.set(false);
        final AtomicInteger code = new AtomicInteger();
        com.qihoo.gdtapi.ad.ad.InterstitialAd ad = GdtApiSDK.getInterstitialAd("pos-before-init");
        ad.setAdLoadCallback(new InterstitialAdListener() {
            @Override
            public void onRequestSuccess(com.qihoo.gdtapi.ad.response.InterstitialData data) {
            }

            @Override
            public void onRequestFailed(int c, String message) {
                code.set(c);
            }
        });
        ad.loadAd();
        GdtTestEnv.waitUntil("INIT_MISS", 2000, () -> code.get() != 0);
        assertEquals(ErrorCode.INIT_MISS.getCode(), code.get());

        GdtTestEnv.init(app);
        GdtApiSDK.init(app, GdtApiConfig.builder("other-key").setShowActivityWhenLocked(true).build());
        assertEquals("test-app", SdkFactory.INSTANCE.appKey);
        assertTrue(SdkFactory.INSTANCE.initialized.get());
        assertEquals(false, SdkFactory.INSTANCE.showActivityWhenLocked);
        assertEquals(false, GdtTestEnv.requested("/api/v3", "pos-before-init"));
    }
}
