/*
 * Holds an image's height, width, color model, format and orientation.
 */
package com.zenvevex.android.entity;

public class QiNiuImage {
  public int height;
  public int width;
  public String colorModel;
  public String format;
  public String orientation;
}
