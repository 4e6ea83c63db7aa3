package com.bytedance.ttgame.tob.common.host.framework;

import jaldalix.android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's own screens that host fragments; getSupportFragmentManager comes from the
 * relocated FragmentActivity.
 */
public class HostAppFragmentBaseActivity extends FragmentActivity {
}
