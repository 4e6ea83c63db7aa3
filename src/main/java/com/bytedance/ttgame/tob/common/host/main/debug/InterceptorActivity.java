package com.bytedance.ttgame.tob.common.host.main.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Debug mode only: shows a failing SDK request (status, path, log id, message, code).
 */
public class InterceptorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        StringBuilder sb = new StringBuilder();
        if (extras != null) {
            for (String key : new String[]{"status_code", "path", "logid", "msg", "code"}) {
                if (extras.containsKey(key)) {
                    sb.append(key).append(": ").append(extras.get(key)).append('\n');
                }
            }
        }
        text.setText(sb.toString());
        setContentView(text);
    }
}
