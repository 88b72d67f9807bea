/*
 * Minimal request contract: one boolean switch, set through setDpOpen.
 */
package com.qihoo.gdtapi.ad.base.request;

public interface IRequest {

    void setDpOpen(boolean dpIsOpen);
}
