/*
 * Filename filter that accepts a file only when its name ends with the suffix given at
 * construction, compared case-sensitively.
 */
package com.evnolin.uscgameday.Coliseum;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFilter implements FilenameFilter {
	String image;
	public ImageFilter (String image) {
		this.image = image;
	}

	public boolean accept(File dir, String name) {
		return (name.endsWith(image));
	}
}
