/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.bean;

public class ExpressAdSize {
    private final int widthDp;
    private final int heightDp;

    public ExpressAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }
}
