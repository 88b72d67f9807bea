/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.loader.reward;

import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.loader.TorchAdLoader;
import com.ak.torch.core.mediation.Mediation;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;

import java.util.IdentityHashMap;
import java.util.Map;

/** Loads a reward video: onAdLoadSuccess when a source answers, onAdCached when its video is ready. */
public class TorchRewardVideoAdLoader extends TorchAdLoader {
    private final TorchAdSpace space;
    private final TorchAdRewardLoaderListener<TorchRewardVideoAd> listener;
    private final Map<IRewardVideoAdapter, TorchRewardVideoAd> ads = new IdentityHashMap<>();
    private int orientation = -1;

    public TorchRewardVideoAdLoader(TorchAdSpace space, TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
        this.space = space;
        this.listener = listener;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    private synchronized TorchRewardVideoAd wrap(IRewardVideoAdapter a) {
        TorchRewardVideoAd ad = ads.get(a);
        if (ad == null) ads.put(a, ad = new TorchRewardVideoAd(a));
        return ad;
    }

    @Override
    public void loadAds() {
        final TorchAdRewardLoaderListener<IRewardVideoAdapter> cache = new TorchAdRewardLoaderListener<IRewardVideoAdapter>() {
            @Override
            public void onAdCached(IRewardVideoAdapter a) {
                final TorchRewardVideoAd ad = wrap(a);
                ApplicationHelper.runOnMainThread(() -> listener.onAdCached(ad));
            }

            @Override
            public void onAdCachedFailed(final int code, final String msg) {
                ApplicationHelper.runOnMainThread(() -> listener.onAdCachedFailed(code, msg));
            }

            @Override
            public void onAdLoadSuccess(IRewardVideoAdapter a) {
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
            }
        };
        Mediation.<AbstractRewardVideoAdapterImpl>request(Mediation.REWARD, space, 1, r -> {
            AbstractRewardAdRequesterServiceImpl req = (AbstractRewardAdRequesterServiceImpl) r;
            req.setRewardCacheListener(cache);
            if (orientation != -1) req.setOrientation(orientation);
        }, new Mediation.Result<AbstractRewardVideoAdapterImpl>() {
            @Override
            public void onSuccess(AbstractRewardVideoAdapterImpl a) {
                listener.onAdLoadSuccess(wrap(a));
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onAdLoadFailed(code, msg);
            }
        });
    }
}
