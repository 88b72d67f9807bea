/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.loader;

/** A prepared request for one Torch space; loadAds starts it (again on each call). */
public abstract class TorchAdLoader {
    public abstract void loadAds();
}
