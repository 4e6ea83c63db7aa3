/*
 * Shows a row of profile tags (a gender and age badge, a city and a school) inflated from a layout
 * found by name through DynamicR. The constructors look up the child views once, and updateTags
 * later fills and shows them from those fields. updateTags then posts a task that reads the
 * laid-out widths and cuts the city and school text, adding "...", until the whole row fits within
 * 216dp. cityName and schoolName keep the full text, so each pass cuts from the original string.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.openprofile.DisplayUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

public class UserTagLayout extends LinearLayout {

    /**
     * 216dp converted to pixels with the context's display metrics; the posted task computes the
     * same limit again in a local variable.
     */
    private int maxWidth = (int) DisplayUtils.dp2px(getContext(), 216f);
    private LinearLayout genderAgeLayout;
    private TextView ageTextView;
    private ImageView genderImageView;
    private TextView cityTextView;
    private TextView schoolTextView;
    /**
     * Set only when updateTags gets a non-empty value, so an earlier name stays in place when a
     * later call passes null or "".
     */
    private String cityName;
    private String schoolName;

    public UserTagLayout(Context context) {
        this(context, null);
    }

    public UserTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end up here, so the child views are always found before
     * updateTags can use them.
     */
    public UserTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children are added to this layout and the lookups
        // below search inside it.
        View view = LayoutInflater.from(getContext()).inflate(DynamicR.getResId("open_profile_user_tag_layout", "layout"), this, true);
        genderAgeLayout = view.findViewById(DynamicR.getResId("gender_age_ll", "id"));
        ageTextView = view.findViewById(DynamicR.getResId("user_age_tv", "id"));
        genderImageView = view.findViewById(DynamicR.getResId("user_gender_iv", "id"));
        cityTextView = view.findViewById(DynamicR.getResId("user_city_tv", "id"));
        schoolTextView = view.findViewById(DynamicR.getResId("user_school_tv", "id"));
    }

    public void updateTags(int gender, int age, String city, String school) {
        // The badge is filled only for an age of zero or more and a positive gender. A gender of 1
        // gets the male icon and 2 the female icon. Any other positive value, such as 3, hides the
        // badge again even though its age text was already set.
        if (age > -1 && gender > 0) {
            genderAgeLayout.setVisibility(VISIBLE);
            ageTextView.setText(age + "");
            if (gender == 1) {
                genderImageView.setImageResource(DynamicR.getResId("open_profile_app_common_male_icon", "drawable"));
            } else if (gender == 2) {
                genderImageView.setImageResource(DynamicR.getResId("open_profile_app_common_female_icon", "drawable"));
            } else {
                genderAgeLayout.setVisibility(GONE);
            }
        }
        // TextUtils.isEmpty treats null and "" the same, so either one leaves the city view as it
        // was.
        if (!TextUtils.isEmpty(city)) {
            cityName = city;
            cityTextView.setText(city);
            cityTextView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(school)) {
            schoolName = school;
            schoolTextView.setText(school);
            schoolTextView.setVisibility(VISIBLE);
        }

        // After layout, shorten the city/school texts with an ellipsis until all tags fit the maximum width.
        post(new Runnable() {
            @Override
            public void run() {
                int maxTagWidth = (int) DisplayUtils.dp2px(getContext(), 216f);
                int genderAgeTagWidth = 0;
                int genderAgeMargin = 0;
                int cityTagWidth = 0;
                int cityMargin = 0;
                int cityPadding = 0;
                int schoolTagWidth = 0;
                int schoolMargin = 0;
                int schoolPadding = 0;
                boolean needCity = false;
                boolean needSchool = false;
                // A view that is GONE adds nothing, so its width and margins stay 0 in the sums
                // below.
                if (genderAgeLayout.getVisibility() != GONE) {
                    genderAgeTagWidth = genderAgeLayout.getWidth();
                    LayoutParams layoutParams = (LayoutParams) genderAgeLayout.getLayoutParams();
                    genderAgeMargin = layoutParams.leftMargin + layoutParams.rightMargin;
                }
                if (cityTextView.getVisibility() != GONE) {
                    needCity = true;
                    LayoutParams layoutParams = (LayoutParams) cityTextView.getLayoutParams();
                    cityMargin = layoutParams.leftMargin + layoutParams.rightMargin;
                    // The measured width includes padding. Padding is also kept on its own because
                    // measureText below returns only the width of the text.
                    cityTagWidth = cityTextView.getMeasuredWidth();
                    cityPadding = cityTextView.getTotalPaddingLeft() + cityTextView.getTotalPaddingRight();
                }
                if (schoolTextView.getVisibility() != GONE) {
                    needSchool = true;
                    LayoutParams layoutParams = (LayoutParams) schoolTextView.getLayoutParams();
                    schoolMargin = layoutParams.leftMargin + layoutParams.rightMargin;
                    schoolTagWidth = schoolTextView.getMeasuredWidth();
                    schoolPadding = schoolTextView.getTotalPaddingLeft() + schoolTextView.getTotalPaddingRight();
                }
                // When the measured widths and margins already fit, the text is left as it is.
                if (genderAgeTagWidth + genderAgeMargin + cityTagWidth
                        + cityMargin + schoolMargin + schoolTagWidth <= maxTagWidth) {
                    return;
                }
                if (needCity && !needSchool) {
                    Paint paint = cityTextView.getPaint();
                    // Worked case: for cityName "Shenzhen" (8 chars), i starts at 7 and gives
                    // "Shenzhe...". Each pass drops one more character until the text plus badge,
                    // margins and padding fits. If i reaches 0, only "..." is left.
                    int i = cityName.length() - 1;
                    int cityStart = (int) paint.measureText(cityName.subSequence(0, i) + "...");
                    int needMargin = genderAgeTagWidth + genderAgeMargin + cityMargin + cityPadding;
                    while (cityStart + needMargin > maxTagWidth && i > 0) {
                        i--;
                        cityStart = (int) paint.measureText(cityName.subSequence(0, i) + "...");
                    }
                    cityTextView.setText(cityName.subSequence(0, i) + "...");
                } else if (!needCity && needSchool) {
                    Paint paint = schoolTextView.getPaint();
                    int i = schoolName.length() - 1;
                    int schoolStart = (int) paint.measureText(schoolName.subSequence(0, i) + "...");
                    // Same cut as the city-only case, applied to the school text and its own
                    // margin and padding.
                    int needMargin = genderAgeTagWidth + genderAgeMargin + schoolMargin + schoolPadding;
                    while (schoolStart + needMargin > maxTagWidth && i > 0) {
                        i--;
                        schoolStart = (int) paint.measureText(schoolName.subSequence(0, i) + "...");
                    }
                    schoolTextView.setText(schoolName.subSequence(0, i) + "...");
                } else if (needCity && needSchool) {
                    Paint cityPaint = cityTextView.getPaint();
                    Paint schoolPaint = schoolTextView.getPaint();
                    int schoolLength = schoolName.length();
                    // The starting widths are measured without "...", so text that is never cut is
                    // compared at its real width.
                    int sl = (int) schoolPaint.measureText(schoolName.subSequence(0, schoolLength) + "");
                    int cityLength = cityName.length();
                    int cl = (int) cityPaint.measureText(cityName.subSequence(0, cityLength) + "");
                    int needMargin = genderAgeTagWidth + genderAgeMargin + schoolMargin + schoolPadding;
                    // Shorten the longer of the two texts first.
                    while (needMargin + sl + cityMargin + cityPadding + cl > maxTagWidth && cityLength > 0 && schoolLength > 0) {
                        if (cityLength > schoolLength) {
                            cityLength--;
                            cl = (int) cityPaint.measureText(cityName.subSequence(0, cityLength) + "...");
                        } else {
                            schoolLength--;
                            sl = (int) schoolPaint.measureText(schoolName.subSequence(0, schoolLength) + "...");
                        }
                    }
                    // A length that never changed puts back the full name with no "...".
                    if (cityLength == cityName.length()) {
                        cityTextView.setText(cityName);
                    } else {
                        cityTextView.setText(cityName.subSequence(0, cityLength) + "...");
                    }
                    if (schoolLength == schoolName.length()) {
                        schoolTextView.setText(schoolName);
                    } else {
                        schoolTextView.setText(schoolName.subSequence(0, schoolLength) + "...");
                    }
                }
                // Asks for a redraw after the text views have been changed.
                invalidate();
            }
        });
    }

}
