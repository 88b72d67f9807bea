package com.qihoo.gdtapi.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakRefUtils {
    public static <T> void forEachAlive(List<WeakReference<T>> clients, Action<T> action) {
        if (clients == null) {
            return;
        }

        // Iterates over a copy so clients can be removed during the loop.
        List<WeakReference<T>> snapshot = new ArrayList<>(clients);
        for (WeakReference<T> clientRef : snapshot) {
            if (clientRef == null) {
                // Stops at the first null or cleared reference after removing it, so later clients
                // are not visited on this call.
                clients.remove(null);
                return;
            }

            T client = clientRef.get();
            if (client == null) {
                clients.remove(clientRef);
                return;
            }

            action.accept(client);
        }
    }

    public interface Action<T> {
        void accept(T client);
    }
}
