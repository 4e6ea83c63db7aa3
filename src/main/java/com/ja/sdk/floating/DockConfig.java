package com.ja.sdk.floating;

import com.ja.sdk.core.floating.FloatingManager;

/** The name FloatingDock reads its options under: DockConfig.DockOptions is FloatingManager.DockOptions. */
public class DockConfig extends FloatingManager {
}
