/*
 * Part of the stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which is not
 * served: the view both page indicators share. It follows its ViewPager's page and draws one mark
 * per page in a centred row, the current page's mark set apart.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

abstract class MarkPageIndicator extends View implements PageIndicator {
    protected final float density;
    private ViewPager pager;
    private int currentPage;
    private final ViewPager.SimpleOnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    MarkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** Width of one mark, height of one mark, and the space between two marks. */
    abstract float markWidth();

    abstract float markHeight();

    abstract float gap();

    abstract void drawMark(Canvas canvas, float left, float centerY, boolean current);

    @Override
    public void setViewPager(ViewPager view) {
        if (pager != null)
            pager.removeOnPageChangeListener(follower);
        pager = view;
        pager.addOnPageChangeListener(follower);
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private float rowWidth(int count) {
        return count == 0 ? 0 : count * markWidth() + (count - 1) * gap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth(pageCount())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(markHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (inner - rowWidth(count)) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++)
            drawMark(canvas, left + i * (markWidth() + gap()), centerY, i == currentPage);
    }
}
