/* Stand-in for the Unity engine's Java player (com.unity3d.player.UnityPlayer): the engine itself is not here.
 * It is the view the game would render into; messages the Java side sends to the game's scripts are recorded. */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity the player runs in (set by UnityPlayerActivity). */
    public static Activity currentActivity;

    private static final List<String[]> SENT = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Sends a message to method of the game object named gameObject; here it is recorded as {object, method, message}. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (SENT) {
            SENT.add(new String[]{gameObject, method, message});
        }
    }

    /** What was sent to Unity so far, oldest first. */
    public static List<String[]> getSentMessages() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    public static void clearSentMessages() {
        synchronized (SENT) {
            SENT.clear();
        }
    }

    public void quit() {
        removeAllViews();
    }
}
