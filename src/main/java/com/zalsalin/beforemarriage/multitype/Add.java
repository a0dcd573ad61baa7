/*
 * Empty marker type whose single shared INSTANCE stands for the add entry in a list.
 */
package com.zalsalin.beforemarriage.multitype;

public class Add {

    public static Add INSTANCE = new Add();
}
