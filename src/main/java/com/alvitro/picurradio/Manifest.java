/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.alvitro.picurradio;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.alvitro.picurradio.permission.C2D_MESSAGE";
  }
}
