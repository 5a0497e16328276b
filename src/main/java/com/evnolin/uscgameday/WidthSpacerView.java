/*
 * An empty view whose height is its width times a ratio. The ratio comes from XML or code and is 1
 * (square) by default. The view draws nothing and only reserves space.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrotec.rogerscup.R;

/** 
 * Scales height respective to width.
 * */
public class WidthSpacerView extends View {

	private Paint rect_paint;
	float ratio = 1.0f;

	public WidthSpacerView(Context context) {
		super(context);
		init(context, null);
	}
	
	public WidthSpacerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WidthSpacerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidthSpacerView);
			ratio = a.getFloat(R.styleable.WidthSpacerView_ratio, 1);
			a.recycle();
		}
	}
	
	public void setRatio(float ratio){
		this.ratio = ratio;
		// The size depends on ratio, so a new measure pass is needed, not just a redraw.
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure mode is ignored: whatever size the parent passes is used, and the height is
		// truncated, so width 1080 with ratio 0.33 gives 356.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = (int)(w * ratio);
		setMeasuredDimension(w, h);
	}
}
