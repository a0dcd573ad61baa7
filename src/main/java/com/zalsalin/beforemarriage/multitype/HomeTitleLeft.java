/*
 * An item holding a single fixed title string, shown by HomeTitleLeftViewBinder.
 */
package com.zalsalin.beforemarriage.multitype;

public class HomeTitleLeft{
  public final String title;

  public HomeTitleLeft(String title) {
    this.title = title;
  }
}
