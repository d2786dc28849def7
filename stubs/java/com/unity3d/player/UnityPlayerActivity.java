// Stand-in for Unity's player activity (the Unity engine is not part of this build): a plain
// Activity that GameActivity extends.
package com.unity3d.player;

import android.app.Activity;

/**
 * Creates no player view, unlike Unity's.
 */
public class UnityPlayerActivity extends Activity {
}
