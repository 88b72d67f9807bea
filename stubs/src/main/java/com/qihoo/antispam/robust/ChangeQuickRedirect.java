package com.qihoo.antispam.robust;

/**
 * Stand-in for the hot-patch runtime's redirect type: a patch loaded at run time would implement
 * it. This stand-in loads no patches.
 */
public interface ChangeQuickRedirect {
    boolean isSupported(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}
