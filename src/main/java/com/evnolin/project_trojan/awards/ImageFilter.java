/*
 * Accepts only the file names that end with the given suffix, for filtering a directory listing.
 */
package com.evnolin.project_trojan.awards;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFilter implements FilenameFilter{

	String image;
	public ImageFilter(String image) {
		this.image=image;
	}
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(image);
	}
	
}
