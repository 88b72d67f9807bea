/*
 * Collects a title and a description through chained setters, then attach builds the brand area
 * under the ad. That area is a new layout placed below the parent's first child and pinned to the
 * parent's bottom, holding a BrandView that shows the stored text. The text is copied into the
 * BrandView only inside attach, so setters called after attach have no visible effect.
 */
package com.qihoo.gdtapi.view.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.base.view.AdBannerView;
import com.qihoo.gdtapi.view.splash.brand.BrandView;
import com.qihoo.gdtapi.view.splash.contract.SplashTextSetter;

/**
 * 开屏文本绑定器 <br>
 *
 */
public final class SplashTextBinder implements SplashTextSetter {
    
    private AdBannerView bannerView;
    
    private String title;
    
    private String description;
    
    private RelativeLayout parent;
    
    public SplashTextBinder(RelativeLayout parent){
        this.parent = parent;
    }
    
    @Override
    public final SplashTextSetter setTitle(String title) {
        this.title = title;
        return this;
    }
    
    @Override
    public final SplashTextSetter setDescription(String description) {
        this.description = description;
        return this;
    }
    
    public final void attach(){
        RelativeLayout contentView = new RelativeLayout(parent.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The parent must already hold a child that has an id. The new layout fills the space
        // between that child and the parent's bottom edge.
        View adView = parent.getChildAt(0);
        params.addRule(RelativeLayout.BELOW, adView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(contentView, params);
        
        // The BrandView is created on the first attach and reused by any later call.
        if(bannerView == null){
            bannerView = new BrandView(parent.getContext());
        }
        bannerView.setDescription(description);
        bannerView.setBannerText(title);
        bannerView.addToLayout(contentView);
    }    
}
