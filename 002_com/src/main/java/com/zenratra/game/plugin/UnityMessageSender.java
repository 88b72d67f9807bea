package com.zenratra.game.plugin;

import com.unity3d.player.UnityPlayer;

/**
 * Sends an event to the game's scripts: the method named after the event on the game object
 * GAME_OBJECT, with the event's data as the message.
 */
public class UnityMessageSender {
    /** The Unity game object that receives the plug-in's events. */
    public static final String GAME_OBJECT = "ZenraTraPlugin";

    public static void sendMessage(String method, String message) {
        Plugin.Log("to Unity " + method + " " + message);
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message == null ? "" : message);
    }
}
