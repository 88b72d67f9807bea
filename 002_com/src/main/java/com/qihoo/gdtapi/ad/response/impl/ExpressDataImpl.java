/*
 * Wraps one ad record as a template ad whose view is built on demand. Callers set the event,
 * download and video listeners and the video option first. render then passes them, the record and
 * the Activity to AbstractExpressAd's builder, applies the size's layout params and renders.
 * stopVideo and refreshBtn forward to the built view and do nothing until render has assigned one.
 * Bid price, action type and show type are read from the record.
 */
package com.qihoo.gdtapi.ad.response.impl;

import android.app.Activity;
import android.view.View;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.base.view.AbstractExpressAd;
import com.qihoo.gdtapi.ad.base.view.AdViewBuilder;
import com.qihoo.gdtapi.ad.listener.ExpressEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.response.ExpressData;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.info.ExpressAdSize;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.utils.AdInfoUtils;

public class ExpressDataImpl implements ExpressData {


    private ExpressEventListener mExpressEventListener;

    private ExpressAdSize mAdSize;

    private AdViewBuilder.ExpressView mExpressView;
    int mCurrentTime = 0;
    int mPlayType = -1;

    AdInfo mGdtApiSourceAd;
    //负责处理视频的广告回调
    GdtApiVideoListener mGdtApiVideoListener;
    private GdtApiDownloadListener mGdtApiDownloadListener;
    private GdtApiVideoOption mGdtApiVideoOption;
    /**
     * The listener handed to the view is this wrapper, built with this instance, not the one given
     * to setVideoListener; that one is kept in the package-visible field above.
     */
    private GdtApiVideoListener gdtApiVideoListener = new ExpressVideoListener(this);


    public ExpressDataImpl(ExpressAdSize adSize, AdInfo gdtApiSourceAd) {
        this.mAdSize = adSize;
        this.mGdtApiSourceAd = gdtApiSourceAd;
    }

    /**
     * Any Throwable from building, layout or rendering, including a null size, is caught and
     * reported once as EXPRESS_RENDER_FAILED. Success is reported only when rendering finishes
     * without throwing, and a view that cannot be cast to View also lands in the catch.
     */
    @Override
    public View render(Activity activity) {
        try {
            mExpressView = AbstractExpressAd.builder()
                    .setActivity(activity)
                    .setAdData(mGdtApiSourceAd)
                    .setVideoOption(mGdtApiVideoOption)
                    .setExpressListener(mExpressEventListener)
                    .setVideoListener(gdtApiVideoListener)
                    .setDownloadListener(mGdtApiDownloadListener)
                    .build();
            mExpressView.applyLayoutParams(mAdSize.getLayoutParams());
            mExpressView.render();
            if (mExpressEventListener != null) {
                mExpressEventListener.onRenderSuccess((View) mExpressView);
            }

        } catch (Throwable t) {
            if (mExpressEventListener != null) {
                mExpressEventListener.onRenderFailed(ErrorCode.EXPRESS_RENDER_FAILED.getCode(), ErrorCode.EXPRESS_RENDER_FAILED.getMessage());
            }
        }
        // On failure this returns whatever was last assigned: null if the builder threw on the
        // first call, or the new view if a later step threw.
        return (View) mExpressView;
    }

    @Override
    public void setVideoOption(GdtApiVideoOption gdtApiVideoOption) {
        mGdtApiVideoOption = gdtApiVideoOption;
    }

    @Override
    public void setVideoListener(GdtApiVideoListener gdtApiVideoListener) {
        mGdtApiVideoListener = gdtApiVideoListener;
    }

    @Override
    public int getEcpm() {
        return mGdtApiSourceAd.ecpm;
    }

    @Override
    public String getAkSourceName() {
        return "腾讯";
    }

    @Override
    public void stopVideo() {
        // Null check because stopVideo and refreshBtn may run before render has built a view.
        if (mExpressView != null) {
            mExpressView.stopVideo();
        }
    }

    @Override
    public int getActionType() {
        return AdInfoUtils.getDownloadType(mGdtApiSourceAd);
    }

    @Override
    public int getShowType() {
        return AdInfoUtils.getAdType(mGdtApiSourceAd);
    }

    @Override
    public String getLogo() {
        //返回广告源角标图片
        return "http://cdn.example/d/jh/icon/gdt.png";
    }

    @Override
    public void setEventListener(ExpressEventListener expressEventListener) {
        mExpressEventListener = expressEventListener;
    }


    @Override
    public void setDownloadListener(GdtApiDownloadListener gdtApiDownloadListener) {
        mGdtApiDownloadListener = gdtApiDownloadListener;
    }

    @Override
    public void refreshBtn(String buttonTitle) {
        if (mExpressView != null) {
            mExpressView.refreshBtn(buttonTitle);
        }
    }
}
