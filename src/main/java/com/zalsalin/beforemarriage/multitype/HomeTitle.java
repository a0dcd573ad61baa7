/*
 * A checkable list item carrying a fixed title and a changeable icon string.
 */
package com.zalsalin.beforemarriage.multitype;

public class HomeTitle extends CheckableItem {
  public final String title;
  public String icon;

  public HomeTitle(String title,String icon) {
    this.title = title;
    this.icon = icon;
  }
}
