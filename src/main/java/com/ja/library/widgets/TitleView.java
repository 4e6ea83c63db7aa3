package com.ja.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the SDK screens: a back button, the title and a close button (hidden until shown).
 * Its children come from the layout ja_widget_title.
 */
public class TitleView extends LinearLayout {

    public TextView backButton;
    public TextView titleText;
    public TextView closeButton;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(res(context, "layout", "ja_widget_title"), this, true);
        backButton = findViewById(res(context, "id", "ja_btn_back_title"));
        titleText = findViewById(res(context, "id", "ja_tv_text_title"));
        closeButton = findViewById(res(context, "id", "ja_btn_close_title"));
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    /**
     * Looks a resource up by name in the host package (0 when there is none), as ResourceLookup
     * does, so this class builds without the skin classes.
     */
    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
