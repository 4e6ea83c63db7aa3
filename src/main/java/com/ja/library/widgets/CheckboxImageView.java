package com.ja.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * A checkbox drawn as an image: jasdk_common_check_press when checked, jasdk_common_check_unpress
 * when not. A click does not toggle it; the owner's listener calls toggle().
 */
public class CheckboxImageView extends ImageView implements Checkable {

    private boolean checked;

    public CheckboxImageView(Context context) {
        this(context, null);
    }

    public CheckboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(res(getContext(), "drawable", checked ? "jasdk_common_check_press" : "jasdk_common_check_unpress"));
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Looks a resource up by name in the host package (0 when there is none), as ResourceLookup
     * does, so this class builds without the skin classes.
     */
    private static int res(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
