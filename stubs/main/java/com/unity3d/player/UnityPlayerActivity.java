package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: a plain Activity. The engine is not here; whatever
 * plays Unity's part (the start runner, the tests) calls the game activity's methods itself.
 */
public class UnityPlayerActivity extends Activity {
}
