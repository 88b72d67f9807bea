/*
 * Runs a callback on every client that is still reachable in a list of weak references and removes
 * cleared ones from that list along the way.
 */
package com.qihoo.gdtapi.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakRefUtils {
    public static <T> void forEachAlive(List<WeakReference<T>> clients, Action<T> action) {
        if (clients == null) {
            return;
        }

        // Looping over a copy lets the code, and the action, remove items from clients without
        // raising a ConcurrentModificationException in this loop.
        List<WeakReference<T>> snapshot = new ArrayList<>(clients);
        for (WeakReference<T> clientRef : snapshot) {
            if (clientRef == null) {
                // A null or cleared reference is removed and skipped; the live clients after it are
                // still visited.
                clients.remove(null);
                continue;
            }

            T client = clientRef.get();
            if (client == null) {
                clients.remove(clientRef);
                continue;
            }

            action.accept(client);
        }
    }

    public interface Action<T> {
        void accept(T client);
    }
}
