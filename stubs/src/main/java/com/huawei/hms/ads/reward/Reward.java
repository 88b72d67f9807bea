/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.reward;

public class Reward {
    private final String name;
    private final int amount;

    public Reward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() { return name; }
}
