/*
 * TextView subclass that paints its own uppercased string in onDraw, centered through a
 * DynamicLayout, instead of using TextView's text drawing. init takes the typeface, the starting
 * size and the color from the root config. When the laid-out text is too tall for the view, onDraw
 * steps the paint size from large to medium to small, redrawing each time. At any other size it
 * cuts the text at a word boundary and adds "...". setTextSize(float, String) sets a size in sp,
 * then drops to the small size when the title needs more than one line.
 */
package com.evnolin.uscgameday;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.dorririx.Logs.Logger;
import com.evnolin.uscgameday.common_utils.Constants;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PListParser;
import com.jalrotec.rogerscup.R;

public class TitleBarText extends TextView {

	/**
	 * This is the string that onDraw paints. It comes from the XML attribute or setText, and
	 * onDraw truncation overwrites it for good.
	 */
	private String text;

	/**
	 * These sizes are dp values converted by getPixelValue in init and onDraw. setTextSize and
	 * setTextSizeLocal treat them as sp.
	 */
	private float medium_text_size = 20;
	private float large_text_size = 24;
	private float small_text_size = 18;
	private Paint rect_paint;
	private Context context;
	private boolean fit = false;

	private String TAG = "Class : TitleBarText";

	public TitleBarText(Context context) {
		super(context);
		init(context, null);
	}

