/*
 * Stand-in for Unity's UnityPlayer: each message to a game object is printed as one line,
 * "UnitySendMessage <object> <method> <message>", for the host that plays Unity's part.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
