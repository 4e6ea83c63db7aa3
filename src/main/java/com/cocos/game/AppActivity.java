package com.cocos.game;

import com.cocos.lib.CocosActivity;

/**
 * The Cocos project template's game activity; the game's own screen builds on it.
 */
public class AppActivity extends CocosActivity {
}
