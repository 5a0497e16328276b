/*
 * Styles Android views from a "css" dictionary held in TheApplication.global.root_config. Each
 * method looks up the dictionary entry for a style class name. If that entry has a "parent" name,
 * the method first restyles the view with the parent entry, so the child's own keys are applied
 * last and override it. It then reads string keys such as fontFamily, backgroundColor, fontColor,
 * fontSize, padding, margins, height and width, parses them and sets them on the view. If the
 * global object, the config, the css entry or the class entry is missing, the view is returned
 * unchanged.
 */
package com.evnolin.uscgameday.css;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PList;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

/**
 * Every member is static and the class has no fields, so each call reads the config again and
 * nothing is cached between views.
 */
public class CSSStyler {

	/**
	 * Sets typeface, background, text color selector, size in sp and padding on a TextView. The
	 * "parent" chain must end, because each entry recurses into its parent before its own keys are
	 * applied. Every value that is present is parsed without a guard, so a malformed fontSize or
	 * padding number throws NumberFormatException out of the styling call.
	 */
	static TextView styleTextView(Context ctx, String className,TextView view) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					// The parent is styled first, so a key this class also defines overwrites the
					// parent's value. A key this class leaves out keeps whatever the parent set.
					if (!TextUtils.isEmpty(parentClass)) {
						view = styleTextView(ctx, parentClass, view);
					}

					String fontFamily = null;
					fontFamily = pList.getData("fontFamily");
					if (!TextUtils.isEmpty(fontFamily)) {
						Typeface typeface = null;
						typeface = CommonMethod.getTypeFace(ctx, fontFamily);
						view.setTypeface(typeface);
					}

					String backgroundColor = pList.getData("backgroundColor");
					pList.getData("backgroundSelectedColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						// "clear" is matched case-insensitively and maps to Color.TRANSPARENT. Any
						// other text goes to PListParser.stringToColor.
						if(backgroundColor.equalsIgnoreCase("clear")){
							view.setBackgroundColor(Color.TRANSPARENT);
						}else{
							view.setBackgroundColor(PListParser
									.stringToColor(backgroundColor));
						}
					}

					String fontColor = pList.getData("fontColor");
					// The fallback looks one level up only, at the direct parent's own fontColor,
					// and not further along the chain.
					if (TextUtils.isEmpty(fontColor)) {
						if (!TextUtils.isEmpty(parentClass)) {
							PList parentPList = cssPlist.get(parentClass);
							fontColor = parentPList
									.getData("fontColor");
						}
					}
					if (!TextUtils.isEmpty(fontColor)) {
						if (fontColor.equalsIgnoreCase("clear")) {
							// "clear" becomes a fixed color string here, not Color.TRANSPARENT, so
							// it goes through stringToColor like any configured color.
							fontColor = "0,255,255,255";
						}
					}
					String selectedTextColor=pList.getData("fontSelectedColor");
					if(TextUtils.isEmpty(selectedTextColor)){
						if (!TextUtils.isEmpty(parentClass)) {
							if (cssPlist.get(parentClass) != null
									&& cssPlist
											.get(parentClass)
											.get("fontSelectedColor") != null) {
								PList parentPList = cssPlist.get(parentClass);
								selectedTextColor = parentPList
										.getData("fontSelectedColor");
							}
						}
					}
					if(!TextUtils.isEmpty(selectedTextColor)){
						if (selectedTextColor.equalsIgnoreCase("clear")) {
							selectedTextColor = "0,255,255,255";
						}
					}
					// Text color is set only when a normal color exists. The selected color and
					// the normal color are passed to NativeHelper.setTextviewSelector with the
					// flag false, and its result becomes the view's text color.
					if (!TextUtils.isEmpty(fontColor)) {
						if (!TextUtils.isEmpty(selectedTextColor)) {
							view.setTextColor(
									NativeHelper.getInstance()
											.setTextviewSelector(
												PListParser
														.stringToColor(
													selectedTextColor),
														PListParser.stringToColor(fontColor),
											false)
											);
						}else{
							// With no selected color, the normal color is passed in both
							// positions, so the selected state looks the same as the normal state.
							view.setTextColor(
									NativeHelper.getInstance()
											.setTextviewSelector(
													PListParser
															.stringToColor(
																	fontColor),
															PListParser.stringToColor(fontColor),
															false)
									);
						}
					}

