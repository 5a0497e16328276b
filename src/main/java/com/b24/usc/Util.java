/*
 * Computes the device's physical screen diagonal in inches from the display metrics, rounded to
 * two decimals.
 */
package com.b24.usc;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

public class Util
{

	public float deviceSize(Context context)
	{
		float size=0;
		try  {
		    
		    DisplayMetrics dm = context.getResources().getDisplayMetrics();
		    float screenWidth  = dm.widthPixels / dm.xdpi;
		    float screenHeight = dm.heightPixels / dm.ydpi;
		    // Pythagoras on the width and height in inches; for example 2.5 and 4.5 give
		    // sqrt(26.5) ≈ 5.1478, formatted and parsed back as 5.15.
		    size = (float) Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
		    
		  	DecimalFormat dec = new DecimalFormat("###.##");
			size = Float.parseFloat(dec.format(size));
		} catch(Throwable t) {
		}
		// Stays 0 if reading the metrics fails.
		return size;
	}
}
