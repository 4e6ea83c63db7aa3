package com.bytedance.sdk.open.aweme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers a screen with a loading spinner or an error view; reset() hides both.
 */
public class CommonStatusView extends FrameLayout {
    private View loadingView;
    private View errorView;

    public CommonStatusView(Context context) {
        super(context);
    }

    public CommonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuilder(Builder builder) {
        removeAllViews();
        loadingView = builder.loadingView;
        errorView = builder.errorView;
        for (View view : new View[]{loadingView, errorView}) {
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        reset();
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    public void reset() {
        show(null);
        setVisibility(GONE);
    }

    private void show(View shown) {
        setVisibility(VISIBLE);
        for (View view : new View[]{loadingView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? VISIBLE : GONE);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View loadingView;
        private View errorView;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder createDefaultBuilder(Context context) {
            return new Builder(context);
        }

        public Builder useDefaultLoadingView() {
            loadingView = new ProgressBar(context);
            return this;
        }

        public Builder setErrorView(View view) {
            errorView = view;
            return this;
        }
    }
}
