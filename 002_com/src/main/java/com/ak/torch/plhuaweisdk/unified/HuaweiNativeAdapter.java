/*
 * Wraps a loaded HMS NativeAd as a Torch unified ad. The getters turn the ad's title, description,
 * icon, images and creative type into Torch fields, and setBuilder binds the caller's views into a
 * Huawei NativeView that takes the root view's place. Video lifecycle events reach videoListener
 * through a VideoLifecycleForwarder registered in the constructor, which posts runnables to the
 * main thread. Show, click and close reports go to eventListener and are dropped while it is
 * unset. The app-download getters return fixed empty strings or -1.
 */
package com.ak.torch.plhuaweisdk.unified;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class HuaweiNativeAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener {
    /**
     * Weak so the adapter does not pin the Activity after it is gone.
     */
    private WeakReference<Activity> activityRef;
    private final NativeAd nativeAd;
    private NativeView nativeView;
    private ITorchRootView rootView;
    private ITorchMediaView mediaView;
    private MediaView huaweiMediaView;

    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    /**
     * Package-private because the forwarder and video runnables read it directly. It stays null
     * until setVideoListener is called, and while null, video events are skipped.
     */
    TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private WeakReference<VideoOperator> videoOperatorRef;

    /**
     * Collects the non-null asset views bound in setBuilder. It is cleared at the start of each
     * setBuilder call, so rebinding does not pile up entries.
     */
    private List<View> viewList = new ArrayList<>();

    public HuaweiNativeAdapter(ReqInfo r, NativeAd nativeAd) {
        super(nativeAd, r, 0);
        this.nativeAd = nativeAd;
        // Registers the forwarder once per adapter, so SDK video callbacks reach whichever
        // videoListener is set later.
        videoOperatorRef = new WeakReference<>(nativeAd.getVideoOperator());
        videoOperatorRef.get().setVideoLifecycleListener(new VideoLifecycleForwarder(this));
    }

    @Override
    public String getAdSourceName() {
        return nativeAd.getAdSource();
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDescription();
    }

    @Override
    public String getAdLogo() {
        // Uses the icon's URI as the logo. A missing icon or a missing URI both give an empty
        // string.
        Image icon = nativeAd.getIcon();
        if (icon != null) {
            Uri uri = icon.getUri();
            if (uri != null) {
                return uri.toString();
            }
        }
        return "";
    }

    @Override
    public String getButtonText() {
        return nativeAd.getCallToAction();
    }

    public boolean isValidAd() {
        // Only show mode 12 (creative types 8 and 108) needs a minimum image count. For example,
        // type 108 with two images gives false. Every other mode passes.
        if (getShowMode() == 12  && (getImageList().size() < 3)) {
            AkLogUtils.debug("华为 返回广告类型为：" + nativeAd.getCreativeType() + "   图片长度：" + nativeAd.getImages());
            AkLogUtils.debug("华为 返回广告类型为多图，但图片长度不足。认定为无效广告");
            return false;
        }
        return true;
    }

    @Override
    public List<String> getImageList() {
        // Builds a new list of URI strings in the SDK's image order on every call. Callers such as
        // getContentImg call it more than once, so each call rebuilds the list.
        List<String> images = new ArrayList<>();
        List<Image> imageList = nativeAd.getImages();
        for (int i = 0; i < imageList.size(); i++) {
            images.add(imageList.get(i).getUri().toString());
        }
        return images;
    }

    @Override
    public String getContentImg() {
        // Returns the first image's URI, or an empty string when the ad has no images.
        if (getImageList().size() > 0) {
            return getImageList().get(0);
        }
        return "";
    }

    @Override
    public int getImageWidth() {
        // Width and height come from the same first image that getContentImg returns, and are 0
        // when there is none.
        if (!TextUtils.isEmpty(getContentImg())) {
            return nativeAd.getImages().get(0).getWidth();
        }
        return 0;
    }

    @Override
    public int getImageHeight() {
        if (!TextUtils.isEmpty(getContentImg())) {
            return nativeAd.getImages().get(0).getHeight();
        }
        return 0;
    }

    // Maps Huawei creative types to Torch show modes; unsupported types give 0
    @Override
    public int getShowMode() {
        int showMode = 0;
        int creativeType = nativeAd.getCreativeType();
        // For example, type 102 gives 10 and 107 gives 11, while an unlisted type such as 4 is
        // logged and left at 0.
        switch (creativeType) {
            case 3:
            case 102:
            case 103:
                showMode = 10;
                break;
            case 6:
            case 106:
                showMode = 13;
                break;
            case 7:
            case 107:
                showMode = 11;
                break;
            case 8:
            case 108:
                showMode = 12;
                break;
            default:
                AkLogUtils.debug("不支持广告类型  type：" + creativeType);
                break;
        }
        return showMode;
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public void changeDownloadStatus() {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public int getECPM() {
        // eCPM is always reported as -1.
        return -1;
    }

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> downloadListener) {

    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {

    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public int getAppStatus() {
        return -1;
    }

    @Override
    public String getAppPermissionInfo() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IUnifiedAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onAdClose() {
        // Destroys the underlying NativeAd when the host reports the ad closed. The final field
        // keeps pointing at it afterwards.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void setBuilder(Activity activity, IUnifiedAdapter.Builder builder) {
        // The order of steps matters. The root view is bound to the Activity and given this
        // adapter as its show listener first. Next a new NativeView replaces it. Each supplied
        // asset view is then registered, and setNativeAd comes last.
        activityRef = new WeakReference<>(activity);
        viewList.clear();
        rootView = builder.getRootView();
        View titleView = builder.getTitleView();
        View descriptionView = builder.getDescriptionView();
        View adSourceView = builder.getAdSourceView();
        View callToActionView = builder.getCallToActionView();
        View iconView = builder.getIconView();
        View imageView = builder.getImageView();
        mediaView = builder.getMediaView();

        rootView.bindAd(activityRef.get());
        rootView.setShowListener(this);

        // A new NativeView is created on every call and put in place of the caller's root view.
        nativeView = new NativeView(activityRef.get());
        rootView.replaceRootView(nativeView, true);

        if (mediaView != null) {
            // Reuses a Huawei MediaView if one is already the first child of the host container.
            // Otherwise the container is emptied and a new MediaView is added, so repeated binds
            // do not stack media views.
            View view = mediaView.getView().getChildAt(0);
            if (view instanceof MediaView) {
                huaweiMediaView = (MediaView) view;
            } else {
                mediaView.getView().removeAllViews();
                huaweiMediaView = new MediaView(activity);
                mediaView.getView().addView(huaweiMediaView);
            }
            // Loads the ad's media content into the MediaView and registers that view with the
            // NativeView.
            huaweiMediaView.setMediaContent(nativeAd.getMediaContent());
            nativeView.setMediaView(huaweiMediaView);
        }
        // Each optional view is registered with the NativeView only when the builder supplied it,
        // and is also recorded in viewList.
        if (titleView != null) {
            nativeView.setTitleView(titleView);
            viewList.add(titleView);
        }
        if (descriptionView != null) {
            nativeView.setDescriptionView(descriptionView);
            viewList.add(descriptionView);
        }
        if (adSourceView != null) {
            nativeView.setAdSourceView(adSourceView);
            viewList.add(adSourceView);
        }
        if (callToActionView != null) {
            nativeView.setCallToActionView(callToActionView);
            viewList.add(callToActionView);
        }
        if (iconView != null) {
            nativeView.setIconView(iconView);
            viewList.add(iconView);
        }
        if (imageView != null) {
            nativeView.setImageView(imageView);
            viewList.add(imageView);
        }
        // Called only after every supplied asset view has been registered.
        nativeView.setNativeAd(nativeAd);
    }

    /**
     * notifyAdShow, notifyAdClick and notifyAdClose are public hooks that forward to eventListener
     * and do nothing while it is unset.
     */
    public void notifyAdShow() {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    public void notifyAdClick() {
        if (eventListener != null) {
            // The click is reported with the bound root view's view and null for the last two
            // arguments, so setBuilder must have run first.
            eventListener.onAdClick(this, rootView.getView(), null, null);
        }
    }

    public void notifyAdClose() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public void onAdRootViewShow(View rootView) {
        if (eventListener != null) {
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public void onAdRootViewGone(View rootView) {

    }
}
