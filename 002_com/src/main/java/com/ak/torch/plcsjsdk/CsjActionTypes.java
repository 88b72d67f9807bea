package com.ak.torch.plcsjsdk;

/**
 * Maps the CSJ interaction type to the mediation action type: 4 (download) gives 1, 2 gives 2,
 * 3 (landing page) gives 0, anything else -1.
 */
public final class CsjActionTypes {
    private CsjActionTypes() {
    }

    public static int toActionType(int ttInteractionType) {
        switch (ttInteractionType) {
            case 4:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0;
            default:
                return -1;
        }
    }
}
