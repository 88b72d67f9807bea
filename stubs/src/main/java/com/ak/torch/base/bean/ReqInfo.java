/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.bean;

/** One request that the core hands to an ad-source requester: which Torch space, which source, which source space. */
public class ReqInfo {
    private final TorchAdSpace torchAdSpace;
    private final AdSourceInfo adSourceInfo;
    private final PlSpace plSpace;
    private final int adNum;

    public ReqInfo(TorchAdSpace torchAdSpace, int adSourceId, String adSourceSpaceId, int adNum, String eCpmLevels) {
        this.torchAdSpace = torchAdSpace;
        this.adSourceInfo = new AdSourceInfo(adSourceId, adSourceSpaceId);
        this.plSpace = new PlSpace(adSourceSpaceId, eCpmLevels);
        this.adNum = adNum;
    }

    public AdSourceInfo getAdSourceInfo() {
        return adSourceInfo;
    }

    public PlSpace getPlSpace() {
        return plSpace;
    }

    public TorchAdSpace getTorchAdSpaceInfo() {
        return torchAdSpace;
    }

    /** The number of ads asked for, or def when the request sets none. */
    public int getAdNum(int def) {
        return adNum > 0 ? adNum : def;
    }

    public static final class AdSourceInfo {
        private final int adSourceId;
        private final String adSourceSpaceId;

        AdSourceInfo(int adSourceId, String adSourceSpaceId) {
            this.adSourceId = adSourceId;
            this.adSourceSpaceId = adSourceSpaceId;
        }

        public int getAdSourceId() {
            return adSourceId;
        }

        public String getAdSourceSpaceId() {
            return adSourceSpaceId;
        }
    }

    /** The ad source's own space ("pl" space): the same id as AdSourceInfo's, and its eCPM level table. */
    public static final class PlSpace {
        public final String plSpaceId;
        public final String eCpmLevels;

        PlSpace(String plSpaceId, String eCpmLevels) {
            this.plSpaceId = plSpaceId;
            this.eCpmLevels = eCpmLevels;
        }
    }
}
