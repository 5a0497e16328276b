/*
 * Restyles its RadioButton children when the layout finishes inflating or when setTintColor is
 * called. Children added in code afterwards keep their own look until the next setTintColor. Each
 * restyle gives every button its own state drawables and text colours, built from the current
 * tint.
 */
package com.evnolin.uscgameday.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A horizontal RadioGroup drawn as segmented control: each RadioButton child is a segment with a
 * border in the tint colour; the checked segment is filled with the tint and shows white text,
 * the others show the tint on white.
 */
public class SegmentedGroup extends RadioGroup {

    private int tintColor = Color.DKGRAY;

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        updateBackground();
    }

    private void updateBackground() {
        // About one dp in whole pixels and at least 1: density 1.5 rounds to 2, and density 0.4
        // would round to 0 and is raised to 1.
        int stroke = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        // The first matching state set wins, and the empty set matches every state, so checked
        // must come first; the same holds for the two addState calls below.
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.WHITE, tintColor});
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            GradientDrawable checked = new GradientDrawable();
            checked.setColor(tintColor);
            checked.setStroke(stroke, tintColor);
            GradientDrawable unchecked = new GradientDrawable();
            unchecked.setColor(Color.WHITE);
            unchecked.setStroke(stroke, tintColor);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, checked);
            background.addState(new int[]{}, unchecked);
            RadioButton button = (RadioButton) child;
            // Removes the radio circle so only the text on its segment background shows.
            button.setButtonDrawable(null);
            button.setBackground(background);
            button.setTextColor(textColors);
        }
    }
}