					String fontSize = pList.getData("fontSize");
					if (!TextUtils.isEmpty(fontSize)) {
						// Only this exact class name (the check is case-sensitive) gets 4 sp
						// added. For example, a fontSize of "14" becomes 18 sp.
						if (className.equals("OOPDateSelectorDateLabel")) {
							view.setTextSize(TypedValue.COMPLEX_UNIT_SP,Float.parseFloat(fontSize)+4);
						}else{
							view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									Float.parseFloat(fontSize));
						}

					}

					String padding = pList.getData("padding");
					if (!TextUtils.isEmpty(padding)) {
						// Padding must be exactly four integers separated by single spaces, in the
						// order left top right bottom, and setPadding treats them as pixels. For
						// example, "10 5 10 5" gives left 10 and top 5. "10  5 10 5" splits into
						// five parts, one of them empty, so it is ignored.
						String[] marginParms = padding.split(" ");
						if (marginParms != null
								&& marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);

							view.setPadding(left, top, right, bottom);
						}
					}

				}
			}
		}
		return view;
	}

	/**
	 * Runs the full TextView styling along the whole chain, then walks the chain a second time
	 * with styleCellTextPass. Background and padding come from the first walk only. Typeface, text
	 * color and size are set again by the second walk.
	 */
	static TextView styleCellTextView(Context ctx, String className, TextView view) {

		view = styleTextView(ctx, className, view);

		return styleCellTextPass(ctx, className, view);
	}

	/**
	 * Repeats the typeface, text color and font size steps of styleTextView, but passes true to
	 * setTextviewSelector.
	 */
	private static TextView styleCellTextPass(Context ctx, String className, TextView view) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						view = styleCellTextPass(ctx, parentClass, view);
					}

					String fontFamily = pList.getData("fontFamily");
					if (!TextUtils.isEmpty(fontFamily)) {
						Typeface typeface = CommonMethod.getTypeFace(ctx, fontFamily);
						view.setTypeface(typeface);
					}
						String fontColor = pList
									.getData("fontColor");
							if (TextUtils.isEmpty(fontColor)) {
								if (!TextUtils.isEmpty(parentClass)) {
									PList parentPList = cssPlist.get(parentClass);
									fontColor = parentPList.getData("fontColor");
								}
							}
							if (!TextUtils.isEmpty(fontColor)) {
								if (fontColor.equalsIgnoreCase("clear")) {
									fontColor = "0,255,255,255";
								}
							}
							String selectedTextColor=pList.getData("fontSelectedColor");
							if(TextUtils.isEmpty(selectedTextColor)){
								if (!TextUtils.isEmpty(parentClass)) {
										PList parentPList = cssPlist.get(parentClass);
										selectedTextColor = parentPList
												.getData("fontSelectedColor");
								}
							}
							if(!TextUtils.isEmpty(selectedTextColor)){
								if (selectedTextColor.equalsIgnoreCase("clear")) {
									selectedTextColor = "0,255,255,255";
								}
							}
							if (!TextUtils.isEmpty(fontColor)) {
								if (!TextUtils.isEmpty(selectedTextColor)) {
									// Same color choice as styleTextView: the selected color and
									// the normal color, or the normal color twice. Only the final
									// flag differs.
									view.setTextColor(
											NativeHelper.getInstance()
													.setTextviewSelector(
														PListParser
																.stringToColor(
																		selectedTextColor),
																PListParser.stringToColor(fontColor),
																true)
											);
								}else{
									view.setTextColor(
											NativeHelper.getInstance()
													.setTextviewSelector(
															PListParser
																	.stringToColor(
																	fontColor),
															PListParser.stringToColor(fontColor),
															true)
									);
								}
							}

					// There is no +4 adjustment here. Because this pass runs last in
					// styleCellTextView, an OOPDateSelectorDateLabel styled through that method
					// ends at the plain configured size.
					String fontSize = pList.getData("fontSize");
					if (!TextUtils.isEmpty(fontSize)) {
						view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
								Float.parseFloat(fontSize));
					}

				}
			}
		}
		return view;
	}

	/**
	 * Applies background color, then minimum height and minimum width, walking the parent chain
	 * first. Height and width are parsed as integers and passed as raw pixels, with no dp
	 * conversion.
	 */
	static View styleView(Context ctx, String className, View view) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						view = styleView(ctx, parentClass, view);
					}
					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if(backgroundColor.equalsIgnoreCase("clear")){
							view.setBackgroundColor(Color.TRANSPARENT);
						}else{
							view.setBackgroundColor(PListParser
									.stringToColor(backgroundColor));
						}
					}

					String height = pList.getData("height");
					if (!TextUtils.isEmpty(height)) {
						view.setMinimumHeight(Integer.parseInt(height));
					}
					String width = pList.getData("width");
					if (!TextUtils.isEmpty(width)) {
						view.setMinimumWidth(Integer.parseInt(width));
					}
				}

			}
		}
		return view;
	}

	/**
	 * Styles a WebView's background, height, margins, padding and default font size. Each class in
	 * the chain writes these values in turn.
	 */
	static WebView styleWebView(Context act, String className,WebView rrLayout) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						rrLayout = styleWebView(act, parentClass, rrLayout);
					}

					String backgroundColor = pList
							.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if (backgroundColor.equalsIgnoreCase("clear")) {
							rrLayout.setBackgroundColor(Color.TRANSPARENT);
						} else {
							rrLayout.setBackgroundColor(PListParser
									.stringToColor(backgroundColor));
						}
					}

					String height = pList.getData("height");
					// The view must already sit in a RelativeLayout and have layout params,
					// because the cast and the field writes below depend on them.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rrLayout
							.getLayoutParams();
					if (!TextUtils.isEmpty(height)) {

						// Height is read as dp and converted to pixels. For example, "50" on a
						// screen with density 2.0 becomes 100 px.
						params.height = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								Integer.parseInt(height), act
										.getResources().getDisplayMetrics());
					} else {

						// A class with no height sets the height to 0, so a child without its own
						// height overwrites any height set by the parent pass.
						params.height = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 0, act
										.getResources().getDisplayMetrics());
					}

					String margins = pList.getData("margins");
					if (!TextUtils.isEmpty(margins)) {
						String[] marginParms = margins.split(" ");
						if (marginParms != null && marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);
							params.setMargins(left, top, right, bottom);
						}
					}

					// The params are written back after the height and margins change, so the
					// layout uses them. Margins are raw pixels, while height was converted from
					// dp.
					rrLayout.setLayoutParams(params);

					String padding = pList.getData("padding");
					if (!TextUtils.isEmpty(padding)) {
						String[] marginParms = padding.split(" ");
						if (marginParms != null
								&& marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);

							rrLayout.setPadding(left, top, right, bottom);
						}
					}

					String fontSize = pList.getData("fontSize");
					if (!TextUtils.isEmpty(fontSize)) {
						// Sets the WebView's default font size from an integer value. A fractional
						// value such as "14.5" fails to parse.
						rrLayout.getSettings().setDefaultFontSize(
								Integer.parseInt(fontSize));
					}

				}
			}
		}
		return rrLayout;
	}

	/**
	 * Same steps as styleWebView for an ImageView, without the font size: background, dp height (0
	 * when absent), pixel margins and pixel padding. The view must already have RelativeLayout
	 * params.
	 */
	static ImageView styleLogo(Context ctx, String className,ImageView rrLayout) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						rrLayout = styleLogo(ctx, parentClass, rrLayout);
					}
					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if (backgroundColor.equalsIgnoreCase("clear")) {
							rrLayout.setBackgroundColor(Color.TRANSPARENT);
						} else {
							rrLayout.setBackgroundColor(PListParser
									.stringToColor(backgroundColor));
						}
					}

					String height = pList.getData("height");
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rrLayout.getLayoutParams();
					if (!TextUtils.isEmpty(height)) {

						params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								Integer.parseInt(height),
								ctx.getResources().getDisplayMetrics());
					} else {
						params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,
								ctx.getResources().getDisplayMetrics());
					}
						String margins = pList
								.getData("margins");
						if (!TextUtils.isEmpty(margins)) {
							String[] marginParms = margins.split(" ");
							if (marginParms != null&& marginParms.length == 4) {
								int left = Integer.parseInt(marginParms[0]);
								int top = Integer.parseInt(marginParms[1]);
								int right = Integer.parseInt(marginParms[2]);
								int bottom = Integer.parseInt(marginParms[3]);
								params.setMargins(left, top,right, bottom);
							}
						}
					rrLayout.setLayoutParams(params);
					String padding = pList.getData("padding");
					if (!TextUtils.isEmpty(padding)) {
						String[] marginParms = padding.split(" ");
						if (marginParms != null&& marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);

							rrLayout.setPadding(left, top, right, bottom);
						}
					}
				}
			}
		}
		return rrLayout;
	}

	/**
	 * Tints an ImageView with the "color" key and logs that color. Each class in the chain also
	 * sets CENTER_INSIDE scaling, whether or not it has a color.
	 */
	static ImageView setHomeButton(Context ctx, String className,ImageView imgView) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						imgView = setHomeButton(ctx, parentClass, imgView);
					}
					String backgroundColor = pList.getData("color");
					if (!TextUtils.isEmpty(backgroundColor)) {

						Log.e("button color", "" + backgroundColor);
						// SRC_ATOP keeps the image's own alpha and paints the color over its
						// visible pixels. "clear" is not treated specially here.
						imgView.setColorFilter(PListParser.stringToColor(backgroundColor),
								PorterDuff.Mode.SRC_ATOP);
						} imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
		}
		return imgView;
	}

	/**
	 * Applies only the background color along the parent chain, with "clear" mapped to
	 * transparent.
	 */
	static LinearLayout styleLinearLayout(Context ctx, String className,LinearLayout rrLayout) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						rrLayout =  styleLinearLayout(ctx, parentClass, rrLayout);
					}
					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if(backgroundColor.equalsIgnoreCase("clear")){
							rrLayout.setBackgroundColor(Color.TRANSPARENT);
						}else{
							rrLayout.setBackgroundColor(PListParser.stringToColor(backgroundColor));
						}
					}
				}
			}}
		return rrLayout;
	}

	/**
	 * Styles a CssRelativeLayout. It sets height through setHeight, records the selected
	 * background color on the view, and sets margins and padding. A background is drawn only for
	 * three class names.
	 */
	static CssRelativeLayout styleRelativeLayout(Context ctx, String className,CssRelativeLayout rrLayout) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						rrLayout = styleRelativeLayout(ctx, parentClass,rrLayout);
					}

					String height = pList.getData("height");
					if (!TextUtils.isEmpty(height)) {
						rrLayout.setHeight(Integer.parseInt(height));
					}

					String backGroundColor = pList.getData("backgroundColor");
					String backGroundSelectedColor = pList.getData("backgroundSelectedColor");
					// A missing or "clear" value becomes a fixed color string. A class with no
					// backgroundSelectedColor therefore overwrites the parent's selected color
					// with that default instead of inheriting it.
					if(TextUtils.isEmpty(backGroundColor)||backGroundColor.equalsIgnoreCase("clear")){
						backGroundColor="0,255,255,255";
					}
					if(TextUtils.isEmpty(backGroundSelectedColor)||backGroundSelectedColor.equalsIgnoreCase("clear")){
						backGroundSelectedColor="0,255,255,255";
					}

					Log.e(CSSStyler.class.getSimpleName(),backGroundSelectedColor+"");
					// The selected color is stored both in the public field and, further down,
					// through setBackGroundSelectedColor, using the same value.
					rrLayout.backGroundSelectedColor=PListParser.stringToColor(backGroundSelectedColor);
					// The name comparison uses the class currently being applied, so a parent
					// named SideSliderMenuTableViewCell gets its drawable during the parent pass.
					// A child with a different name leaves that drawable in place.
					if (className
							.equalsIgnoreCase("SideSliderMenuTableViewCell")) {

						// NativeHelper builds the background from the selected and normal colors
						// plus two fixed colors and a 0 argument.
						rrLayout.setBackground(
								NativeHelper.getInstance()
								.setDrawableSelector(
									PListParser
																				.stringToColor(backGroundSelectedColor),
																		PListParser
																				.stringToColor(backGroundColor),
																		PListParser
																				.stringToColor("0,255,255,255"),
																		PListParser
																				.stringToColor("0,255,255,255"),
																		0)
								);
					} else if (className
							.equalsIgnoreCase("SideSliderMenuTableViewSection")) {
						rrLayout.setBackgroundColor(PListParser
								.stringToColor(backGroundColor));
					} else if (className
							.equalsIgnoreCase("NotificationsTableViewSection")) {
						rrLayout.setBackgroundColor(PListParser
								.stringToColor(backGroundColor));
					}
					rrLayout.setBackGroundSelectedColor(PListParser
							.stringToColor(backGroundSelectedColor));

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rrLayout
							.getLayoutParams();

					String margins = pList.getData("margins");
					// Unlike styleWebView and styleLogo, missing layout params are tolerated here:
					// margins are then skipped and no params are written back.
					if (params != null && !TextUtils.isEmpty(margins)) {
						String[] marginParms = margins.split(" ");
						if (marginParms != null && marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);
							params.setMargins(left, top, right, bottom);
						}
					}
					if (params != null) {
						rrLayout.setLayoutParams(params);
					}

					String padding = pList.getData("padding");
					if (!TextUtils.isEmpty(padding)) {
						String[] marginParms = padding.split(" ");
						if (marginParms != null
								&& marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);

							rrLayout.setPadding(left, top, right, bottom);
						}
					}

				}
			}
		}
		return rrLayout;

	}

	/**
	 * Applies the background color along the parent chain and logs the raw value on each pass,
	 * including null.
	 */
	public static RelativeLayout styleSearchBar(Context ctx, String className,RelativeLayout rrLayout) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						rrLayout = styleSearchBar(ctx, parentClass, rrLayout);
					}
					String backgroundColor = pList.getData("backgroundColor");
					Log.v("backgroundColor", "" + backgroundColor);
					if (!TextUtils.isEmpty(backgroundColor)) {
						if (backgroundColor.equalsIgnoreCase("clear")) {
							rrLayout.setBackgroundColor(Color.TRANSPARENT);
						} else {
							rrLayout.setBackgroundColor(PListParser.stringToColor(backgroundColor));

						}
					}
				}
			}}
		return rrLayout;
	}

	/**
	 * Styles a search field: typeface, background, text color, size in sp and pixel padding, along
	 * the parent chain.
	 */
	public static EditText styleSearchBarTxtField(Context ctx, String className,EditText edText) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						edText = styleSearchBarTxtField(ctx,parentClass,edText);
					}
					String fontFamily = pList.getData("fontFamily");
					if (!TextUtils.isEmpty(fontFamily)) {
						Typeface typeface = CommonMethod.getTypeFace(ctx,fontFamily);
						edText.setTypeface(typeface);
					}

					// Any color set in this step is replaced right after by the search_bg
					// drawable, which is set for every class in the chain. The configured
					// background color therefore does not show.
					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if (backgroundColor.equalsIgnoreCase("clear")) {
							edText.setBackgroundColor(Color.TRANSPARENT);
						} else {
							edText.setBackgroundColor(PListParser.stringToColor(backgroundColor));
						}
					}

					// set background image on search bar
					edText.setBackground(ctx.getResources().getDrawable(R.drawable.search_bg));

					String fontColor = pList.getData("fontColor");
					if (!TextUtils.isEmpty(fontColor)) {
						// For the text color, "clear" maps directly to Color.TRANSPARENT instead
						// of going through a color string.
						if (fontColor.equalsIgnoreCase("clear")) {
							edText.setTextColor(Color.TRANSPARENT);
						} else {
							edText.setTextColor(PListParser.stringToColor(fontColor));
						}
					}

					String fontSize = pList.getData("fontSize");
					if (!TextUtils.isEmpty(fontSize)) {
						edText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
								Float.parseFloat(fontSize));
					}
					String padding = pList.getData("padding");
					if (!TextUtils.isEmpty(padding)) {
						String[] marginParms = padding.split(" ");
						if (marginParms != null
								&& marginParms.length == 4) {
							int left = Integer.parseInt(marginParms[0]);
							int top = Integer.parseInt(marginParms[1]);
							int right = Integer.parseInt(marginParms[2]);
							int bottom = Integer.parseInt(marginParms[3]);

							edText.setPadding(left, top, right, bottom);
						}
					}
				}
			}
		}
		return edText;
	}

	/**
	 * Uses only this class's own backgroundColor. It does not follow "parent" and does not
	 * special-case "clear", so the value goes straight to stringToColor.
	 */
	static View setNavigationBarBase(Context ctx, String className,View imgView) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {

					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						imgView.setBackgroundColor(PListParser
								.stringToColor(backgroundColor));
					}
				}
			}
		}
		return imgView;
	}

	/**
	 * Same as setNavigationBarBase: it reads only the named class's backgroundColor and does not
	 * follow the parent chain.
	 */
	static View setNavigationBarTitle(Context ctx, String className,
									  View headerView) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {

					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						headerView.setBackgroundColor(PListParser
								.stringToColor(backgroundColor));
					}
				}
			}
		}
		return headerView;
	}

	/**
	 * Applies the full TextView styling, then clears all padding whenever the class entry exists,
	 * so any configured "padding" is overridden.
	 */
	public static TextView styleScheduleTimeLabel(Context context,String className, TextView view) {

		view = styleTextView(context, className, view);

		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					// Padding is zeroed only for an existing class entry. An unknown class name
					// leaves the padding that styleTextView did not touch.
					view.setPadding(0, 0, 0, 0);

				}
			}
		}
		return view;
	}

	/**
	 * Sets only the plain text color along the parent chain. No selector is built and "clear" is
	 * not mapped, so it goes to stringToColor.
	 */
	public static TextView styleSchedulesCountdownValueLabel(Context context,
															 String className, TextView view) {

		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {

					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						view = styleSchedulesCountdownValueLabel(context,
								parentClass, view);
					}

					String fontColor = pList.getData("fontColor");
					if (!TextUtils.isEmpty(fontColor)) {
						view.setTextColor(PListParser
								.stringToColor(fontColor));
					}
				}

			}
		}
		return view;
	}

	/**
	 * Delegates entirely to the value-label styling, so title and value labels read the same keys.
	 */
	public static TextView styleSchedulesCountdownTitleLabel(Context context,
															 String className, TextView view) {

		view = styleSchedulesCountdownValueLabel(context, className, view);

		return view;
	}

	/**
	 * Styles an ImageView by walking the parent chain, then running styleView for this class. The
	 * cast back to ImageView holds because styleView returns the view it was given. Background and
	 * tint are then applied from this class.
	 */
	public static ImageView styleImageView(Context ctx, String className,ImageView imgView) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {

					String parentClass;

					parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						imgView = styleImageView(ctx, parentClass, imgView);
					}
					// styleView walks this class's whole chain after the parent pass, so this
					// class's own minimum height and width are applied last.
					imgView = (ImageView) styleView(ctx, className, imgView);
					// styleView has already applied this class's background, so this sets the same
					// value again.
					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if (backgroundColor.equalsIgnoreCase("clear")) {
							imgView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							imgView.setBackgroundColor(PListParser
									.stringToColor(backgroundColor));
						}
					}

					String tintColor=null;
					tintColor = pList
							.getData("color");
					// With no own color, the tint falls back to the direct parent's "color" only.
					if (TextUtils.isEmpty(tintColor)) {
						if (!TextUtils.isEmpty(parentClass)) {
							tintColor = cssPlist.get(parentClass).getData("color");
						}
					}

					// the selected color is read but not applied
					String selectedColor = pList.getData("selectedColor");
					if (TextUtils.isEmpty(selectedColor)) {
						if (!TextUtils.isEmpty(parentClass)) {
							cssPlist.get(parentClass)
									.getData("selectedColor");
						}
					}
					// Without an explicit mode, setColorFilter uses SRC_ATOP. "clear" is not
					// skipped here, unlike in styleAtpImage.
					if(!TextUtils.isEmpty(tintColor)){
						imgView.setColorFilter(PListParser
								.stringToColor(tintColor));
					}
				}
			}
		}
		return imgView;

	}

	/**
	 * Like styleImageView but without the styleView pass, so no minimum size is set. It applies
	 * background and tint along the parent chain.
	 */
	public static ImageView styleAtpImage(Context ctx, String className,ImageView imgView) {
		if (TheApplication.global != null
				&& TheApplication.global.root_config != null) {
			PList cssPlist = TheApplication.global.root_config.get("css");
			if (cssPlist != null) {
				PList pList = cssPlist.get(className);
				if (pList != null) {
					String parentClass = pList.getData("parent");
					if (!TextUtils.isEmpty(parentClass)) {
						imgView = styleAtpImage(ctx, parentClass, imgView);
					}
					String backgroundColor = pList.getData("backgroundColor");
					if (!TextUtils.isEmpty(backgroundColor)) {
						if (backgroundColor.equalsIgnoreCase("clear")) {
							imgView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							imgView.setBackgroundColor(PListParser
									.stringToColor(backgroundColor));
						}
					}

					String tintColor=null;
					tintColor = pList
							.getData("color");
					if (TextUtils.isEmpty(tintColor)) {
						if (!TextUtils.isEmpty(parentClass)) {
							tintColor = cssPlist.get(parentClass).getData(
									"color");
						}
					}

					// the selected color is read but not applied
					String selectedColor = pList.getData("selectedColor");
					if (TextUtils.isEmpty(selectedColor)) {
						if (!TextUtils.isEmpty(parentClass)) {
							cssPlist.get(parentClass)
									.getData("selectedColor");
						}
					}
					if (!TextUtils.isEmpty(tintColor)) {
						// A "clear" tint sets no filter at all, so a filter set during the parent
						// pass stays on the image.
						if(!("clear").equalsIgnoreCase(tintColor)){
								imgView.setColorFilter(PListParser.stringToColor(tintColor));
						}
					}
				}
			}
		}
		return imgView;
	}
}
