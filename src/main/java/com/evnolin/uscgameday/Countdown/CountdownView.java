/*
 * Draws a game countdown over a background image: eight digit images for days, hours, minutes and
 * seconds across the top, and below them the game's date and time, opponent and location.
 * CountdownActivity2 sets date, team and place and invalidates the view. Each draw recomputes the
 * remaining time from the clock, so repeated invalidation animates it. Digit positions and sizes
 * are fractions of the view size, tunable through layout attributes, and onMeasure keeps the view
 * at the background's aspect ratio.
 */
package com.evnolin.uscgameday.Countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalrotec.bnp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CountdownView extends View {
	private Paint text_paint;
	/**
	 * Indexed by digit value, so digits_res_id[7] is the image for 7.
	 */
	private static final int[] digits_res_id = new int[] {
		R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2, R.drawable.digit_3, R.drawable.digit_4, 
		R.drawable.digit_5, R.drawable.digit_6, R.drawable.digit_7, R.drawable.digit_8, R.drawable.digit_9, 
	};
	Drawable back_img;
	Date date;
	String team = "";
	String place = "";
	/**
	 * Horizontal nudge for each of the eight digit slots, as a fraction of the view width, in
	 * order day tens, day ones, hour tens through second ones.
	 */
	private float[] numberShift = new float[] {
			0.025f, -.01f, 0.02f, -.01f, 0.015f, -.02f, 0.0f, -.035f
	};

	/**
	 * Top of the digit row, as a fraction of the view height. h1 is the digit height and t1 the
	 * distance of the first text line's top from the bottom, both also fractions of the height.
	 */
	private float h0 = 0.075f;
	private float h1 = 0.25f;
	private float t1 = 0.3f;
	
	public CountdownView(Context context) {
		super(context);
		init(context, null);
	}
	
	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		text_paint = new Paint();
		back_img = getResources().getDrawable(R.drawable.bottom_bar);
		// Layout attributes override the defaults above one by one; any not given keeps its
		// default.
		if (attrs != null) {
			TypedArray a=context.obtainStyledAttributes(attrs,com.jalrotec.rogerscup.R.styleable.CountdownView);
			numberShift[0] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift0, numberShift[0]);
			numberShift[1] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift1, numberShift[1]);
			numberShift[2] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift2, numberShift[2]);
			numberShift[3] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift3, numberShift[3]);
			numberShift[4] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift4, numberShift[4]);
			numberShift[5] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift5, numberShift[5]);
			numberShift[6] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift6, numberShift[6]);
			numberShift[7] = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_numberShift7, numberShift[7]);
			h0 = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_h0, h0);
			h1 = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_h1, h1);
			t1 = a.getFloat(com.jalrotec.rogerscup.R.styleable.CountdownView_t1, t1);
			a.recycle();
		}
		// In the layout editor a date is set so the preview shows the countdown branch rather than
		// the placeholder.
		if (isInEditMode()) {
			date = new Date(new Date().getTime() + 1003 * 24 * 60 * 60l);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		int dx = getWidth();
		int dy = getHeight();	
		if (back_img != null) {
			int width = getWidth();
			int height = getHeight();
			back_img.setBounds(0, 0, width, height);
			back_img.draw(canvas);
			
			Calendar cal = Calendar.getInstance();
			if (date == null) {
					// no upcoming game: draw a placeholder date and zeroed digits
					date = new Date(new Date().getTime() + 1003 * 24 * 60 * 60l);
					cal.setTime(date);

					String mdy = String.format("%02d/%02d/%02d",
							(cal.get(Calendar.MONTH) + 1),
							cal.get(Calendar.DAY_OF_MONTH),
							cal.get(Calendar.YEAR) % 100);
			
					String hms = String.format("%02d:%02d %s",
							cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), cal.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
		
					Rect tb = new Rect();
					text_paint.setColor(Color.YELLOW);
					text_paint.setTextSize(dx * 0.04f);
					Paint.FontMetrics fm = text_paint.getFontMetrics();
					// ascent is negative, so subtracting it puts the text's top at a fraction t1
					// of the height above the bottom.
					int yoffset = (int)(dy - dy * t1 - fm.ascent);
					int margin = dx / 30;
					text_paint.getTextBounds(mdy, 0, mdy.length(), tb);
					canvas.drawText(mdy, dx / 2 - tb.width() - margin, yoffset, text_paint);
					text_paint.getTextBounds(hms, 0, hms.length(), tb);
					canvas.drawText(hms, dx / 2 + margin, yoffset, text_paint);
					// Cleared again so the placeholder date is recomputed from the clock on every
					// draw, and the view stays in this branch until a real date is set.
					date = null;
				
					// digits
					for (int i = 0; i < 8; i++) {
						int ww=(int)((dx/8.0f)*0.50f);
						int hh=(int)(dy*h1);
						int x=(i*dx/8)+dx/16-ww/2 + (int)(dx * numberShift[i]);
						int y=(int)(dy*h0);
						Drawable d=getResources().getDrawable(R.drawable.digit_0);
						d.setBounds(x,y,x + ww,y + hh);
						d.draw(canvas);
					}
				} else {
					Date todaydate = new Date();
					long diffInMs = date.getTime() - todaydate.getTime();
					// A game that has already started counts as zero, so every digit shows 0.
					if (diffInMs < 0) diffInMs = 0;
					long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
					// Example: 93784 s gives day 1 and seconds 4. Minutes are 1563 % 60 = 3, and
					// total hours 26 minus 24 = 2, so the digits are 0 1 0 2 0 3 0 4.
					long day = diffInSec / (24 * 60 * 60l);
					long seconds = diffInSec % 60;
					long minutes = ((diffInSec / 60) % 60);
					long hours = (diffInSec / 3600);
					hours = hours - day * 24;
					int[] di = new int[8];
					// Two digits cannot show more than 99 days, so every slot is marked -1 and no
					// digit is drawn, though the text lines still are.
					if (day > 99) {
						for (int i = 0; i < 8; i++) {
							di[i] = -1;
						}
					} else {
						di[0] = (int)(day / 10);
						di[1] = (int)(day % 10);
						di[2] = (int)(hours / 10);
						di[3] = (int)(hours % 10);
						di[4] = (int)(minutes / 10);
						di[5] = (int)(minutes % 10);
						di[6] = (int)(seconds / 10);
						di[7] = (int)(seconds % 10);
					}
					
					cal.setTime(date);

					String mdy = String.format("%02d/%02d/%02d",
							(cal.get(Calendar.MONTH) + 1),
							cal.get(Calendar.DAY_OF_MONTH),
							cal.get(Calendar.YEAR) % 100);
			
					// Calendar.HOUR counts 0 to 11, so 0 is shown as 12; AM_PM 0 means AM.
					String hms = String.format("%02d:%02d %s",
							cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR),
							cal.get(Calendar.MINUTE), cal.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
		
					String vs = String.format("vs. %s", team);
	
					String pl = place;
						Rect tb = new Rect();
						text_paint.setAntiAlias(true);
						text_paint.setColor(Color.parseColor("#F7D358"));
						text_paint.setTextSize(dx * 0.04f);
						Paint.FontMetrics fm = text_paint.getFontMetrics();
						int tdy = (int)(fm.descent - fm.ascent);
						int yoffset = (int)(dy - dy * t1 - fm.ascent);
						int margin = dx / 30;
						text_paint.getTextBounds(mdy, 0, mdy.length(), tb);
						canvas.drawText(mdy, dx / 2 - tb.width() - margin, yoffset, text_paint);
						text_paint.setColor(Color.WHITE);
						text_paint.getTextBounds(hms, 0, hms.length(), tb);
						canvas.drawText(hms, dx / 2 + margin, yoffset, text_paint);
						// Each further line sits 1.2 text heights lower, centred horizontally with
						// a shift of half the margin.
						yoffset += (int)(tdy * 1.2f);
						text_paint.getTextBounds(vs, 0, vs.length(), tb);
						canvas.drawText(vs, dx / 2 - tb.width() / 2 + margin / 2, yoffset, text_paint);	
						yoffset += (int)(tdy * 1.2f);
						text_paint.getTextBounds(pl, 0, pl.length(), tb);
						canvas.drawText(pl, dx / 2 - tb.width() / 2 + margin / 2, yoffset, text_paint);
					
					for (int i = 0; i < 8; i++) {
						if (di[i] > -1) {
						int ww=(int)((dx/8.0f)*0.50f);
						int hh=(int)(dy*h1);
						// Each slot is one eighth of the width, and the digit is half as wide,
						// centred in the slot and then shifted. At width 800, slot 0 has ww 50 and
						// x 0 + 50 - 25 + 20 = 45.
						int x=(i*dx/8)+dx/16-ww/2 + (int)(dx * numberShift[i]);
						int y=(int)(dy*h0);
						Drawable d=getResources().getDrawable(digits_res_id[di[i]]);
						d.setBounds(x,y,x + ww,y + hh);
						d.draw(canvas);
						}
					}
				}
			}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (back_img == null) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		} else {
			int w = back_img.getIntrinsicWidth();
			int h = back_img.getIntrinsicHeight();
			// Width comes from the spec and height follows the background's ratio: a 640 by 200
			// image at width 1080 gives height 1080 * 200 / 640 = 337 after integer division.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec) * h / w);
		}
		
		
	}
}
