/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

public interface AdRequestListener<T> {
    void onRequestSuccess(T result);

    void onRequestFailed(int code, String msg);
}
