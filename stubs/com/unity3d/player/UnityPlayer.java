// Stand-in for Unity's UnityPlayer, which the Unity engine provides: UnitySendMessage writes the
// object, the method and the text to the Android log, so that a run shows what Unity would get.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Logs only; Unity delivers the message to the object.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
