// Stand-in for the Douyin app's authorization screen (com.ss.android.ugc.aweme), a sign-in service:
// it answers an authorization intent by starting the caller's entry activity with an auth code
// (when the user grants) or a refusal.
package com.ss.android.ugc.aweme.openauthorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class AwemeAuthorizeActivity extends Activity {
    /** What the user answers. */
    public static volatile boolean userGrants = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent();
        answer.setClassName(request.getStringExtra("caller_package"), request.getStringExtra("caller_local_entry"));
        answer.putExtra("open_sdk_type", 2);
        answer.putExtra("open_sdk_state", request.getStringExtra("state"));
        if (userGrants) {
            answer.putExtra("open_sdk_error_code", 0);
            answer.putExtra("open_sdk_auth_code", UUID.randomUUID().toString());
            answer.putExtra("open_sdk_granted_permissions", request.getStringExtra("scope"));
        } else {
            answer.putExtra("open_sdk_error_code", -2);
            answer.putExtra("open_sdk_error_msg", "user cancelled");
        }
        startActivity(answer);
        finish();
    }
}
