// Plain stand-in for the Unity engine: each message meant for the game is written to the log under
// the tag "Unity", as "<object>.<method> <message>", where a run and a test can read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
