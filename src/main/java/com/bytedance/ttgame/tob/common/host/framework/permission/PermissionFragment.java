/*
 * Shown by PermissionActivity to explain why permissions are needed before the system dialog
 * appears. newInstance stores the request code and permission list in the fragment arguments.
 * onViewCreated reads them back, writes a line of text for each kind of permission into the tips
 * TextView, and wires the confirm button. The button requests the permissions from the host
 * activity with the same code, so the system result reaches
 * PermissionActivity.onRequestPermissionsResult. Layout, strings and view ids are all looked up by
 * name through DynamicR.
 */
package com.bytedance.ttgame.tob.common.host.framework.permission;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.annotation.Nullable;
import jaldalix.android.support.annotation.RequiresApi;
import jaldalix.android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The arguments Bundle is kept by the framework when the fragment is re-created, and it uses
     * the same keys as the intent extras.
     */
    public static PermissionFragment newInstance(int requestCode, ArrayList<String> permissions) {
        // A non-null proxy result is returned as the fragment in place of a new one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), permissions}, null,
                changeQuickRedirect, true, "bc7131bc201e49fd2b75255d865f083c");
        if (result != null) {
            return (PermissionFragment) result.result;
        }
        PermissionFragment permissionFragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PermissionController.KEY_REQUEST_CODE, requestCode);
        bundle.putStringArrayList(PermissionController.KEY_PERMISSIONS, permissions);
        permissionFragment.setArguments(bundle);

        return permissionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "10d0a6af787c58488b61fd39cdb3787a") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, "6c55a86bf8a62093258664c1d8d9d65d");
        if (result != null) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(DynamicR.getResId("jaldalix_fragment_permission_tips", "layout"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false,
                "e53f0c125e108f29c933c34d839d898c") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        final int requestCode = arguments.getInt(PermissionController.KEY_REQUEST_CODE, 0);
        final List<String> permissions = arguments.getStringArrayList(PermissionController.KEY_PERMISSIONS);
        // Missing arguments, a zero code or an empty list leave the layout's default text and no
        // click listener, so the confirm button does nothing.
        if (requestCode == 0 || permissions == null || permissions.isEmpty()) {
            return;
        }

        StringBuilder contentSB = new StringBuilder();

        // The storage line is added once, up front, so asking for both read and write storage
        // gives one line, and it always comes first. For example, [CAMERA, WRITE_EXTERNAL_STORAGE,
        // RECORD_AUDIO] gives the storage tip, a newline, the camera tip, a newline, then the
        // audio tip.
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            contentSB.append(getString(DynamicR.getResId("permission_tips_storage", "string")));
        }


        for (String p : permissions) {
            switch (p) {

                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    // 如果存储权限有申请，则已在上面拼接了文案
                    break;

                case Manifest.permission.CAMERA:
                    // A newline goes in only between entries, so the text never starts with a
                    // blank line.
                    if (contentSB.length() > 0) {
                        contentSB.append("\n");
                    }
                    contentSB.append(getString(DynamicR.getResId("permission_tips_camera", "string")));
                    break;

                case Manifest.permission.READ_PHONE_STATE:
                    if (contentSB.length() > 0) {
                        contentSB.append("\n");
                    }
                    contentSB.append(getString(DynamicR.getResId("permission_tips_phone", "string")));
                    break;

                // Both audio permissions map to the same tip, so asking for both writes that line
                // twice.
                case Manifest.permission.CAPTURE_AUDIO_OUTPUT:
                case Manifest.permission.RECORD_AUDIO:
                    if (contentSB.length() > 0) {
                        contentSB.append("\n");
                    }
                    contentSB.append(getString(DynamicR.getResId("permission_tips_audio", "string")));
                    break;

                case Manifest.permission.POST_NOTIFICATIONS:
                    if (contentSB.length() > 0) {
                        contentSB.append("\n");
                    }
                    contentSB.append(getString(DynamicR.getResId("permission_tips_notification", "string")));
                    break;

                // A permission with no tip text is shown as its raw permission name.
                default:
                    if (contentSB.length() > 0) {
                        contentSB.append("\n");
                    }
                    contentSB.append(p);
                    break;

            }
        }

        TextView tvContent = view.findViewById(DynamicR.getResId("tv_permission_tips_content", "id"));
        tvContent.setText(contentSB.toString());

        Button btnConfirm = view.findViewById(DynamicR.getResId("btn_permission_confirm", "id"));
        btnConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, and then the click is
                // ignored. The request goes through the activity, not the fragment, so the result
                // is delivered to PermissionActivity with this requestCode.
                // Activity.requestPermissions needs API 23, hence @RequiresApi.
                if (getActivity() != null) {
                    // 请求权限
                    getActivity().requestPermissions(permissions.toArray(new String[0]), requestCode);
                }
            }
        });
    }
}
