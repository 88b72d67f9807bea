/*
 * Request contract that adds a setter for a load callback whose type T each request chooses.
 */
package com.qihoo.gdtapi.ad.base.request;

public interface IAdRequest<T> extends IRequest {

    void setAdLoadCallback(T adRequestCallback);

}
