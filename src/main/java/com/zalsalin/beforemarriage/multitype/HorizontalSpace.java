/*
 * An item holding a fixed horizontal gap size in pixels.
 */
package com.zalsalin.beforemarriage.multitype;

public class HorizontalSpace {
  public final int spacePx;

  public HorizontalSpace(int spacePx) {
    this.spacePx = spacePx;
  }
}
