/*
 * Builds a settings row entirely in code from XML attributes: an optional icon, a weighted column
 * with title and subtitle, a description view and an end indicator. The description is a TextView
 * or an instance of the class named in description_view_class; the indicator is a zjSwitch or an
 * arrow TextView. Getters hand out the description and indicator so screens can set their values
 * and listeners.
 */
package com.syvolin.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolin.yicamerasdkcore.R;

/**
 * One row of a settings list: icon, title with subtitle below, a description on the right and an
 * indicator at the end (layout_indicatorType: 0 an arrow, 1 a switch, 2 none).
 */
public class LabelLayout extends LinearLayout {
    public static final int INDICATOR_ARROW = 0;
    public static final int INDICATOR_SWITCH = 1;
    public static final int INDICATOR_NONE = 2;

    private final TextView mTitle;
    private final TextView mSubtitle;
    private final View mDescription;
    private final View mIndicator;

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All spacing derives from 16dp: at density 2, pad is 32px, giving 16px top and bottom
        // padding, a 96px minimum height and a 64px square icon.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setMinimumHeight(pad * 3);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        Drawable icon = a.getDrawable(R.styleable.LabelLayout_layout_icon);
        String title = a.getString(R.styleable.LabelLayout_layout_title);
        String subtitle = a.getString(R.styleable.LabelLayout_layout_subTitle);
        String description = a.getString(R.styleable.LabelLayout_layout_description);
        String descriptionClass = a.getString(R.styleable.LabelLayout_description_view_class);
        int indicatorType = a.getInt(R.styleable.LabelLayout_layout_indicatorType, INDICATOR_ARROW);
        // Every attribute is read before recycle, since the TypedArray must not be used after it.
        a.recycle();

        if (icon != null) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(icon);
            addView(iv, new LayoutParams(pad * 2, pad * 2));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setText(title);
        mSubtitle = new TextView(context);
        mSubtitle.setText(subtitle);
        mSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        texts.addView(mTitle);
        texts.addView(mSubtitle);
        // Zero width with weight 1 lets the text column take whatever space the icon, description
        // and indicator leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDescription = makeDescription(context, descriptionClass);
        // Only a TextView description receives layout_description; a custom class must be filled
        // through getDescriptionView.
        if (mDescription instanceof TextView) ((TextView) mDescription).setText(description);
        addView(mDescription);

        if (indicatorType == INDICATOR_SWITCH) {
            mIndicator = new zjSwitch(context);
        } else {
            TextView arrow = new TextView(context);
            arrow.setText("\u203A");
            arrow.setTextSize(20);
            // Any indicatorType other than 1 builds the arrow, and only 2 hides it, so an unknown
            // value shows an arrow.
            arrow.setVisibility(indicatorType == INDICATOR_NONE ? GONE : VISIBLE);
            mIndicator = arrow;
        }
        addView(mIndicator);
    }

    private static View makeDescription(Context context, String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                // The named class needs a public constructor taking only a Context. A missing
                // class or constructor, or a class that is not a View, becomes
                // IllegalArgumentException during inflation.
                return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("description_view_class " + className, e);
            }
        }
        return new TextView(context);
    }

    public TextView getSubtitleView() {
        // Asking for the subtitle view makes it visible, even when the XML gave no subtitle.
        mSubtitle.setVisibility(VISIBLE);
        return mSubtitle;
    }

    public View getDescriptionView() {
        return mDescription;
    }

    public View getIndicatorView() {
        return mIndicator;
    }
}
