/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.mitalin.boluolicai;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.mitalin.boluolicai.permission.JPUSH_MESSAGE";
  }
}
