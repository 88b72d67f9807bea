/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.bean;

/** A Torch ad space id, as the app asks for it. */
public class TorchAdSpace {
    private final String spaceId;

    public TorchAdSpace(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getTorchAdSpaceId() {
        return spaceId;
    }
}