	public TitleBarText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TitleBarText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet set) {
		if (Constants.DEBUG) {
			Log.d(TAG, "Method : init");
		}
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(set,
				R.styleable.TitleBarText);

		text = a.getString(R.styleable.TitleBarText_text);
		a.recycle();

		// The typeface is applied only when a "fonts" entry exists. Any failure is ignored and the
		// default face is kept.
		if ((TheApplication.global != null)
				&& (TheApplication.global.root_config != null)
				&& (TheApplication.global.root_config.get("fonts") != null)) {
			try {
				String fontMenu = TheApplication.global.root_config.get(
						"fonts.titlebar.font-bold").data;
				Typeface mainTypeface = CommonMethod.getTypeFace(context,
						fontMenu);
				getPaint().setTypeface(mainTypeface);
			} catch (Exception e) {
			}
		}
		getPaint().setAntiAlias(true);
		try {
			// The size is set before the color, so it survives if the color lookup throws.
			getPaint().setTextSize(getPixelValue((int) small_text_size));
			if ((TheApplication.global.root_config != null)

			&& (TheApplication.global.root_config.get(
					"css.NavigationBarTitle").data != null)) {
				getPaint()
						.setColor(
								PListParser
										.stringToColor(TheApplication.global.root_config
												.get("css.NavigationBarTitle.fontColor").data));
			}
			// The color value "clear" makes the text fully transparent white.
			if ((TheApplication.global.root_config.get(
					"css.NavigationBarTitle.fontColor").data)
					.equalsIgnoreCase("clear")) {
				getPaint().setColor(Color.argb(0, 255, 255, 255));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setTypeface(Typeface tf) {
		// Only the paint changes and nothing is invalidated, so the new face appears on the next
		// redraw.
		getPaint().setTypeface(tf);
	}

	public void setTextSize(float size, String title) {
		if (getPaint() != null) {
			// The size is treated as sp. setTextSizeLocal may then override it.
			float size2 = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, size, context.getResources()
							.getDisplayMetrics());
			getPaint().setTextSize(size2);
		}
		setTextSizeLocal(title);
		invalidate();

	}

	public void setText(String text) {

		// Null becomes "", and any other text is stored uppercased.
		if (text != null) {
			this.text = text.toUpperCase();

		} else {
			this.text = "";
		}
		invalidate();

	}

	@Override
	public void setTextColor(int color) {
		getPaint().setColor(color);
	}

	private void setTextSizeLocal(String title) {
		if(!TextUtils.isEmpty(title)){
		float titleWidth = getPaint().measureText(title);
		// The line count is the title width divided by the view width, rounded up. A 300 px title
		// in a 200 px view gives 1 + 1 = 2, which switches to the small size.
		int count = (int) (titleWidth / getWidth())
				+ (titleWidth % getWidth() > 0 ? 1 : 0);
		if (count > 1) {
			getPaint().setTextSize(
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
							small_text_size, context.getResources()
									.getDisplayMetrics()));
		}
			
		}
		

	}

	public void setAlphaOnText(int alpha) {
		getPaint().setAlpha(alpha);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (text != null) {
			// A new layout is built on every draw, at the canvas width.
			DynamicLayout mTextLayout = new DynamicLayout(text, getPaint(),
					canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, (float) 1.0,
					(float) 0, false);
			canvas.save();
			int top = getTopOfTitle(mTextLayout);
			// A negative top means the text plus padding is taller than the view. A size step
			// draws nothing in this pass and relies on invalidate to try again.
			if (top < 0) {

				// An exact match with the large or medium pixel size is required. Sizes set
				// through setTextSize in sp usually match neither, so they go straight to
				// truncation.
				if (getPaint().getTextSize() == getPixelValue((int) large_text_size)) {
					getPaint().setTextSize(getPixelValue((int) medium_text_size));
					invalidate();
				} else if (getPaint().getTextSize() == getPixelValue((int) medium_text_size)) {
					getPaint().setTextSize(getPixelValue((int) small_text_size));
					invalidate();
				} else {
					Logger.logE("getWidth()", "" + getWidth());
					int charpPerLine = getPaint().breakText(text, true,
							getWidth(), null);
					int lineHeight = (int) (mTextLayout.getSpacingMultiplier()
							* getPaint().getFontSpacing() + mTextLayout
							.getSpacingAdd());
					Logger.logE("getHeight()", "" + getHeight());
					int maxLines = getHeight() / lineHeight;
					// Keeps the characters for maxLines-1 lines. Example: 20 chars per line,
					// height 60 and line height 25 give 2 lines and 20 characters. If that already
					// covers the whole text, it uses maxLines-2 instead.
					int subChar = charpPerLine * (maxLines - 1);
					if (subChar >= text.length()) {
						subChar = charpPerLine * (maxLines - 2);
					}

					boolean cut = false;
					if (subChar > 0 && subChar < text.length()) {
						String subtext = text.substring(0, subChar);
						// Cutting at the last space twice drops the partial word and then one more
						// word before "..." is added.
						if (subtext.lastIndexOf(" ") != -1) {
							subtext = subtext.substring(0,
									subtext.lastIndexOf(" "));
						}
						if (subtext.lastIndexOf(" ") != -1) {
							subtext = subtext.substring(0,
									subtext.lastIndexOf(" "));
						}

						subtext = subtext.concat("...");
						// The text is replaced only when the result is shorter, and the new text
						// is drawn on the next pass.
						if (subtext.length() < text.length()) {
							text = subtext;
							cut = true;
						}
					}

					if (cut) {
						invalidate();
					} else {
						mTextLayout.draw(canvas);
						canvas.restore();
					}

				}
			} else {

				// Shifts the drawing down by the centering offset.
				canvas.translate(0, top);
				mTextLayout.draw(canvas);
				canvas.restore();

			}
		}
	}

	/**
	 * Grows the size by 1 until the text width reaches the target, and returns the first size that
	 * does. The paint is left at that size.
	 */
	private int determineMaxTextSize(Paint paint, String text, float targetWidth) {
		int size = 0;

		do {
			paint.setTextSize(++size);

		} while (paint.measureText(text) < targetWidth);

		return size;
	}

	/**
	 * As a side effect, this sets the paint size. It compares the StaticLayout's line count with a
	 * width-based estimate of the line count.
	 */
	private boolean checkIfTextFit(float textSize) {
		getPaint().setTextSize(textSize);
		StaticLayout mTextLayout = new StaticLayout(text, getPaint(),
				getWidth(), Layout.Alignment.ALIGN_CENTER, (float) 1.0, (float) 0,
				false);
		Rect rect = new Rect();
		getPaint().getTextBounds(text, 0, text.length(), rect);
		float maxWidth = getWidth();
		float maxHeight = rect.height();
		float textWidth = getPaint().measureText(text);
		int noOfLine = (int) (textWidth / maxWidth)
				+ (textWidth % maxWidth > 0 ? 1 : 0);

		return mTextLayout.getLineCount() <= noOfLine;

	}

	/**
	 * Returns the text width divided by the view width, rounded up, after setting the paint to
	 * textSize.
	 */
	private int getNoOfLines(float textSize) {
		getPaint().setTextSize(textSize);
		StaticLayout mTextLayout = new StaticLayout(text, getPaint(),
				getWidth(), Layout.Alignment.ALIGN_CENTER, (float) 1.0, (float) 0,
				false);
		Rect rect = new Rect();
		getPaint().getTextBounds(text, 0, text.length(), rect);
		float maxWidth = getWidth();
		float maxHeight = rect.height();
		float textWidth = getPaint().measureText(text);
		int noOfLine = (int) (textWidth / maxWidth)
				+ (textWidth % maxWidth > 0 ? 1 : 0);
		return noOfLine;

	}

	/**
	 * Maps 0, 1 and 2 to the large, medium and small dp sizes; any other value gives 0.
	 */
	private float getTextSize(int checkType) {
		float size = 0.0f;
		switch (checkType) {
		case 0:
			size = large_text_size;
			break;
		case 1:
			size = medium_text_size;
			break;
		case 2:
			size = small_text_size;
			break;
		}
		return size;
	}

	private int getTopOfTitle(DynamicLayout layout) {
		if (Constants.DEBUG) {
			Log.d(TAG, "Method : getTopOfTitle");
		}
		Rect rect = new Rect();
		getPaint().getTextBounds(text, 0, text.length(), rect);
		float maxWidth = getWidth();
		float maxHeight = rect.height();
		float textWidth = getPaint().measureText(text);
		int lineHeight = (int) (layout.getSpacingMultiplier()
				* getPaint().getFontSpacing() + layout.getSpacingAdd());
		int noOfRows = (int) (textWidth / maxWidth)
				+ (textWidth % maxWidth > 0 ? 1 : 0);
		// Example: a height of 100 with 2 lines of 30 gives (100 - 10 - 60) / 2 = 15.
		float reqTextHeight = layout.getLineCount() * lineHeight;
		float padding = 10;
		// Vertically center the laid-out text, leaving room for the padding
		float middle = (getHeight() - padding - reqTextHeight) / 2;
		return (int) (middle);

	}

	private int getPixelValue(int textSize) {
		// Truncated to int: 18 dp at density 2 gives 36. onDraw's equality checks compare against
		// these truncated values.
		int value = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textSize, getResources()
						.getDisplayMetrics());
		return value;
	}

}
