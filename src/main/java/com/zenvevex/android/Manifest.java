/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.zenvevex.android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zenvevex.android.permission.JPUSH_MESSAGE";
  }
}
