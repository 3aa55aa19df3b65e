/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerNativeActivity (the Unity engine is not
 * available here). Only DSUnityConnector extends it, for its static plugin methods, so it is a plain
 * Activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
