package com.ak.torch;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.ak.torch.plcsjsdk.CsjSdkInitService;
import com.ak.torch.plcsjsdk.banner.CsjBannerAdRequester;
import com.ak.torch.plgdtapisdk.GdtApiSdkInitService;
import com.ak.torch.plgdtsdk.GdtAdSourceInit;
import com.ak.torch.plhuaweisdk.HuaweiAdSourceInitServiceImpl;
import com.ak.torch.plkssdk.KsAdSourceInitService;
import com.ak.torch.plkssdk.interstitial.KsInterstitialAdRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Each network's init service, asked by the core, reports success or failure and says whether its SDK is there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSourceInitTest extends AdapterTestSupport {

    @Before
    public void setUp() {
        startCore();
        ShadowBuild.setBrand("HUAWEI");
    }

    private void init(AbstractAdSourceInitServiceImpl service, String appId) {
        final String id = String.valueOf(service.getAdSourceId());
        service.init(RuntimeEnvironment.getApplication(), appId, "", false, new AdSourceInitService.InitCallback() {
            @Override
            public void onInitSuccess() {
                events.add("ok " + id);
            }

            @Override
            public void onInitFailed(String msg) {
                events.add("failed " + id + " " + msg);
            }
        });
    }

    @Test
    public void everyNetworkInitializesAndSaysItsSdkIsPresent() {
        AbstractAdSourceInitServiceImpl[] services = {new CsjSdkInitService(), new GdtAdSourceInit(),
                new HuaweiAdSourceInitServiceImpl(), new KsAdSourceInitService(), new GdtApiSdkInitService()};
        for (AbstractAdSourceInitServiceImpl s : services) {
            assertTrue(s.getAdSourceName(), s.isIntegrated());
            init(s, "app-" + s.getAdSourceId());
        }
        waitFor(() -> events.size() == 5);
        assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("ok 9", "ok 6", "ok 10", "ok 13", "ok 2")));
    }

    @Test
    public void aRefusedInitReachesTheCoreAsFailure() {
        init(new CsjSdkInitService(), "");
        init(new KsAdSourceInitService(), "");
        waitFor(() -> events.size() == 2);
        assertTrue(events.toString(), events.contains("failed 9 csj appId is empty"));
        assertTrue(events.toString(), events.contains("failed 13 ks appId is empty"));
    }

    @Test
    public void huaweiIsOnlyIntegratedOnHuaweiAndHonorDevices() {
        ShadowBuild.setBrand("Honor");
        assertTrue(new HuaweiAdSourceInitServiceImpl().isIntegrated());
        ShadowBuild.setBrand("google");
        assertFalse(new HuaweiAdSourceInitServiceImpl().isIntegrated());
    }

    /** A request on a source whose init failed fails with the network's own code, so the core moves on. */
    @Test
    public void aRequestOnAFailedSourceFailsWithTheNetworkCode() {
        source(CSJ, CsjSdkInitService.class, "", Mediation.BANNER, CsjBannerAdRequester.class, "csj-banner");
        openActivity();
        Object r = request(Mediation.BANNER, 1, req -> ((com.ak.torch.core.services.adplaforms.mediation.service
                .AbstractBannerAdRequesterServiceImpl) req).setActivity(activity));
        assertEquals("failed 11090000", r);
        assertFalse(Mediation.isAdSourceInit(CSJ));
    }
}
