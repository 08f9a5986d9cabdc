package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity (Unity is not rebuilt here): a plain Activity.
 */
public class UnityPlayerActivity extends Activity {
}
