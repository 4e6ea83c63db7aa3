/*
 * Overlay panel offering five playback speeds from 2.0x down to 0.75x, each shown as a TextView
 * tagged with its speed value. The constructor creates the items once and attaches a layout for
 * the current PanelStyle, starting hidden. setPanelStyle rebuilds the layout if the style changed
 * and then shows the panel. A tap goes through applySpeed, which updates the highlight through
 * setSpeed and notifies the speed listener; dismiss then hides the panel and notifies the dismiss
 * listener. Item text size and the selection dot depend on the style, so setSpeed is rerun after
 * every rebuild.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SpeedSelectView extends FrameLayout {

    OnSpeedSelectListener speedSelectListener;

    OnDismissListener dismissListener;
    /**
     * True between setPanelStyle and dismiss; the constructor leaves it false because the panel
     * starts hidden.
     */
    private boolean showing;
    private PanelStyle panelStyle = PanelStyle.NORMAL;
    /**
     * Parallel to speedLabelResIds by index: entry i is the speed of the i-th item and the other
     * list holds its label string.
     */
    private List<Float> speedValues = Arrays.asList(Float.valueOf(2.0f), Float.valueOf(1.5f), Float.valueOf(1.25f), Float.valueOf(1.0f), Float.valueOf(0.75f));
    private List<Integer> speedLabelResIds = Arrays.asList(Integer.valueOf(DynamicR.getResId("microapp_m_video_speed_200", "string")), Integer.valueOf(DynamicR.getResId("microapp_m_video_speed_150", "string")), Integer.valueOf(DynamicR.getResId("microapp_m_video_speed_125", "string")), Integer.valueOf(DynamicR.getResId("microapp_m_video_speed_100", "string")), Integer.valueOf(DynamicR.getResId("microapp_m_video_speed_075", "string")));
    private ArrayList<TextView> arrayList = new ArrayList<>(5);
    /**
     * White filled circle sized to its bounds, drawn beside the selected item in fullscreen style.
     */
    private Drawable indicatorDrawable = new Drawable() {
        @Override // android.graphics.drawable.Drawable
        public void draw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(-1);
            canvas.drawOval(0.0f, 0.0f, getBounds().width(), getBounds().height(), paint);
        }

        @Override // android.graphics.drawable.Drawable
        public void setAlpha(int i) {
        }

        @Override // android.graphics.drawable.Drawable
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override // android.graphics.drawable.Drawable
        public int getOpacity() {
            return -1;
        }
    };
    /**
     * Current speed; it stays 0.0 until setSpeed is called, and 0.0 matches no item, so none is
     * highlighted.
     */
    float speed = 0.0f;

    public enum PanelStyle {
        FULLSCREEN,
        NORMAL,
        SMALL
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnSpeedSelectListener {
        void onSpeedSelected(float f);
    }

    public SpeedSelectView(Context context) {
        this(context, null, 0);
    }

    public SpeedSelectView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SpeedSelectView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.showing = false;
        this.speedSelectListener = null;
        this.dismissListener = null;
        initViews();
    }

    /**
     * Creates one TextView per speed and tags it with its Float so setSpeed can compare it, then
     * attaches the first layout and hides the view (GONE).
     */
    private void initViews() {
        int i = 0;
        while (true) {
            if (i >= this.speedValues.size()) {
                break;
            }
            View textView = new TextView(getContext());
            final int i2 = i;
            textView.setTag(this.speedValues.get(i));
            ((TextView) textView).setTextColor(-1);
            ((TextView) textView).setText(this.speedLabelResIds.get(i).intValue());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    SpeedSelectView.this.applySpeed(SpeedSelectView.this.speedValues.get(i2).floatValue());
                    // Dismisses even when the tapped speed is already the current one.
                    SpeedSelectView.this.dismiss();
                }
            });
            this.arrayList.add((TextView) textView);
            i++;
        }
        addView(buildLayout());
        setVisibility(8);
    }

    private View buildLayout() {
        LinearLayout linearLayout;
        // Clears the old layout, then detaches each item from any previous parent, since a view
        // that still has a parent cannot be added to the new LinearLayout.
        removeAllViews();
        Iterator<TextView> it = this.arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            View next = it.next();
            if (next.getParent() != null) {
                ((ViewGroup) next.getParent()).removeView(next);
            }
        }
        PanelStyle panelStyle = this.panelStyle;
        PanelStyle panelStyle2 = PanelStyle.FULLSCREEN;
        // Fullscreen uses a vertical column 200dp wide that fills the height and sits at the end
        // edge with a 44dp end margin; each item gets height 0 and weight 1, so the five share the
        // height equally.
        if (panelStyle == panelStyle2) {
            int dpToPx2 = (int) DisplayUtils.dpToPx(getContext(), 24.0f);
            int dpToPx3 = (int) DisplayUtils.dpToPx(getContext(), 20.0f);
            linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(1);
            linearLayout.setPadding(0, dpToPx2, 0, dpToPx3);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) DisplayUtils.dpToPx(getContext(), 200.0f), -1);
            layoutParams.gravity = 8388613;
            layoutParams.setMargins(0, dpToPx2, (int) DisplayUtils.dpToPx(getContext(), 44.0f), dpToPx2);
            linearLayout.setLayoutParams(layoutParams);
            Iterator<TextView> it2 = this.arrayList.iterator();
            while (it2.hasNext()) {
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, 0, 1.0f);
                layoutParams2.gravity = 1;
                it2.next().setLayoutParams(layoutParams2);
            }
        } else {
            // Other styles use a horizontal row 44dp tall at the bottom centre with a 16dp bottom
            // margin; NORMAL uses 8dp side padding and 12dp item padding, and SMALL uses 15dp and
            // 5dp.
            int dpToPx4 = (int) DisplayUtils.dpToPx(getContext(), this.panelStyle == PanelStyle.NORMAL ? 8.0f : 15.0f);
            int dpToPx5 = (int) DisplayUtils.dpToPx(getContext(), this.panelStyle == PanelStyle.NORMAL ? 12.0f : 5.0f);
            int dpToPx6 = (int) DisplayUtils.dpToPx(getContext(), 16.0f);
            linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(0);
            linearLayout.setPadding(dpToPx4, 0, dpToPx4, 0);
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, (int) DisplayUtils.dpToPx(getContext(), 44.0f));
            layoutParams3.setMargins(0, 0, 0, dpToPx6);
            layoutParams3.gravity = 81;
            linearLayout.setLayoutParams(layoutParams3);
            Iterator<TextView> it3 = this.arrayList.iterator();
            while (it3.hasNext()) {
                TextView next = it3.next();
                next.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                next.setPadding(dpToPx5, 0, dpToPx5, 0);
            }
        }
        linearLayout.setBackgroundResource(DynamicR.getResId("microapp_m_video_speed_panel_bg", "drawable"));
        Iterator<TextView> it4 = this.arrayList.iterator();
        while (it4.hasNext()) {
            linearLayout.addView(it4.next());
        }
        // Reapplies the current speed so text sizes and the dot match the new style.
        setSpeed(this.speed);
        return linearLayout;
    }

    private void applySpeed(float f) {
        // Ignores speeds not in the list and repeats of the current speed, so the listener fires
        // only on a real change.
        if (this.speedValues.contains(Float.valueOf(f)) && this.speed != f) {
            setSpeed(f);
            notifySpeedListener();
        }
    }

    private void notifySpeedListener() {
        OnSpeedSelectListener onSpeedSelectListener = this.speedSelectListener;
        if (onSpeedSelectListener != null) {
            onSpeedSelectListener.onSpeedSelected(this.speed);
        }
    }

    /**
     * Rebuilds only when the style differs, and shows the panel either way; buildLayout has
     * already removed the old layout before the new one is added.
     */
    public void setPanelStyle(PanelStyle panelStyle) {
        if (this.panelStyle != panelStyle) {
            this.panelStyle = panelStyle;
            addView(buildLayout());
        }
        this.showing = true;
        setVisibility(0);
    }

    public void dismiss() {
        this.showing = false;
        setVisibility(8);
        OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return this.showing;
    }

    public String getLabel() {
        // Maps exact speed values to display text; 1.0, the initial 0.0 and any unlisted value all
        // give 1.0X.
        return this.speed == 2.0f ? "2.0X" : this.speed == 1.5f ? "1.5X" : this.speed == 1.25f ? "1.25X" : this.speed == 0.75f ? "0.75X" : "1.0X";
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setOnSpeedSelectListener(OnSpeedSelectListener onSpeedSelectListener) {
        this.speedSelectListener = onSpeedSelectListener;
    }

    /**
     * Highlights the item whose tag equals f exactly and dims the rest; the listed values are
     * exact in float, so == matches them. Unlike a tap, this notifies no listener.
     */
    public void setSpeed(float f) {
        this.speed = f;
        Iterator<TextView> it = this.arrayList.iterator();
        while (it.hasNext()) {
            TextView next = it.next();
            next.setSelected(((Float) next.getTag()).floatValue() == this.speed);
            if (next.isSelected()) {
                next.setAlpha(1.0f);
                // A selected item gets full opacity, bold text and 16sp in fullscreen or 14sp
                // otherwise; an unselected item gets 0.8 alpha, normal weight and 14sp or 12sp.
                next.setTextSize(PanelStyle.FULLSCREEN == this.panelStyle ? 16.0f : 14.0f);
                next.setTypeface(null, 1);
                if (PanelStyle.FULLSCREEN == this.panelStyle) {
                    int dpToPx = (int) DisplayUtils.dpToPx(getContext(), 6.0f);
                    this.indicatorDrawable.setBounds(0, 0, dpToPx, dpToPx);
                    next.setCompoundDrawables(this.indicatorDrawable, null, new ColorDrawable(), null);
                    next.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(getContext(), 12.0f));
                    // Skips the reset below, so only the selected item in fullscreen keeps its 6dp
                    // dot, placed 12dp from the text.
                    continue;
                }
            } else {
                next.setAlpha(0.8f);
                next.setTextSize(PanelStyle.FULLSCREEN == this.panelStyle ? 14.0f : 12.0f);
                next.setTypeface(null, 0);
            }
            // Every other item has its compound drawables cleared, which removes a dot left over
            // from an earlier selection or style.
            next.setCompoundDrawables(null, null, null, null);
        }
    }
}
