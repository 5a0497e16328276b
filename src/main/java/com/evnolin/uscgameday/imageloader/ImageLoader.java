package com.evnolin.uscgameday.imageloader;

/**
 * The project's name for Universal Image Loader's loader, declared by the awards list screens.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
}
