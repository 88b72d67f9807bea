/*
 * Keeps page events and keyboard events for the event reporting layer. Both event kinds are
 * buffered in static in-memory lists capped at 30 entries each. Keyboard events then move to a
 * preference store named "KeyBoardEvents": addKeyboardEvent buffers, flushKeyboardEvents writes
 * the buffer to the store, clearKeyboardEvents empties the buffer, getKeyboardEvents reads the
 * stored entries back and reset wipes the store. Page events never leave memory: getPageEvents
 * returns a copy and clearPageEvents empties the list. Each method first passes its call to
 * PatchProxy.proxy with its own number and returns early when the result is supported.
 */
package com.qihoo.antispam.holmes.event;

import android.content.Context;

import com.qihoo.antispam.common.Logger2;
import com.qihoo.antispam.common.PrefStore;
import com.qihoo.antispam.robust.ChangeQuickRedirect;
import com.qihoo.antispam.robust.PatchProxy;
import com.qihoo.antispam.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCache {

    /**
     * Passed to every PatchProxy.proxy call in this class, along with a per-method number from 101
     * to 109.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guarded by its own monitor. addPageEvent stops adding once it holds 30 entries.
     */
    private final static List pageEvents = new ArrayList<>();
    /**
     * Holds keyboard events only until flushKeyboardEvents copies them into storage and
     * clearKeyboardEvents empties the list.
     */
    private final static List keyboardEvents = new ArrayList<>();
    /**
     * Created lazily by initStorage. Every method that touches storage calls initStorage first, so
     * callers need no setup order.
     */
    private static PrefStore storage = null;
    /**
     * Suffix for the next store key, advanced once per flushed event and set back to 0 by reset.
     * Example: with the index at 2 and three buffered events, a flush writes KeyBoardEvent2,
     * KeyBoardEvent3 and KeyBoardEvent4, leaving the index at 5. It is not restored from the
     * store, so a new process starts numbering at 0 again.
     */
    public static int keyboardEventIndex = 0;

    public static void initStorage(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 101,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The store is built only once. Contexts passed in later calls are ignored.
        if (storage == null) {
            storage = new PrefStore(context, "KeyBoardEvents");
        }
    }

    public static JSONArray getPageEvents(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 102, new Class[]{Context.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }
        JSONArray ary = new JSONArray();
        // The copy is made under the list lock, so the caller gets a snapshot. The list itself is
        // left intact until clearPageEvents runs.
        synchronized (pageEvents) {
            if (pageEvents.isEmpty()) {
                return ary;
            }
            for (Iterator it = pageEvents.iterator(); it.hasNext(); ) {
                JSONObject obj = (JSONObject) it.next();
                ary.put(obj);
            }
            Logger2.debug(null, "pageevents: " + ary.toString());
            return ary;
        }
    }

    public static synchronized void clearPageEvents() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 103,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (pageEvents) {
            if (pageEvents.isEmpty()) {
                return;
            }
            pageEvents.clear();
        }
    }

    public static JSONArray getKeyboardEvents(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 104, new Class[]{Context.class}, JSONArray.class);
        if (proxyResult.isSupported) {
            return (JSONArray) proxyResult.result;
        }
        JSONArray ary = new JSONArray();
        Map<String, String> map = new HashMap<String, String>();

        initStorage(context);

        // Reads back every persisted entry. The output order is whatever the returned map's entry
        // set yields; it is not sorted by key index.
        Set<Map.Entry> keyboardMap = (Set) storage.getAll().entrySet();
        JSONObject obj = null;
        for (Map.Entry key : keyboardMap) {
            // Stored values are expected to be JSON text. An entry that fails to parse has its
            // stack trace printed and is left out of the result.
            try {
                obj = new JSONObject((String) key.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            ary.put(obj);
            Logger2.debug(null,
                    "KeyBoard= " + (String) key.getKey() + " and value= " + (String) key.getValue());
        }
        Logger2.debug(null, "KeyBoardEvents: " + ary.toString());
        return ary;
    }

    /**
     * Clear keyboard events.
     */
    public static synchronized void clearKeyboardEvents() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 105,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (keyboardEvents) {
            if (keyboardEvents.isEmpty()) {
                return;
            }
            keyboardEvents.clear();
        }
    }

    /**
     * Reset.
     *
     * @param context the context
     */
    public static synchronized void reset(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 106,
                 new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Empties the persisted keyboard events and restarts key numbering at 0. The in-memory
        // lists are not touched.
        initStorage(context);
        storage.clear();
        keyboardEventIndex = 0;
    }

    /**
     * Flush keyboard events.
     *
     * @param context the context
     */
    public static synchronized void flushKeyboardEvents(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 107,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The buffer is left intact after writing, so the caller must clear it. KeyboardMonitor
        // calls clearKeyboardEvents right after each flush.
        synchronized (keyboardEvents) {
            if (keyboardEvents.isEmpty()) {
                return;
            }
            initStorage(context);
            for (Iterator eventsIterator = keyboardEvents.iterator(); eventsIterator.hasNext(); ) {
                JSONObject obj = (JSONObject) eventsIterator.next();
                storage.put("KeyBoardEvent" + (keyboardEventIndex), obj);
                keyboardEventIndex++;
            }
        }
    }

    /**
     * Add page event.
     *
     * @param evt the evt
     */
    public static synchronized void addPageEvent(JSONObject evt) {
        if (PatchProxy.proxy(new Object[]{evt}, null, changeQuickRedirect, true, 108,
                 new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (pageEvents) {
            // With 30 entries already held, further page events are dropped until clearPageEvents
            // runs.
            if (pageEvents.size() >= 30) {
                return;
            }
            pageEvents.add(evt);
        }
    }

    /**
     * Add keyboard event.
     *
     * @param evt the evt
     */
    public static synchronized void addKeyboardEvent(JSONObject evt) {
        if (PatchProxy.proxy(new Object[]{evt}, null, changeQuickRedirect, true, 109,
                new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (keyboardEvents) {
            // Same cap of 30 as the page list. Events arriving while the buffer is full are lost
            // until it is flushed and cleared.
            if (keyboardEvents.size() >= 30) {
                return;
            }
            keyboardEvents.add(evt);
        }
    }
}
