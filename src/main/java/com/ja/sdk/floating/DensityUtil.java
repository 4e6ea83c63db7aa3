package com.ja.sdk.floating;

import com.ja.sdk.core.util.DisplayUtil;

/** The dp helper under the name FloatingDock uses: DisplayUtil's dpToPx. */
public class DensityUtil extends DisplayUtil {
}
