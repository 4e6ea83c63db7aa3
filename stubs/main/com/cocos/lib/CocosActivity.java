/*
 * Stand-in for the Cocos engine's CocosActivity (the engine is outside code, not served). The
 * engine's renderer and script runtime are not rebuilt: this is a plain Activity with the engine's
 * lifecycle, so the game's own activity runs on top of it.
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
