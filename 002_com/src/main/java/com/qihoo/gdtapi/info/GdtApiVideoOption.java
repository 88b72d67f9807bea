package com.qihoo.gdtapi.info;

/**
 * 视频播放选项
 */
public class GdtApiVideoOption {
    private final boolean autoPlay;
    private final boolean sound;
    private final String labelText;

    private GdtApiVideoOption(Builder builder) {
        this.autoPlay = builder.autoPlay;
        this.sound = builder.sound;
        this.labelText = builder.labelText;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isSound() {
        return sound;
    }

    public static class Builder {
        private boolean autoPlay = true;
        private boolean sound;
        private String labelText = "";

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public Builder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        public GdtApiVideoOption build() {
            return new GdtApiVideoOption(this);
        }
    }
}
