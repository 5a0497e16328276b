/*
 * Declares the app's custom cloud-to-device message permission name as a constant.
 */
package com.jalrotec.rogerscup;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jalrotec.bnp.permission.C2D_MESSAGE";
  }
}
