/*
 * An empty class with no state or behaviour of its own.
 */
package com.zalsalin.beforemarriage.multitype;

public class HomeFastScroll {
}
