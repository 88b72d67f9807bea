/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.bean;

public class TorchVideoOption {
    private final boolean autoPlay;
    private final boolean sound;
    private final String label;

    public TorchVideoOption(boolean autoPlay, boolean sound, String label) {
        this.autoPlay = autoPlay;
        this.sound = sound;
        this.label = label;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean getSound() {
        return sound;
    }

    public String getLabel() {
        return label;
    }
}
