package com.bytedance.sdk.open.aweme.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An error message with a retry button under it.
 */
public class CommonErrorLayout extends LinearLayout {
    private final TextView tipView;
    private final Button retryButton;

    public CommonErrorLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipView = new TextView(context);
        retryButton = new Button(context);
        retryButton.setText("重试");
        addView(tipView);
        addView(retryButton);
    }

    public void setErrTip(String tip) {
        tipView.setText(tip);
    }

    public void setRetryVisible(int visibility) {
        retryButton.setVisibility(visibility);
    }

    public void setRetryText(String text) {
        retryButton.setVisibility(VISIBLE);
        retryButton.setText(text);
    }

    public void setRetryClick(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
