package com.qihoo.antispam.robust;

/**
 * Stand-in for the hot-patch runtime's entry hook. No patch is ever loaded, so every call answers
 * "not supported" and the original method body runs.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass, Class returnType) {
        return new PatchProxyResult();
    }
}
