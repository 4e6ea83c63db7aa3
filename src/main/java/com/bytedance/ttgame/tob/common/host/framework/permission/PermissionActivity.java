/*
 * Hosts the permission tips screen. It reads a request code and a permission list from the
 * launching intent, shows a PermissionFragment for them in a full-screen layout, and then waits
 * for the system permission dialog. When the result arrives, it passes the result to
 * PermissionController.dispatchPermissionResult, removes the fragment and finishes. Back presses
 * are ignored unless the intent carries KEY_ALLOW_CLOSE as true. Each method runs its own body
 * only when PatchProxy.proxy returns null; a non-null result makes it return at once.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.framework.HostAppFragmentBaseActivity;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;
import jaldalix.android.support.annotation.RequiresApi;
import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class PermissionActivity extends HostAppFragmentBaseActivity {

    /**
     * The fragment is added under this tag in replace, and onRequestPermissionsResult looks it up
     * by the same tag to remove it.
     */
    private static final String FRAGMENT_TAG = "tag_permission";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "cccba0e8054637b519b537f4d66de3bf") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(DynamicR.getResId("jaldalix_activity_permission_tips", "layout"));
        this.getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN);
        // With no intent there is no code or permission list to read, so the screen closes at
        // once.
        if (getIntent() == null) {
            finish();
            return;
        }

        // 0 is both the default for a missing extra and a rejected value; PermissionController
        // hands out codes only from 1 to 255, so 0 never names a real request.
        int requestCode = getIntent().getIntExtra(PermissionController.KEY_REQUEST_CODE, 0);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(PermissionController.KEY_PERMISSIONS) ;
        // Without a valid code and at least one permission there is nothing to ask, so the screen
        // closes instead of showing an empty prompt.
        if (requestCode == 0 || permissions == null || permissions.isEmpty()) {
            finish();
            return;
        }

        PermissionFragment permissionFragment = PermissionFragment.newInstance(requestCode, permissions);
        replace(permissionFragment);
    }

    private void replace(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false,
                "c15bd4b23e7e73707357e5e4641e2e8b") != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null || fragment == null) {
            return;
        }

        // The back stack is emptied first so the tips fragment is the only content.
        // commitAllowingStateLoss lets the commit go through even after state is saved, and
        // executePendingTransactions attaches the fragment before onCreate returns. Any exception
        // is printed and swallowed, which leaves the container empty.
        try {
            clearBackStack(fragmentManager);
            fragmentManager.beginTransaction()
                    .replace(DynamicR.getResId("fragment_container", "id"), fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearBackStack(FragmentManager fragmentManager) {
        if (PatchProxy.proxy(new Object[]{fragmentManager}, this, changeQuickRedirect, false,
                "f1538f276f9fed83b6df5833d8e76dfc") != null) {
            return;
        }
        // The count is read once, and each popBackStack call queues one pop, so one pop is
        // requested for each entry present when the method starts.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++){
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this,
                changeQuickRedirect, false, "571d4021b169b5365bbf42cba52f3e85") != null) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The controller runs first so the listener gets the result before teardown. Fragment
        // removal errors are caught before finish(), so the activity closes whatever the outcome.
        PermissionController.dispatchPermissionResult(this, requestCode, permissions, grantResults);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment != null) {
                fragmentManager
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f6ada48d97b8c22c9167ce084c2a28b2") != null) {
            return;
        }
        // getBooleanExtra defaults to false, so a back press closes the screen only when the
        // launcher set the extra to true. Otherwise the press is swallowed and the user has to
        // answer the dialog, whose result finishes the activity.
        if (getIntent() != null && getIntent().getBooleanExtra(PermissionController.KEY_ALLOW_CLOSE, false)) {
            super.onBackPressed();
        }
    }
}
