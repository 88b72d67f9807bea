/*
 * Adapts one Huawei NativeAd into an express ad that the mediation layer can render and track. The
 * constructor attaches a HuaweiVideoLifecycleListener to the ad's video operator. render inflates
 * a layout, fills its title, source, call-to-action and media from the ad, binds these views to
 * the NativeView, and reports the outcome to the render listener. The notify methods, called from
 * HuaweiBannerAdListener, pass show, click and close to the event listener. videoListener is
 * package-visible so that the video lifecycle classes can reach it.
 */
package com.ak.torch.plhuaweisdk.b;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.plhuaweisdk.R;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import java.lang.ref.WeakReference;

public final class HuaweiExpressAdapter extends AbstractExpressAdapterImpl {

    private final NativeAd nativeAd;
    private WeakReference<VideoOperator> videoOperatorRef;

    private WeakReference<Activity> activityRef;
    private TorchCoreEventListener<IExpressAdapter> eventListener;
    private TorchCoreRenderListener<IExpressAdapter> renderListener;
    /**
     * Package-private and not final; the video Runnables read it on the main thread. It is null
     * until setVideoListener is called.
     */
    TorchCoreVideoListener<IExpressAdapter> videoListener;

    public HuaweiExpressAdapter(NativeAd nativeAd, ReqInfo reqInfo) {
        super(nativeAd, reqInfo, 0);

        this.nativeAd = nativeAd;
        this.videoOperatorRef = new WeakReference<>(nativeAd.getVideoOperator());
        // The lifecycle listener is registered at construction, so video events are received even
        // before render is called.
        videoOperatorRef.get().setVideoLifecycleListener(new HuaweiVideoLifecycleListener(this));
    }

    @Override
    public View render(Activity activity) {
        // The activity is held weakly so that the adapter does not keep it alive.
        this.activityRef = new WeakReference<>(activity);
        View middleView = null;
        try {
            RelativeLayout rootLayout = new RelativeLayout(activityRef.get());
            // attachToRoot is false, so rootLayout only supplies layout params for inflation; the
            // returned view is the inflated layout, not the RelativeLayout.
            middleView = LayoutInflater.from(activity).inflate(R.layout.huawei_express_middle_layout, rootLayout, false);

            NativeView nativeView = middleView.findViewById(R.id.native_video_view);
            MediaView mediaView = middleView.findViewById(R.id.ad_media);
            TextView tvTitle = middleView.findViewById(R.id.ad_title);
            TextView tvSource = middleView.findViewById(R.id.ad_source);
            Button btnAction = middleView.findViewById(R.id.ad_call_to_action);

            tvTitle.setText(nativeAd.getTitle());
            tvSource.setText(nativeAd.getAdSource());
            btnAction.setText(nativeAd.getCallToAction());
            mediaView.setMediaContent(nativeAd.getMediaContent());

            nativeView.setMediaView(mediaView);
            nativeView.setTitleView(tvTitle);
            nativeView.setAdSourceView(tvSource);
            nativeView.setCallToActionView(btnAction);
            // The ad is bound last, after every child view has been registered on the NativeView.
            nativeView.setNativeAd(nativeAd);

            // setRenderListener must be called before render, because both outcomes are reported
            // through renderListener without a null check.
            renderListener.onAdRenderSuccess(this, middleView);
        } catch (Exception e) {
            // Any exception during inflation or binding is reported with code 51000000 and its
            // message; this includes a view id that findViewById does not find, which leads to a
            // null dereference.
            renderListener.onAdRenderFailed(this, 51000000, "huawei express ad render failed ：" + e.getMessage());
        }
        // Returns null when inflation threw, or the partly bound view when a later step threw.
        return middleView;
    }

    @Override
    public String getAdSourceName() {
        return "华为";
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void setRenderListener(TorchCoreRenderListener<IExpressAdapter> listener) {
        this.renderListener = listener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IExpressAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IExpressAdapter> listener) {
        this.videoListener = listener;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> listener) {
        //无需实现
    }

    @Override
    public int getActionType() {
        return -1;
    }

    /**
     * HuaweiBannerAdListener calls this on both opened and impression, so one ad can produce two
     * show events.
     */
    public void notifyAdShow() {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    public void notifyAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(this, null, null, null);
        }
    }

    public void notifyAdClose() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }
}
