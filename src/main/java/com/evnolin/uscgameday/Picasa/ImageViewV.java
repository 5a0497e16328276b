/*
 * Custom view that draws a single Drawable and lets the user pinch-zoom and drag it. Both a
 * ScaleGestureDetector and a GestureDetector receive every touch event, and this view is their
 * listener. scale, offset_x and offset_y give the image's drawn size and its top-left corner in
 * view pixels. zoom_to_fit only sets a flag, and onDraw computes the fit there because the view
 * size is known by then. The fitted scale becomes min_scale, and pinch zoom stays between
 * min_scale and four times min_scale.
 */
package com.evnolin.uscgameday.Picasa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ImageViewV extends View implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener
{
	/**
	 * Zoom factor from intrinsic image pixels to view pixels.
	 */
	float scale = 1.0f;
	/**
	 * Fitted scale saved by onDraw, used as the zoom floor and as the base for the 4x ceiling.
	 */
	float min_scale = 1.0f;
	float offset_x, offset_y;
	
	/**
	 * Set by zoom_to_fit and cleared by onDraw once the fit has been computed.
	 */
	boolean update_scale;
	
	ScaleGestureDetector sgd;
	GestureDetector gd;
	
	Drawable img;

	public ImageViewV(Context context)
	{
		super(context);
		init(context, null, 0);
	}

	public ImageViewV(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ImageViewV(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	void init(Context context, AttributeSet attrs, int defStyle)
	{
		sgd = new ScaleGestureDetector(context, this);
		
		gd = new GestureDetector(context, this);
	}
	
	public void setDrawableImage(Drawable dr)
	{
		img = dr;
		invalidate();
	}
	
	public void zoom_to_fit()
	{
		if (img != null)
		{
			update_scale = true;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (img != null)
		{
			// We want draw our image according to scale
			float w = img.getIntrinsicWidth();
			float h = img.getIntrinsicHeight(); // Get image dimensions
			int dx = getWidth();
			int dy = getHeight(); // Get view dimensions

			// set correct scale, offset_x, and offset_y.
			if (update_scale)
			{
				// Fit the image inside the view, keep its aspect ratio and centre it. Example: a
				// 1000x800 view and a 500x500 image give a width ratio of 2.0 and a height ratio
				// of 1.6. The smaller value, 1.6, wins, so the image draws at 800x800 with
				// offset_x = 100 and offset_y = 0.
				scale = dx / w;
				
				if (scale > dy / h)
					scale = (dy / h);
				
				offset_x = (dx - (scale * w)) / 2;
				offset_y = (dy - (scale * h)) / 2;
				
				min_scale = scale;

				update_scale = false;
			}

			// Set our bounds:
			img.setBounds((int) offset_x, (int) offset_y, (int) (offset_x + (scale * w)), (int) (offset_y + (scale * h)));

			// draw the image:
			img.draw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Both detectors are called on every event before the results are combined, so each one
		// sees the full event stream.
		boolean b1 = sgd.onTouchEvent(event);
		boolean b2 = gd.onTouchEvent(event);
		return (b1 | b2);
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector)
	{
		if (img == null)
			return false;
		
		// Clamp the new scale to [min_scale, 4*min_scale]; with min_scale 1.6 that range is 1.6 to
		// 6.4.
		float ns = scale * scaleGestureDetector.getScaleFactor();
		if (ns < min_scale){
			ns = min_scale;
		}
		else if (ns > (min_scale * 4))
		{
			ns = min_scale * 4;
		}
		
		float xx = scaleGestureDetector.getFocusX();
		float yy = scaleGestureDetector.getFocusY();
		// Keeps the image point under the pinch focus fixed on screen. Example: focus 500, offset
		// 100, scale 1.6 to 2.4 gives 500 - 400*1.5 = -100. Image x 250 stays at screen 500 both
		// before and after.
		offset_x = xx - (xx - offset_x) * ns / scale;
		offset_y = yy - (yy - offset_y) * ns / scale;
		
		scale = ns;
		check_offsets();
		
		invalidate();
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector)
	{
		return img != null;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector)
	{

	}
	
	@Override
	public boolean onDown(MotionEvent motionEvent)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent)
	{

	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent)
	{
		return false;
	}
	
	// Keeps at least part of the image within the view's center lines
	void check_offsets()
	{
		if (img == null)
			return;

		int dx = getWidth();
		int dy = getHeight(); // Get view dimensions
		float w = img.getIntrinsicWidth();
		float h = img.getIntrinsicHeight(); // Get image dimensions

		// The left or top edge may not pass the view's centre line, and the right or bottom edge
		// may not fall short of it. dx / 2 is integer division.
		if (offset_x > (dx / 2))
			offset_x = (dx / 2);
		else if ((offset_x + (scale * w)) < (dx / 2))
			offset_x = (dx / 2) - (scale * w);

		if (offset_y > (dy / 2))
			offset_y = (dy / 2);
		else if ((offset_y + (scale * h)) < (dy / 2))
			offset_y = (dy / 2) - (scale * h);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		if (img == null)
			return false;
		
		// distanceX/Y is the finger's movement since the last scroll event, so subtracting it
		// moves the image along with the finger.
		offset_x -= distanceX;
		offset_y -= distanceY;
		
		check_offsets();
		
		invalidate();
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent)
	{

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
}
