/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.config;

/** Settings the app gives the core before init, read by the ad-source init services. */
public class SDKConfig {
    public static boolean isOpenNotify = true;
    /** 1 = show pages over the lock screen, 2 = don't, else the source's default. */
    public static int isShowActivityWhenLocked = 0;
    /** Network types on which downloads start without asking; null = the source's default. */
    public static int[] mTypes;
}
