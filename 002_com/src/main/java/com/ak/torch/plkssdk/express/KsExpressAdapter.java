/*
 * Wraps one KsFeedAd as an express adapter for the mediation layer. The constructor sets video
 * playback options and registers this object as the ad's interaction listener. As a result, SDK
 * click, show and dislike events come back through onAdClicked, onAdShow and onDislikeClicked and
 * are passed on to the event listener when one is set. render asks the ad for its view for the
 * given activity and reports it to the render listener.
 */
package com.ak.torch.plkssdk.express;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;

public final class KsExpressAdapter extends AbstractExpressAdapterImpl implements KsFeedAd.AdInteractionListener {

    private TorchCoreRenderListener<IExpressAdapter> renderListener;
    private TorchCoreEventListener<IExpressAdapter> eventListener;

    private final KsFeedAd feedAd;


    /**
     * position is the ad's index in the loaded list; dto and reqInfo go to the superclass, and the
     * ad is also kept in feedAd for the SDK calls made here.
     */
    public KsExpressAdapter(ReqInfo reqInfo, KsFeedAd dto, int position) {
        super(dto,reqInfo, position);
        this.feedAd = dto;

        // Video starts with sound off, and dataFlowAutoStart(false) keeps it from starting by
        // itself over mobile data.
        dto.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .dataFlowAutoStart(false)
                .build());

        // Registered in the constructor, so events are routed here from creation on; the listener
        // fields are read only when an event arrives, so listeners set later still receive them.
        feedAd.setAdInteractionListener(this);
    }

    @Override
    public final View render(Activity activity) {
        AkLogUtils.debug("ks express ad render()");
        // A view is requested on every render call and is returned whether or not a render
        // listener is set.
        View view = feedAd.getFeedView(activity);
        if(renderListener != null){
            renderListener.onAdRenderSuccess(this, view);
        }
        return view;
    }



    @Override
    public final void setRenderListener(TorchCoreRenderListener<IExpressAdapter> listener) {
        this.renderListener = listener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IExpressAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public final int getECPM() {
        // A non-positive eCPM is reported as -1, e.g. 0 becomes -1 while 350 stays 350.
        return (feedAd.getECPM() <= 0) ? -1 : feedAd.getECPM();
    }

    @Override
    public final void onAdClicked() {
        if(eventListener != null){
            // The SDK callback carries no click details, so the three trailing arguments are
            // passed as null.
            eventListener.onAdClick(this,null,null,null);
        }
    }

    @Override
    public final void onAdShow() {
        if(eventListener != null){
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final int getActionType() {
        // Unlike the interstitial adapter, this one reads no interaction type from the ad and
        // always returns -1.
        return -1;
    }

    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final String getAdSourceName() {
        return "快手";
    }

    @Override
    public final void onDislikeClicked() {
        // A dislike tap is reported to the mediation layer as a close.
        if(eventListener != null){
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IExpressAdapter> listener) {

    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> listener) {

    }

    @Override
    public final void onDownloadTipsDialogShow() {

    }

    @Override
    public final void onDownloadTipsDialogDismiss() {

    }
}
