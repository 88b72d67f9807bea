package com.qihoo.gamecenter.sdk.common.network;

import android.content.Context;
import android.net.Uri;

import java.net.InetAddress;

/**
 * Resolves a URL's host. A host name (not "localhost", not an address) that resolves to a
 * loopback, local or private address counts as hijacked.
 */
public class DnsResolver {
    private static DnsResolver sInstance;

    public static synchronized DnsResolver getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DnsResolver();
        }
        return sInstance;
    }

    /** The IP of the URL's host, or null. */
    public String resolve(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? null : InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isHijacked(String url) throws Exception {
        String host = Uri.parse(url).getHost();
        if (host == null || "localhost".equalsIgnoreCase(host) || host.matches("[0-9.]+")
                || host.indexOf(':') >= 0) {
            return false;
        }
        InetAddress address = InetAddress.getByName(host);
        return address.isLoopbackAddress() || address.isAnyLocalAddress() || address.isSiteLocalAddress()
                || address.isLinkLocalAddress();
    }
}
