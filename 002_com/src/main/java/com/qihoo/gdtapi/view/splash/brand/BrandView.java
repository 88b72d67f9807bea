/*
 * Adapts BrandInfoView to the AdBannerView contract. Banner text becomes the title and the
 * description becomes the subtitle. addToLayout adds the info view so that it fills the given
 * parent.
 */
package com.qihoo.gdtapi.view.splash.brand;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.base.view.AdBannerView;

/**
 * 品牌展示区域 <br>
 *
 */
public final class BrandView implements AdBannerView {
    
    private BrandInfoView brandInfoView;
    
    public BrandView(Context context) {
        
        brandInfoView = new BrandInfoView(context);
    }
    
    @Override
    public final void addToLayout(RelativeLayout parent) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(brandInfoView, params);
    }
    
    @Override
    public final void setBannerText(String text) {
        brandInfoView.setTitle(text);
    }
    
    @Override
    public final void setDescription(String text) {
        brandInfoView.setSubtitle(text);
    }
    
}
