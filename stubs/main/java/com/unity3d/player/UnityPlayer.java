package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player: UnitySendMessage prints each message the native side sends to
 * the engine and keeps it, oldest first, for the start runner and the tests.
 */
public class UnityPlayer {
    /** Each message received, as "object.method: message". */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        messages.add(line);
        System.out.println("[Unity] " + line);
    }
}
