/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

public interface TorchCoreSpecialFunListener<T> {
    void onLeaveApp(T ad);
}
