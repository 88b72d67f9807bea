package com.qihoo.gdtapi.view.unified;

import android.view.View;

import com.qihoo.gdtapi.view.GdtApiMediaView;
import com.qihoo.gdtapi.view.GdtApiRootView;

/**
 * 宿主提供的 Unified 广告视图
 */
public class UnifiedBuilder {
    GdtApiRootView rootView;
    View adSourceView;
    View callToActionView;
    View contentImgView;
    View descView;
    View iconView;
    View titleView;
    GdtApiMediaView mediaView;

    private UnifiedBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final UnifiedBuilder b = new UnifiedBuilder();

        public Builder bindRootView(GdtApiRootView view) {
            b.rootView = view;
            return this;
        }

        public Builder bindAdSourceView(View view) {
            b.adSourceView = view;
            return this;
        }

        public Builder bindCallToActionView(View view) {
            b.callToActionView = view;
            return this;
        }

        public Builder bindContentImgView(View view) {
            b.contentImgView = view;
            return this;
        }

        public Builder bindDescView(View view) {
            b.descView = view;
            return this;
        }

        public Builder bindIconView(View view) {
            b.iconView = view;
            return this;
        }

        public Builder bindTitleView(View view) {
            b.titleView = view;
            return this;
        }

        public Builder bindMediaView(GdtApiMediaView view) {
            b.mediaView = view;
            return this;
        }

        public UnifiedBuilder build() {
            return b;
        }
    }
}
