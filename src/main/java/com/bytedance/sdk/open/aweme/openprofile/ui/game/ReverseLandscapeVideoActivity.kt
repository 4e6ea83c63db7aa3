package com.bytedance.sdk.open.aweme.openprofile.ui.game

/**
 * The full-screen player held in reverse landscape (the manifest fixes the orientation).
 */
class ReverseLandscapeVideoActivity : NewVideoActivity()
