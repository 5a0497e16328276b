/*
 * Stands in for the ViewPagerIndicator library's LinePageIndicator (com.viewpagerindicator), which
 * is not served: a row of short lines, one per page of the ViewPager, the current one coloured.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LinePageIndicator extends MarkPageIndicator {
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselected = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected.setColor(0xFF33B5E5);
        unselected.setColor(0xFFBBBBBB);
    }

    @Override
    float markWidth() {
        return 12 * density;
    }

    @Override
    float markHeight() {
        return 3 * density;
    }

    @Override
    float gap() {
        return 4 * density;
    }

    @Override
    void drawMark(Canvas canvas, float left, float centerY, boolean current) {
        canvas.drawRect(left, centerY - markHeight() / 2, left + markWidth(), centerY + markHeight() / 2,
                current ? selected : unselected);
    }
}
