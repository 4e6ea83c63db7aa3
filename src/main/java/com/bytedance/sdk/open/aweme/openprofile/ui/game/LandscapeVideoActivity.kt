package com.bytedance.sdk.open.aweme.openprofile.ui.game

/**
 * The full-screen player held in landscape (the manifest fixes the orientation).
 */
class LandscapeVideoActivity : NewVideoActivity()
