package com.qihoo.gdtapi.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakRefUtilsTest {

    /** A cleared listener is dropped and the live ones after it still get the event (lifecycle and download listeners). */
    @Test
    public void clearedReferenceDoesNotHideLaterListeners() {
        List<WeakReference<String>> clients = new ArrayList<>();
        clients.add(new WeakReference<String>(null));
        clients.add(new WeakReference<>("live"));
        final List<String> called = new ArrayList<>();
        WeakRefUtils.forEachAlive(clients, called::add);
        assertEquals(1, called.size());
        assertEquals(1, clients.size());
    }
}
