/*
 * Shared constants: a fixed debug switch, four object folder names for assets, the Instagram
 * package name, and the log tag.
 */
package com.privario.privario.util;

public class Constant {

    public static final boolean DEBUG_MODE = false;
    public static final String ASSETS_OBJECT1_FOLDER = "object1";
    public static final String ASSETS_OBJECT2_FOLDER = "object2";
    public static final String ASSETS_OBJECT3_FOLDER = "object3";
    public static final String ASSETS_OBJECT4_FOLDER = "object4";


    public static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
    public static final String LOG_TAG = "PHOTO-BOOTH";


}
