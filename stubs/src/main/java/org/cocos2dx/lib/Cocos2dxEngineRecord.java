// Stand-in part of the cocos2d-x engine (not served): records what the program sends to the engine
// (Lua calls, JNI callbacks of the native stand-ins) so a start or a test can print or read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxEngineRecord {
    private static final List<String> sent = new ArrayList<String>();

    private Cocos2dxEngineRecord() {
    }

    /** Called from Java stand-ins and from the native stand-ins (game.c, updateengine.c). */
    public static synchronized void record(String line) {
        sent.add(line);
    }

    public static synchronized List<String> sent() {
        return new ArrayList<String>(sent);
    }

    public static synchronized void clear() {
        sent.clear();
    }
}
