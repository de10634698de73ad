/*
 * Loads the native library "yt" when the class is first used and exposes two native methods that
 * return strings.
 */
package com.media.util;

public class EncriptionJni
{
  static {
    System.loadLibrary("yt");
  }
  
  public static native String getAK();
  
  public static native String getIK();
}
