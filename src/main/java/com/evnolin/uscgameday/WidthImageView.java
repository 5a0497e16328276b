/*
 * Draws one drawable stretched over the whole view and sizes the view so its height follows the
 * drawable's aspect ratio at the width the parent offers. Children are placed at fractions of that
 * width. Optional click regions, given as fractions of width and height, are painted as white
 * rectangles over the image. Single taps reach them through a GestureDetector, and touches are
 * taken only once a region has been added.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotec.rogerscup.R;

import java.util.ArrayList;

public class WidthImageView extends ViewGroup implements GestureDetector.OnGestureListener {

	private Drawable img;
	private Paint rect_paint;
	

	/**
	 * Edges are fractions of the view's width (left, right) and height (top, bottom), so a region
	 * keeps its place when the view is resized.
	 */
	static public class ClickRegion {

		public float left, right, top, bottom;
		public OnClickListener click;
		public ClickRegion(float left, float top, float right, float bottom, OnClickListener click){
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
			this.click = click;
		}
	};
	
	private ArrayList<ClickRegion> regions;
	/**
	 * Regions keep their insertion order, and a tap goes to the first one that contains it.
	 */
	public void addRegion(ClickRegion r){
		if (regions == null){
			regions = new ArrayList<ClickRegion>();
		}
		regions.add(r);
	}
	
	public WidthImageView(Context context) {
		super(context);
		init(context, null);
	}
	
	public WidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	GestureDetector gesture;
	private void init(Context context, AttributeSet attrs){
		gesture = new GestureDetector(this);
		rect_paint = new Paint();
		if (attrs != null){
			// Without an image attribute, img stays null until setDrawable supplies one, and the
			// view measures only 1 px tall.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidthImageView);
			int res_id = a.getResourceId(R.styleable.WidthImageView_image, 0);
			if (res_id != 0){
				img = getResources().getDrawable(res_id);
			}
			a.recycle();
		}
	}
	
	public void setDrawable(Drawable img){
		this.img = img;
		invalidate();
	}
	
	public Drawable getDrawable(){ return img; }
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// ViewGroups skip onDraw by default, so calling it here paints the image and region
		// rectangles beneath the children.
		onDraw(canvas);
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (img != null){
			int w = getWidth();
			int h = getHeight();
			img.setBounds(0, 0, w, h);
			img.draw(canvas);
			
			if (regions != null){
				for (ClickRegion cr : regions){
					rect_paint.setColor(Color.WHITE);
					// The default Paint style is fill, so each region is covered in solid white.
					canvas.drawRect(w*cr.left, h*cr.top, w*cr.right, h*cr.bottom, rect_paint);
				}
			}
		}
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r-l;
		int height = b-t;
		
		int n_childs = getChildCount();
		for (int i=0; i<n_childs; ++i){
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE){
				WidthImageView.LayoutParams p = (WidthImageView.LayoutParams)v.getLayoutParams();
				// All four edges are scaled by width, not height, so positions keep the image's
				// proportions. At width 1080, left 0.1, top 0.2, right 0.5, bottom 0.3 gives the
				// child (108, 216, 540, 324).
				v.layout((int)(p.left * width), (int)(p.top * width), (int)(p.right * width), (int)(p.bottom * width));
				
				// text_size is also a fraction of width: 0.05 at width 1080 gives 54.
				if (p.text_size != 0){
					if (v instanceof TextView){
						((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, width * p.text_size);
					} else if (v instanceof TitleBarText){
						((TitleBarText)v).setTextSize(width * p.text_size);
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onMeasure(int wspec, int hspec) {
		int height = 1;
		// width comes from parent
		
		if (img == null){
			setMeasuredDimension(MeasureSpec.getSize(wspec), height);
		} else {

			int intr_width = img.getIntrinsicWidth();
			int intr_height = img.getIntrinsicHeight();

			if (intr_width == 0){
				setMeasuredDimension(			// height comes from parent if image is missing
						MeasureSpec.getSize(wspec), 
						MeasureSpec.getSize(hspec));
			} else {
				// Multiplying before dividing keeps integer precision: width 1080 with a 640x320
				// drawable gives 1080*320/640 = 540.
				height = MeasureSpec.getSize(wspec)*intr_height/intr_width;
				setMeasuredDimension(MeasureSpec.getSize(wspec), height);
			}
		}
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gesture.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Only a view with click regions takes the gesture; others leave touches to their parent.
		return regions != null;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (regions == null)
			return false;
		
		float w = getWidth();
		float h = getHeight();
		float x = e.getX();
		float y = e.getY();
		for (ClickRegion cr : regions){
			// Left and top edges are inclusive, right and bottom exclusive. In a 1000x500 view,
			// region (0.1, 0.2, 0.3, 0.4) covers x 100..300 and y 100..200, so a tap at (150, 120)
			// hits it.
			if (cr.click != null && x >= w*cr.left && x < w*cr.right && y >= h*cr.top && y < h*cr.bottom){
				cr.click.onClick(this);
				break;
			}
		}
		// The tap counts as handled even when it misses every region.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) { }
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without XML attributes get all-zero bounds and are laid out as empty
		// boxes at the origin.
		return new LayoutParams(0, 0, 0, 0, 0);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(0, 0, 0, 0, 0);
	}
	
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
	    // Rejecting other types makes addView convert them through generateLayoutParams, which
	    // keeps the cast in onLayout valid.
	    return p instanceof LayoutParams;
	}
	 
	 public static class LayoutParams extends ViewGroup.LayoutParams {
		 public float left, top, right, bottom, text_size;
		 public LayoutParams(float left, float top, float right, float bottom, float text_size){
				super(0, 0);
			 
			 this.left = left;
			 this.right = right;
			 this.top = top;
			 this.bottom = bottom;
			 this.text_size = text_size; 
		 }
		 
		 public LayoutParams(Context c, AttributeSet as){ 
			 super(c, as);
			 TypedArray a = c.obtainStyledAttributes(as, R.styleable.WidthImageViewLP);
			 left 	= a.getFloat(R.styleable.WidthImageViewLP_layout_left, 0);
			 // When an attribute is absent, the defaults are left 0, top, right and bottom 0.1,
			 // and text size 0, which turns text scaling off.
			 top	= a.getFloat(R.styleable.WidthImageViewLP_layout_top, 0.1f);
			 right 	= a.getFloat(R.styleable.WidthImageViewLP_layout_right, 0.1f);
			 bottom 	= a.getFloat(R.styleable.WidthImageViewLP_layout_bottom, 0.1f);
			 text_size 	= a.getFloat(R.styleable.WidthImageViewLP_layout_text_size, 0);
			 a.recycle();
		 }
	 }
	
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}
}
