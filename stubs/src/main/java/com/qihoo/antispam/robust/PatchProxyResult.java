package com.qihoo.antispam.robust;

/**
 * Stand-in for the hot-patch runtime: the answer of PatchProxy.proxy, whether a patch ran and
 * what it returned.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
