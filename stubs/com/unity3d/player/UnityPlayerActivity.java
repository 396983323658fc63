// Plain stand-in for the Unity engine's player activity: the game itself is not part of this build.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
