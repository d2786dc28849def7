// Stand-in for Unity's player (the Unity engine is not part of this build): each message the Java
// side sends to the game is printed to standard output and kept, so a run shows what the game
// receives.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** Every message sent so far, as "object.method: message". */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + ": " + message;
        messages.add(line);
        System.out.println(line);
    }
}
