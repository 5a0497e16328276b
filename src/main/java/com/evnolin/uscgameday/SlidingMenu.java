/*
 * Draws a paged grid menu of image buttons over a background drawable and lets the user swipe
 * horizontally between pages, with square page markers along the bottom. Touches go to a
 * GestureDetector whose callbacks update the shared offset, current page and press state. On
 * finger up, onTouchEvent starts a ScrollAnimator thread that posts steps to the UI thread until
 * offset settles at zero, possibly moving current_page by one. A tap at rest maps its grid cell to
 * a ButtonInfo and calls that entry's listener with its data.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.parsers.PList;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Map;

public class SlidingMenu extends View implements GestureDetector.OnGestureListener {

	/**
	 * Grid columns (nx) and rows (ny) per page; each cell is getWidth()/nx by getHeight()/ny
	 * pixels, using integer division.
	 */
	public int			nx = 3, ny = 2;
	public int			npages = 5;

	public Drawable		back_img;

	private GestureDetector gesture_detector;

	float				x_pressed;
	float				y_pressed;
	boolean				isPressed;

	/**
	 * One menu entry, placed by page index and grid cell (x column, y row) rather than in pixels.
	 */
	public class ButtonInfo {
		public int											page;
		public int											x;
		public int											y;
		public OnMenuButtonClickedListener					click;
		public Drawable										img;
		public Drawable										pressed_img;
		Map.Entry<String, PList>							data;
		public String										menuName	= "";

		ButtonInfo(int page, int x, int y, OnMenuButtonClickedListener click,
				Drawable img, Drawable pressed, String menuName) {
			this.page = page;
			this.x = x;
			this.y = y;
			this.click = click;
			this.img = img;
			this.pressed_img = pressed;
			this.menuName = menuName;
		}

		/**
		 * Invalidating the outer view makes the new image appear on the next draw.
		 */
		public void setDrawable(Drawable dr) {
			img = dr;
			SlidingMenu.this.invalidate();
		}

		public void setDrawablePressed(Drawable dr) {
			pressed_img = dr;
			SlidingMenu.this.invalidate();
		}
	}

	public ArrayList<ButtonInfo>	buttons = new ArrayList<ButtonInfo>();

	public SlidingMenu(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	void init(Context context) {
		back_img = getResources().getDrawable(R.drawable.menu_base2);
		gesture_detector = new GestureDetector(context, this);
		paint = new Paint();
		text_paint = new TextPaint();
		// The bold menu font is loaded only when a font section is configured, from
		// fonts/<name>.otf with hyphens turned into underscores; if loading throws, the default
		// typeface stays.
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null
				&& TheApplication.global.root_config.get("fonts") != null) {
			fontMenu = TheApplication.global.root_config
					.get("fonts.menu.font-bold").data.replace("-", "_");
			String mFontFileName = "fonts/" + fontMenu + ".otf";
			try {
				Typeface mainTypeface = Typeface.createFromAsset(
						context.getAssets(), mFontFileName);
				text_paint.setTypeface(mainTypeface);
			} catch (Exception ex) {
			}
		}
		// Text size is given in dp and converted, so 16 becomes 32 px at density 2.
		text_paint.setTextSize(getPixelValue((int) large_text_size));
		text_paint.setColor(Color.parseColor("#ffffff"));
	}

	String fontMenu;

	public TextPaint text_paint;

	public int								current_page	= 0;
	/**
	 * Horizontal drag in pixels: positive slides the previous page in from the left, negative the
	 * next page from the right. Volatile because ScrollAnimator threads read it.
	 */
	public volatile float					offset			= 0;
	public float							medium_text_size	= 14;
	public float							large_text_size	= 16;
	public float							small_text_size	= 12;

	private void draw_page(Canvas canvas, int num) {

		back_img.draw(canvas);

		int dx = getWidth();
		int dy = getHeight();

		// Each button fits a box 65% of its cell and keeps its aspect ratio. With a 720x450 view
		// and a 3x2 grid the box is 156x146, and a 100x50 image takes the first branch and becomes
		// 156x78.
		int bw = (int) (((dx / nx) * 0.65f));
		int bh = (int) (((dy / ny) * 0.65f));
		for (ButtonInfo b : buttons) {
			if (b.page != num || b.img == null)
				continue;
			int w = b.img.getIntrinsicWidth();
			int h = b.img.getIntrinsicHeight();
			if (bw * h < bh * w) {
				h = h * bw / w;
				w = bw;
			} else {
				w = w * bh / h;
				h = bh;
			}
			// Centred in its cell; when y exceeds the image height it is raised by 8%, so 300
			// becomes 276.
			int x = b.x * dx / nx + (dx / nx - w) / 2;
			int y = b.y * dy / ny + (dy / ny - h) / 2;
			if (y > h)
				y -= y * 8 / 100;
			// The pressed image is used only at rest and when the press point lies inside the
			// bounds this image received on the previous draw.
			if (offset == 0 && b.pressed_img != null && isPressed && b.img.getBounds().contains((int)x_pressed,(int)y_pressed)) {
				b.pressed_img.setBounds(x, y, x + w, y + h);
				b.pressed_img.draw(canvas);
			}	
			else{
				b.img.setBounds(x, y, x + w, y + h);
				b.img.draw(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is width times the background's aspect ratio: width 720 with a 640x400 image
		// gives 450.
		int w = back_img.getIntrinsicWidth();
		int h = back_img.getIntrinsicHeight();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(widthMeasureSpec) * h / w);
	}

	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		Rect r = back_img.getBounds();
		back_img.setBounds(0, 0, w, h);
		back_img.setAlpha(255);
		back_img.setFilterBitmap(true);
		// While sliding, the current page is shifted by offset and the neighbour in the drag
		// direction is drawn one background width beyond it; pages wrap, so dragging right on page
		// 0 shows page npages-1.
		if (npages > 1 && offset != 0) {
			canvas.save();
			canvas.translate(offset, 0);
			draw_page(canvas, current_page);
			canvas.restore();
			canvas.save();
			if (offset > 0) {
				canvas.translate(offset - r.width(), 0);
				draw_page(canvas, (current_page + npages - 1) % npages);
			} else {
				canvas.translate(offset + r.width(), 0);
				draw_page(canvas, (current_page + 1) % npages);
			}
			canvas.restore();
		} else {
			draw_page(canvas, current_page);
		}

		int color_active = Color.rgb(255, 255, 255);
		int color_passive = Color.rgb((int) (256 * 0.25), (int) (256 * 0.25),
				(int) (256 * 0.25));

		if (npages > 1) {
			// Markers are squares of 2% of the width, spaced two sizes apart and centred; width
			// 720 and 5 pages give size 14 and total_width 126, so the first starts at x=297, 21
			// px above the bottom.
			float size = (int) (w * 0.02f);
			float total_width = npages * size + (npages - 1) * size;
			for (int i = 0; i < npages; ++i) {
				// As |offset| grows toward the width, the current marker fades from white to grey
				// and the marker of the page being revealed fades the other way.
				float betta = Math.abs(offset / w);
				float alpha = 1 - betta;
				if (i == current_page) {
					paint.setColor(interpolateColor(alpha, color_active,
							color_passive));
				} else if (offset < 0 && i == (current_page + 1) % npages) {
					paint.setColor(interpolateColor(alpha, color_passive,
							color_active));
				} else if (offset > 0 && i == (current_page - 1 + npages)
						% npages) {
					paint.setColor(interpolateColor(alpha, color_passive,
							color_active));
				} else
					paint.setColor(color_passive);
				canvas.drawRect(i * size * 2 + (w / 2 - total_width / 2),
						h - 1.5f * size, w / 2 - total_width / 2 + i
								* size * 2 + size, h
								- 1.5f * size + size, paint);
			}

		}
	}

	/**
	 * Blends each channel with fraction as the weight of first: 1 gives first, 0 gives second, and
	 * 0.5 of white and grey 64 gives 159.
	 */
	public final int interpolateColor(float fraction, int first, int second) {
		return Color.rgb(
				(int) (Color.red(first) * fraction + Color.red(second)
						* (1 - fraction)),
				(int) (Color.green(first) * fraction + Color.green(second)
						* (1 - fraction)),
				(int) (Color.blue(first) * fraction + Color.blue(second)
						* (1 - fraction)));

	}

	Paint	paint;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = gesture_detector.onTouchEvent(event);
		// On finger up the page settles: a fling goes on to the neighbour, a drag past half the
		// width completes, anything else snaps back. Speeds are pixels per second, at least five
		// times the remaining distance, so offset -500 of width 720 gives target -720 at 1100
		// px/s.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(isPressed)
				invalidate();
			isPressed = false;
			if (fling_detected) {
				fling_detected = false;
				if (fling_velocity < 0)
					new ScrollAnimator(-getWidth(), Math.max(-fling_velocity, 5 * (getWidth() - Math.abs(offset))));
				else
					new ScrollAnimator(getWidth(), Math.max(fling_velocity, 5 * (getWidth() - Math.abs(offset))));
			} else if (offset < -getWidth() / 2) {
				// Clamping keeps the remaining distance, and so the speed, non-negative.
				offset = Math.max(offset, -getWidth());
				new ScrollAnimator(-getWidth(), 5 * (getWidth() + offset));
			} else if (offset > getWidth() / 2) {
				offset = Math.min(offset, getWidth());
				new ScrollAnimator(getWidth(), 5 * (getWidth() - offset));
			} else {
				new ScrollAnimator(0, 5 * Math.abs(offset));
			}
		}
		return ret;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Clearing animator stops any running ScrollAnimator, so a new touch catches the page
		// where it is.
		animator = null;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		isPressed = true;
		// The press point is kept for the hit test in draw_page.
		x_pressed = e.getX();
		y_pressed = e.getY();
		invalidate();
	}

	/**
	 * Returns the first entry for this page and cell, or null; later duplicates are never reached.
	 */
	private ButtonInfo find_button(int page, int x, int y) {
		for (ButtonInfo b : buttons)
			if (b.x == x && b.y == y && b.page == page)
				return b;
		return null;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		isPressed = false;
		invalidate();
		boolean res = false;
		// Taps count only at rest. The cell comes from integer division: width 720 with nx 3 gives
		// 240 px cells, so x=500 is column 2.
		if (offset == 0) {
			int dx = getWidth();
			int dy = getHeight();
			float x = e.getX();
			float y = e.getY();
			int xi = (int) (x / (dx / nx));
			int yi = (int) (y / (dy / ny));
			ButtonInfo b = find_button(current_page, xi, yi);
			if (b != null && b.click != null) {
				b.click.onMenuButtonClicked(b.data);
				res = true;
			}
		}
		return res;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		isPressed = false;
		invalidate();
		if (npages > 1) {
			// dx is the distance scrolled since the last event, so dragging right (negative dx)
			// increases offset.
			offset -= dx;
			if (e2.getAction() == MotionEvent.ACTION_UP) {
				if (offset < 0)
					current_page = (current_page + 1) % npages;
				else if (offset > 0)
					current_page = (current_page + npages - 1) % npages;
				offset = 0;
				invalidate();
			}
			return true;
		} else
			return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		isPressed = false;
		invalidate();
	}

	private boolean	fling_detected	= false;
	private float	fling_velocity	= 0;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		isPressed = false;
		invalidate();
		if (npages > 1) {
			// Only recorded here; onTouchEvent acts on it at ACTION_UP, taking the direction from
			// the sign of vx.
			fling_detected = true;
			fling_velocity = vx;
			return true;
		} else
			return false;
	}

	private volatile ScrollAnimator	animator;

	/**
	 * Wakes every 30 ms and posts one step to the UI thread, so offset and current_page change
	 * only there. It runs until offset is zero or another animator replaces it.
	 */
	private class ScrollAnimator extends Thread {
		private float	target;
		private float	velocity;

		ScrollAnimator(float target, float velocity) {
			this.target = target;
			this.velocity = velocity;
			// Registering itself makes any earlier animator leave its loop.
			animator = this;
			start();
		}

		@Override
		public void run() {
			while (offset != 0 && animator == this) {
				try {
					sleep(30);
					getHandler().post(new Runnable() {
						public void run() {
							if (offset != 0 && animator == ScrollAnimator.this) { // recheck in case something has
												// changed in the meantime
								float prev_offset = offset;
								if (offset < target) {
									// Each step moves velocity*0.03 px, one 30 ms tick. Crossing
									// or reaching zero snaps back with no page change; reaching a
									// positive target makes the previous page current.
									offset += velocity * 0.03f;
									if (offset * prev_offset <= 0)
										offset = 0;
									else if (offset >= target) {
										current_page = (current_page + npages - 1)
												% npages;
										offset = 0;
									}
								} else {
									offset -= velocity * 0.03f;
									if (offset * prev_offset <= 0)
										offset = 0;
									else if (offset <= target) {
										// A zero target is a snap-back, so only a nonzero target
										// advances to the next page.
										if (target != 0)
											current_page = (current_page + 1)
													% npages;
										offset = 0;
									}
								}
								invalidate();
							}
						}
					});
				} catch (Exception e) {
					// Any failure, such as no handler once the view is detached, ends the
					// animation.
					break;
				}
			}
		}
	}
	
	/**
	 * Converts density-independent pixels to whole pixels using the display metrics, truncating
	 * any fraction.
	 */
	private int getPixelValue(int dp) {
	     Resources resources = getResources();
	     DisplayMetrics metrics = resources.getDisplayMetrics();
	     int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	     return px;
	}
	
	/**
	 * Returns the top that centres the layout's lines vertically in the area; line height is
	 * spacing multiplier times font spacing plus spacing add, so 2 lines of 20 px in a 100 px area
	 * give 30.
	 */
	private int getTopOfTitle(DynamicLayout mTextLayout, String fullText, float areaWidth, float areaHeight){
		  Rect boundsLine = new Rect();  
		  text_paint.getTextBounds(fullText, 0, fullText.length(), boundsLine); 
		  float textAreaWidth = areaWidth;
		  float textHeightRect = boundsLine.height();
		  float textWidth = text_paint.measureText(fullText);
		  int lineHeight = (int) (mTextLayout.getSpacingMultiplier() * text_paint.getFontSpacing() + mTextLayout.getSpacingAdd());
		  int fullLines = (int) (textWidth / textAreaWidth);
		  int numLines = fullLines + ((textWidth % textAreaWidth) > 0 ? 1 : 0);
		  float reqTextHeight = mTextLayout.getLineCount()*lineHeight;
		  float top = (areaHeight - reqTextHeight)/2;
		  return (int)top;
		}
}
