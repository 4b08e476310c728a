// Stand-in for Unity's player activity (com.unity3d.player), which the Unity engine provides: it
// adds nothing to Activity, so that the project's activities run without the engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty, unlike Unity's, which shows the player.
 */
public class UnityPlayerActivity extends Activity {
}
