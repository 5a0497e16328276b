package com.jalrotec.rogerscup;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrotec.bnp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bnp";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "@string/version_name";
  public static final Boolean IsDebuging=false;


}
