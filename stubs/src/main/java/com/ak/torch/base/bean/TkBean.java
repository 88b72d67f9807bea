/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.bean;

/** The tracking record of one loaded ad: the ad id the core gives it. */
public class TkBean {
    private final String adId;

    public TkBean(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
